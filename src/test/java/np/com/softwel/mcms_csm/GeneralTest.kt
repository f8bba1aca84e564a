/*
 * Drives the general-details form the way a user reaches it, from the observation list's button,
 * against a report TestHost has saved under a fixed uuid and database name. Extension helpers pick
 * spinner values, type text, read views, press Save and feed a simulated GPS fix. rows() then
 * reads general_details straight from ExternalDatabase, so each test checks what Save actually
 * wrote. The tests cover an insert followed by an update of the same row, the order in which
 * validation messages stop a save, and number and date formatting under a Nepali default locale.
 */
package np.com.softwel.mcms_csm

import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.GeneralActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration
import java.time.Instant
import java.util.Locale

@RunWith(AppTestRunner::class)
class GeneralTest {
    /**
     * The report's database name; Save is expected to export it to MCMS/<db>/<db>.db in the
     * external files folder.
     */
    private val db = "60607001_2083-09-02-10-00"
    private val uuid = "0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9"

    @Before
    fun report() {
        TestHost.prepare()
        TestHost.syncedUser()
        TestHost.savedReport(uuid, db)
    }

    /** The list's btn_general opens the form as the app does. */
    private fun openGeneral(): GeneralActivity {
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.btn_general).performClick()
        // The form is built from the intent the list started, not a bare one, so it gets whatever
        // extras the list puts on it.
        val started = shadowOf(list).nextStartedActivity
        assertEquals(GeneralActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(GeneralActivity::class.java, started).setup().get()
    }

    private fun GeneralActivity.choose(id: Int, value: String) = TestHost.choose(findViewById(id), value)

    private fun GeneralActivity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun GeneralActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun GeneralActivity.snackbar() = TestHost.snackbars(this).lastOrNull()

    private fun GeneralActivity.save() {
        // Snackbars are cleared first, so snackbar() afterwards returns only what this Save
        // showed, or null if it showed none.
        TestHost.clearSnackbars()
        findViewById<View>(R.id.btn_general_save).performClick()
        // Idles the looper so the work the click posts, the save and any message, has run before
        // the caller asserts.
        TestHost.idle()
    }

