/*
 * Covers the new-report form reached from the home screen's card. Cascading spinners narrow from
 * location to ward to project. Save writes one initial_details row and exports the report's
 * database file before the observation list opens, and it refuses to go on without a project.
 * openForm prepares a synced user of a given group: group 2 starts at the ward spinner, while
 * group 1 first picks province, district and municipality.
 */
package np.com.softwel.mcms_csm

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.InitialDetailsActivity
import np.com.softwel.mcms_csm.activities.ObservationListActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppTestRunner::class)
class NewReportTest {
    private fun items(s: Spinner) = (0 until s.count).map { s.getItemAtPosition(it).toString() }

    /**
     * Goes through the home card rather than starting the form directly, so the form gets the
     * intent the app builds.
     */
    private fun openForm(group: String = "2"): InitialDetailsActivity {
        TestHost.prepare()
        TestHost.syncedUser(group)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.cv_new_monitoring).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(InitialDetailsActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(InitialDetailsActivity::class.java, started).setup().get()
    }

    @Test
    fun saveWritesInitialDetailsExportsAndOpensTheList() {
        val form = openForm()
        val ward = form.findViewById<Spinner>(R.id.sp_ward)
        val project = form.findViewById<Spinner>(R.id.sp_project_id)
        assertEquals(listOf("Select", "1"), items(ward))
        // Idling after each selection lets the selection listener refill the next spinner before
        // its items are read.
        ward.setSelection(1); TestHost.idle()
        // Old canal (60607004) ended in 2081/82, outside the current fiscal year.
        assertEquals(listOf("Select--Project", "Dullu road--60607001"), items(project))
        project.setSelection(1); TestHost.idle()
        assertEquals("सडक", form.findViewById<TextView>(R.id.tv_project_type).text.toString())

        form.findViewById<View>(R.id.btn_save).performClick()
        val db = ExternalDatabase(TestHost.app).readableDatabase
        val rows = db.rawQuery("SELECT db_name, project_id, project_type, fiscal_year, nep_visit_date FROM initial_details", null)
        assertEquals(1, rows.count); rows.moveToFirst()
        // db_name names both the export folder and the file checked below.
        val dbName = rows.getString(0)
        assertTrue(dbName, dbName.startsWith("60607001_"))
        assertEquals("60607001", rows.getString(1))
        assertEquals("सडक", rows.getString(2))
        val bs = rows.getString(4)
        // The name ends with the Nepali visit date, with spaces and colons turned into dashes. For
        // example, 2083-09-02 10:00 becomes 2083-09-02-10-00.
        assertTrue(bs, dbName.endsWith(bs.replace(" ", "-").replace(":", "-")))
        rows.close(); db.close()
        // The export sits at MCMS/<db_name>/<db_name>.db and must hold data.
        assertTrue(File(form.getExternalFilesDir("MCMS/"), "$dbName/$dbName.db").length() > 0)
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveWithoutProjectAsksForOne() {
        val form = openForm()
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("Please select Project Id", TestHost.snackbars(form).last())
        assertNull(shadowOf(form).nextStartedActivity)
        // With no project chosen, nothing reaches initial_details.
        assertEquals(0, ExternalDatabase(TestHost.app).getRowCount("initial_details"))
    }

    @Test
    fun groupOnePicksProvinceDistrictMunicipalityFirst() {
        val form = openForm(group = "1")
        fun pick(id: Int, item: String) {
            val s = form.findViewById<Spinner>(id)
            // An item not in the spinner gives index -1, so names must match the spinner text
            // exactly.
            s.setSelection(items(s).indexOf(item)); TestHost.idle()
        }
        val ward = form.findViewById<Spinner>(R.id.sp_ward)
        pick(R.id.sp_province, "Karnali Province")
        pick(R.id.sp_district, "Dailekh")
        pick(R.id.sp_municipality, "Dullu Municipality--60607")
        assertEquals(listOf("Select", "1"), items(ward))
        pick(R.id.sp_ward, "1")
        pick(R.id.sp_project_id, "Dullu road--60607001")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertEquals(1, ExternalDatabase(TestHost.app).getRowCount("initial_details"))
    }
}
