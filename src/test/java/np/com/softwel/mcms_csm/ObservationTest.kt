package np.com.softwel.mcms_csm

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.ObservationActivity
import np.com.softwel.mcms_csm.activities.ObservationListActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Instant

@RunWith(AppTestRunner::class)
class ObservationTest {
    private val db = "60607001_2083-09-02-10-00"
    private val uuid = "0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9"

    @Before
    fun report() {
        TestHost.prepare()
        TestHost.syncedUser()
        // The prefs InitialDetailsActivity.onSaveClicked leaves for a saved report.
        with(PreferenceDelegate) {
            this.uuid = this@ObservationTest.uuid; db_name = db; project_id = "60607001"
            project_name = "Dullu road"; project_type = "सडक"
        }
    }

    /** The list's fab starts the form as the app does. */
    private fun openForm(): ObservationActivity {
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.fab_add_other_obs).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(ObservationActivity::class.java, started).setup().get()
    }

    private fun ObservationActivity.choose(id: Int, value: String) {
        val s = findViewById<Spinner>(id)
        s.setSelection((0 until s.count).first { s.getItemAtPosition(it) == value })
        TestHost.idle()
    }

    /** The host's GPS provider reports a fix at 2026-12-17 10:00 Nepal time. */
    private fun fix(mock: Boolean = false) {
        val lm = TestHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 28.8456789123; longitude = 81.62; altitude = 650.5; accuracy = 4f
            time = Instant.parse("2026-12-17T04:15:00Z").toEpochMilli(); isMock = mock
        })
        TestHost.idle()
    }

    private fun ObservationActivity.snackbar(): String? = window.decorView
        .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun text(a: ObservationActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows() = ExternalDatabase(TestHost.app).readableDatabase
        .rawQuery("SELECT form_id, component, main_category, items, sub_items, CAST(latitude AS TEXT), CAST(longitude AS TEXT), cons_date, nep_cons_date, completion_target FROM construction_observation_detail", null)
        .use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }

    @Test
    fun fabFormWithGpsFixSavesTheObservation() {
        val form = openForm()
        form.choose(R.id.main_category, "गुणस्तर (Quality)")
        form.choose(R.id.items, "ग्राभेल (Gravel)")
        form.choose(R.id.sub_items, "मोटाइ (Thickness)")
        form.choose(R.id.completion, "पुरा भएको (Completed)")
        form.findViewById<View>(R.id.fab_location).performClick()
        fix()
        assertEquals("28.84567891", text(form, R.id.et_latitude))
        assertEquals("2026-12-17 10:00", text(form, R.id.et_cons_date))
        assertEquals("2083-09-02 10:00", text(form, R.id.tv_nep_cons_date))

        form.findViewById<View>(R.id.save).performClick()
        assertEquals(listOf(listOf("${uuid}_1", "सडक", "गुणस्तर (Quality)", "ग्राभेल (Gravel)", "मोटाइ (Thickness)",
            "28.84567891", "81.62", "2026-12-17 10:00", "2083-09-02 10:00", "100")), rows())
        assertTrue(File(TestHost.app.getExternalFilesDir("MCMS/$db/"), "$db.db").length() > 0)
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveNeedsCategoryThenGpsAndMockFixesAreRefused() {
        val form = openForm()
        form.findViewById<View>(R.id.save).performClick()
        TestHost.idle()
        assertEquals("अवलोकनको बिषय छान्नुहोस्", form.snackbar())

        // "सामान्य" needs no item, so the missing fix is what stops Save next.
        form.choose(R.id.main_category, "सामान्य")
        form.findViewById<View>(R.id.fab_location).performClick()
        fix(mock = true)
        assertEquals("नक्कली स्थानलाई अनुमति छैन", ShadowToast.getTextOfLatestToast())
        assertEquals("", text(form, R.id.et_latitude))
        form.findViewById<View>(R.id.save).performClick()
        TestHost.idle()
        assertEquals("GPS आवश्यक छ", form.snackbar())
        assertTrue(rows().isEmpty())
        assertFalse(form.isFinishing)
    }
}