    /** fab_location, then the host's GPS provider reports a fix at 2026-12-17 10:00 Nepal time. */
    private fun GeneralActivity.gpsFix() {
        findViewById<View>(R.id.fab_location).performClick()
        val lm = TestHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider is enabled after fab_location is clicked and before the fix is simulated,
        // so the activity's listener receives the location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 28.8456789123; longitude = 81.62; altitude = 650.5; accuracy = 4f
            // 04:15 UTC plus Nepal's 5 h 45 min offset is 10:00, the time the form is expected to
            // show.
            time = Instant.parse("2026-12-17T04:15:00Z").toEpochMilli()
        })
        TestHost.idle()
    }

    /**
     * Each row becomes a list of strings in the SELECT's column order. Latitude is cast to TEXT so
     * the assertion sees the stored digits. An empty table gives an empty list.
     */
    private fun rows() = ExternalDatabase(TestHost.app).readableDatabase
        .rawQuery("SELECT uuid, CAST(latitude AS TEXT), visit_date, nep_visit_date, monitoring_committee, extended_date, " +
            "public_hearing_status, no_public_hearing_reason, benefited_population, contact_person_name FROM general_details", null)
        .use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }

    @Test
    fun generalDetailsInsertThenUpdate() {
        val form = openGeneral()
        form.gpsFix()
        assertEquals("2026-12-17 10:00", form.text(R.id.tv_visit_date))
        assertEquals("2083-09-02 10:00", form.text(R.id.tv_nep_visit_date))
        form.choose(R.id.sp_monitoring_committee, "वडा कार्यालय (Ward Office)")
        form.choose(R.id.sp_hoarding_board_in_public_place, "छैन")
        form.choose(R.id.sp_public_hearing_status, "नगरेको")
        assertTrue(form.findViewById<EditText>(R.id.et_no_public_hearing_reason).isEnabled)
        form.type(R.id.et_no_public_hearing_reason, "Rain")
        form.type(R.id.et_benefited_population, "1200")
        form.choose(R.id.sp_payment_recommendation, "छ")
        // The extended-date view opens a date picker. Accepting it fills a date that is matched
        // against a pattern rather than a fixed value.
        form.findViewById<View>(R.id.tv_extended_date).performClick()
        TestHost.idle()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        val extended = form.text(R.id.tv_extended_date)
        assertTrue(extended, extended.matches(Regex("20[89]\\d-\\d\\d-\\d\\d")))

        form.save()
        // Latitude 28.8456789123 is stored as 28.84567891, rounded to eight decimals.
        // contact_person_name is empty because it was never typed.
        assertEquals(listOf(listOf(uuid, "28.84567891", "2026-12-17 10:00", "2083-09-02 10:00", "वडा कार्यालय (Ward Office)",
            extended, "नगरेको", "Rain", "1200", "")), rows())
        assertTrue(File(TestHost.app.getExternalFilesDir("MCMS/$db/"), "$db.db").length() > 0)
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        // The list opens the saved details again; a second Save updates the one row.
        val again = openGeneral()
        // The reopened form is filled from the saved row, so the reason typed before shows again.
        assertEquals("Rain", again.text(R.id.et_no_public_hearing_reason))
        again.type(R.id.et_contact_person_name, "Hari")
        again.save()
        // Still one row, with only contact_person_name changed: the second Save updated rather
        // than inserted.
        assertEquals(listOf(listOf(uuid, "28.84567891", "2026-12-17 10:00", "2083-09-02 10:00", "वडा कार्यालय (Ward Office)",
            extended, "नगरेको", "Rain", "1200", "Hari")), rows())
    }

    @Test
    fun missingGpsChoicePhotoOrReasonStopsSave() {
        val form = openGeneral()
        // Each Save fails on the first unmet rule, so messages arrive one at a time. The order is
        // GPS, then the committee choice, the hoarding-board photo, the hearing reason, and last
        // the count asked for once the disadvantaged-household spinner is set.
        form.save()
        assertEquals("GPS आवश्यक छ", form.snackbar())
        form.gpsFix()
        form.save()
        assertEquals("कृपया अनुगमन गर्ने निकय छान्नुहोस्", form.snackbar())
        form.choose(R.id.sp_monitoring_committee, "वडा कार्यालय (Ward Office)")
        // A hoarding board in a public place needs its photo.
        form.choose(R.id.sp_hoarding_board_in_public_place, "छ")
        form.save()
        assertEquals("कृपया होर्डिङ् बोर्ड/सूचना पाटिको फोटो लिनुहोस्",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        form.choose(R.id.sp_hoarding_board_in_public_place, "छैन")
        form.choose(R.id.sp_public_hearing_status, "नगरेको")
        form.save()
        assertEquals("कृपया सार्वजनिक सुनवाई नगरेको कारण लेख्नुहोस्", form.snackbar())
        form.type(R.id.et_no_public_hearing_reason, "Rain")
        form.type(R.id.et_benefited_population, "1200")
        form.choose(R.id.sp_benefited_women_n_disadvantaged_hh_status, "छ")
        form.save()
        assertEquals("कृपया बन्चितीकरण परेका समुहको घरधुरी सङ्ख्या लेख्नुहोस्", form.snackbar())
        // No failed Save may write a row or close the form.
        assertTrue(rows().isEmpty())
        assertFalse(form.isFinishing)
    }

    @Test
    fun aGpsFixOnANepaliLocaleDeviceFillsLatinNumbersAndDate() {
        val form = openGeneral()
        val default = Locale.getDefault()
        // Nepali formats numbers and dates with Devanagari digits.
        Locale.setDefault(Locale.forLanguageTag("ne-NP"))
        try {
            form.gpsFix()
        } finally {
            // Restored in finally even if the fix throws, so later tests keep their locale.
            Locale.setDefault(default)
        }
        // Expected text is Latin: latitude to eight decimals, altitude as given, and accuracy 4f
        // written as 4.0 with an m unit.
        assertEquals("28.84567891", form.text(R.id.et_latitude))
        assertEquals("650.5", form.text(R.id.et_elevation))
        assertEquals("4.0 m", form.text(R.id.et_accuracy))
        assertEquals("2026-12-17 10:00", form.text(R.id.tv_visit_date))
    }
}
