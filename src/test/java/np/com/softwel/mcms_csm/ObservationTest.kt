/*
 * Drives the observation form of a saved report under Robolectric, from the list's add button
 * through a GPS fix, validation and Save, and checks the rows left in
 * construction_observation_detail. Each test starts from the state report() sets up through
 * TestHost. It opens the form with openForm(), picks spinner values, presses fab_location and only
 * then delivers a fix with fix(). save() clears earlier snackbars, so snackbar() returns the
 * message of that Save. rows() and details() read the table afresh after each step.
 */
package np.com.softwel.mcms_csm

import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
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
import java.time.Duration
import java.time.Instant
import java.util.Locale

@RunWith(AppTestRunner::class)
class ObservationTest {
    /**
     * Report database name; the test after Save checks for the exported file MCMS/<db>/<db>.db.
     */
    private val db = "60607001_2083-09-02-10-00"
    /**
     * Report uuid; the first observation saved under it gets form_id <uuid>_1.
     */
    private val uuid = "0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9"

    /**
     * Runs before every test in this order: prepare, a synced user, then a saved report with this
     * uuid and db.
     */
    @Before
    fun report() {
        TestHost.prepare()
        TestHost.syncedUser()
        TestHost.savedReport(uuid, db)
    }

    /** The list's fab starts the form as the app does. */
    private fun openForm(): ObservationActivity {
        // setup() takes the list through create, start and resume, so the fab and its listener
        // exist before the click.
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.fab_add_other_obs).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, started.component!!.className)
        // Building the form from the captured intent hands it the extras the list put there, as a
        // real launch would.
        return Robolectric.buildActivity(ObservationActivity::class.java, started).setup().get()
    }

    private fun ObservationActivity.choose(id: Int, value: String) = TestHost.choose(findViewById(id), value)

    /** The host's GPS provider reports a fix at 2026-12-17 10:00 Nepal time. */
    private fun fix(mock: Boolean = false) {
        // The enabled flag and the simulated location both go through the shadow of the app's
        // LocationManager, which is where the form's location request listens.
        val lm = TestHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 28.8456789123; longitude = 81.62; altitude = 650.5; accuracy = 4f
            // 04:15 UTC plus Nepal's offset of 5:45 gives 10:00 local, the time expected in
            // et_cons_date; isMock marks the same fix as mock for the refusal test.
            time = Instant.parse("2026-12-17T04:15:00Z").toEpochMilli(); isMock = mock
        })
        TestHost.idle()
    }

    /** Save; a message already shown gives way to the next one as a device animates it. */
    private fun ObservationActivity.save() {
        TestHost.clearSnackbars()
        findViewById<View>(R.id.save).performClick()
        TestHost.idle()
    }

    private fun ObservationActivity.snackbar() = TestHost.snackbars(this).lastOrNull()

    private fun text(a: ObservationActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Latitude and longitude are cast to TEXT so they compare as strings; each row comes back as a
     * list of column strings in select order, and an empty list means nothing was saved.
     */
    private fun rows() = ExternalDatabase(TestHost.app).readableDatabase
        .rawQuery("SELECT form_id, component, main_category, items, sub_items, CAST(latitude AS TEXT), CAST(longitude AS TEXT), cons_date, nep_cons_date, completion_target FROM construction_observation_detail", null)
        .use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }

    /**
     * Columns that the Other/Ongoing test and its edit change.
     */
    private fun details() = ExternalDatabase(TestHost.app).readableDatabase
        .rawQuery("SELECT sub_items, other_sub_items, completion_target, observation_notes, cons_date FROM construction_observation_detail", null)
        .use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }

    @Test
    fun fabFormWithGpsFixSavesTheObservation() {
        val form = openForm()
        form.choose(R.id.main_category, "गुणस्तर (Quality)")
        form.choose(R.id.items, "ग्राभेल (Gravel)")
        form.choose(R.id.sub_items, "मोटाइ (Thickness)")
        form.choose(R.id.completion, "पुरा भएको (Completed)")
        // The location button is pressed before the fix arrives, as on a device.
        form.findViewById<View>(R.id.fab_location).performClick()
        fix()
        // 28.8456789123 is shown with eight decimals, 28.84567891.
        assertEquals("28.84567891", text(form, R.id.et_latitude))
        assertEquals("2026-12-17 10:00", text(form, R.id.et_cons_date))
        assertEquals("2083-09-02 10:00", text(form, R.id.tv_nep_cons_date))

        form.save()
        // component was not picked on the form; choosing Completed leaves completion_target at
        // 100.
        assertEquals(listOf(listOf("${uuid}_1", "सडक", "गुणस्तर (Quality)", "ग्राभेल (Gravel)", "मोटाइ (Thickness)",
            "28.84567891", "81.62", "2026-12-17 10:00", "2083-09-02 10:00", "100")), rows())
        // Save also writes the report's export, which must not be empty.
        assertTrue(File(TestHost.app.getExternalFilesDir("MCMS/$db/"), "$db.db").length() > 0)
        // After saving, the form starts the list again.
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveNeedsCategoryThenGpsAndMockFixesAreRefused() {
        val form = openForm()
        // With nothing chosen, Save stops at the first check, the observation subject.
        form.save()
        assertEquals("अवलोकनको बिषय छान्नुहोस्", form.snackbar())

        // "सामान्य" needs no item, so the missing fix is what stops Save next.
        form.choose(R.id.main_category, "सामान्य")
        form.findViewById<View>(R.id.fab_location).performClick()
        fix(mock = true)
        assertEquals("नक्कली स्थानलाई अनुमति छैन", ShadowToast.getTextOfLatestToast())
        // The refused mock fix leaves the latitude empty.
        assertEquals("", text(form, R.id.et_latitude))
        form.save()
        assertEquals("GPS आवश्यक छ", form.snackbar())
        // Nothing reached the table, and the form stays open for another try.
        assertTrue(rows().isEmpty())
        assertFalse(form.isFinishing)
    }

    @Test
    fun otherSubItemOngoingTargetAndEditFromTheList() {
        val form = openForm()
        form.choose(R.id.main_category, "गुणस्तर (Quality)")
        form.choose(R.id.items, "ग्राभेल (Gravel)")
        form.choose(R.id.sub_items, "अन्य (Other)")
        val other = form.findViewById<EditText>(R.id.other_sub_items)
        // Choosing Other reveals the free-text field, whose value is saved as other_sub_items.
        assertEquals(View.VISIBLE, other.visibility)
        other.setText("Camber")
        form.choose(R.id.completion, "जारी (Ongoing)")
        form.findViewById<View>(R.id.fab_location).performClick()
        fix()
        // Ongoing work needs its target days.
        form.save()
        assertEquals("कृपया पूरा लक्षित दिनहरू टाइप गर्नुहोस्", form.snackbar())
        form.findViewById<EditText>(R.id.completion_target).setText("30")
        form.save()
        // observation_notes is stored as an empty string, not null, while nothing was typed.
        assertEquals(listOf(listOf("अन्य (Other)", "Camber", "30", "", "2026-12-17 10:00")), details())

        // The list's row -> Edit reopens the row: its choices come back, the fix is kept, Save updates.
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        // The row view is built from the adapter to reach its click target; the click opens the
        // row dialog, whose positive button starts the edit.
        list.findViewById<ListView>(R.id.lv_observation).adapter.getView(0, null, FrameLayout(list))
            .findViewById<View>(R.id.ll_obs_row).performClick()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        // The edit form is built from the intent the list started, so it opens the same row.
        val edit = Robolectric.buildActivity(ObservationActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        TestHost.idle()
        assertEquals("अन्य (Other)", edit.findViewById<Spinner>(R.id.sub_items).selectedItem)
        assertEquals("Camber", text(edit, R.id.other_sub_items))
        edit.findViewById<View>(R.id.fab_location).performClick()
        assertEquals("स्थान र मिति सम्पादन गर्न सकिँदैन", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.observation_notes).setText("Rutting")
        edit.save()
        // Still one row with the same cons_date: Save updated the observation in place and kept
        // the first fix.
        assertEquals(listOf(listOf("अन्य (Other)", "Camber", "30", "Rutting", "2026-12-17 10:00")), details())
    }

    @Test
    fun aGpsFixOnANepaliLocaleDeviceFillsLatinNumbersAndDate() {
        val form = openForm()
        form.findViewById<View>(R.id.fab_location).performClick()
        // The default locale is saved and restored in finally, so a failing fix cannot leave later
        // tests with Nepali formatting.
        val default = Locale.getDefault()
        // Nepali formats numbers and dates with Devanagari digits.
        Locale.setDefault(Locale.forLanguageTag("ne-NP"))
        try {
            fix()
        } finally {
            Locale.setDefault(default)
        }
        assertEquals("28.84567891", text(form, R.id.et_latitude))
        assertEquals("81.62", text(form, R.id.et_longitude))
        // Accuracy 4f shows as 4.0 m.
        assertEquals("4.0 m", text(form, R.id.et_accuracy))
        assertEquals("2026-12-17 10:00", text(form, R.id.et_cons_date))
    }
}
