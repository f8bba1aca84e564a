/*
 * Drives HomeActivity's EDIT dialog and the screens it leads to, under Robolectric. home() sets up
 * the synced user and saves one report file per name through exportDB. It then empties the live
 * table, so the reports exist only as saved files. openEdit and openUploaded open the dialog and
 * return its pending or uploaded list. Each test picks or long-presses a row, presses a dialog
 * button, then builds the next activity from the intent HomeActivity started, checking what that
 * screen shows or that the step was refused.
 */
package np.com.softwel.mcms_csm

import android.content.ContentValues
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.InitialDetailsActivity
import np.com.softwel.mcms_csm.activities.ObservationListActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class EditReportTest {
    /** Home of the synced user, with saved reports MCMS/<name>/<name>.db as J4's Save leaves them. */
    private fun home(vararg reports: Pair<String, String>): HomeActivity {
        // TestHost is prepared and the synced user set up before HomeActivity is built.
        TestHost.prepare()
        TestHost.syncedUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val db = ExternalDatabase(TestHost.app)
        for ((name, project) in reports) {
            // The table is emptied before each insert, so each exportDB call sees exactly one
            // initial_details row, the one for its own report.
            db.emptyTable("initial_details")
            db.insertDataInTable(ContentValues().apply {
                // db_name is stored without any U_ prefix, so an uploaded report's row still
                // carries the bare name.
                put("uuid", "U-$name"); put("db_name", name.removePrefix("U_")); put("username", "dullu@example.com")
                put("project_id", project); put("project_name", "Dullu road"); put("project_type", "सडक")
                put("visit_date", "2026-12-17 10:00"); put("nep_visit_date", "2083-09-02 10:00"); put("fiscal_year", "2083/84")
            }, "initial_details")
            home.exportDB(name)
        }
        db.emptyTable("initial_details")
        return home
    }

    /** Opens the EDIT dialog and returns its pending list, laid out. */
    private fun openEdit(home: HomeActivity): ListView {
        home.findViewById<View>(R.id.cv_edit_monitoring).performClick()
        TestHost.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The !! fails the test at once if the dialog has no pending list.
        return dialog.findViewById<ListView>(R.id.tab_report_listview)!!
    }

    private fun openUploaded(home: HomeActivity): ListView {
        openEdit(home)
        // Tab 1 holds the uploaded reports; idle lets the tab switch fill u_tab_report_listview
        // before it is returned.
        home.report_tabhost.currentTab = 1
        TestHost.idle()
        return home.u_tab_report_listview
    }

    private fun pick(list: ListView, row: Int) {
        // performItemClick needs the row's child view, which exists only after layout; the row
        // number serves as both position and id.
        list.performItemClick(list.getChildAt(row), row, row.toLong())
    }

    /**
     * This gives null when no alert dialog has been shown yet.
     */
    private fun alertText() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }

    @Test
    fun editImportsThePickedReportAndContinuesToTheList() {
        val name = "60607001_2083-09-02-10-00"
        val home = home(name to "60607001")
        val list = openEdit(home)
        pick(list, 0)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // EDIT
        val started = shadowOf(home).nextStartedActivity
        assertEquals(InitialDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra("edit", 0))
        // The form shows the imported report's project.
        val form = Robolectric.buildActivity(InitialDetailsActivity::class.java, started).setup().get()
        // The project spinner shows the name and id joined by two dashes, selected from the
        // imported report.
        assertEquals("Dullu road--60607001", form.findViewById<Spinner>(R.id.sp_project_id).selectedItem.toString())
        assertEquals("1", form.findViewById<Spinner>(R.id.sp_ward).selectedItem.toString())
        val cont = form.findViewById<Button>(R.id.btn_save)
        // When editing, the save button reads Continue and leads to the observation list.
        assertEquals("Continue", cont.text.toString())
        cont.performClick()
        assertEquals(ObservationListActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReportSavedByVersion1OpensForEditing() {
        val name = "60607001_2083-09-02-10-30"
        val home = home(name to "60607001")
        // The report's file as version 1 of the app wrote it: no fiscal_year and no general_file.
        SQLiteDatabase.openDatabase(File(home.getExternalFilesDir("MCMS/"), "$name/$name.db").path, null,
            SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("ALTER TABLE initial_details DROP COLUMN fiscal_year")
            // The saved file is altered in place: both columns are dropped and the schema number
            // is set to 1, so opening it for editing must cope with the older layout.
            db.execSQL("ALTER TABLE general_details DROP COLUMN general_file")
            db.version = 1
        }
        pick(openEdit(home), 0)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // EDIT
        val form = Robolectric.buildActivity(InitialDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The Nepali visit date still reaches the form even though fiscal_year is gone.
        assertEquals("2083-09-02 10:00", form.findViewById<android.widget.TextView>(R.id.tv_nep_visit_date).text.toString())
    }

    @Test
    fun editRefusesNoPickAndAnotherUsersProject() {
        val home = home("60607009_2083-09-02-11-00" to "60607009")
        openEdit(home)
        // Pressing EDIT with no row picked shows an alert instead of starting anything; the next
        // press closes that alert.
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("कुनै रिपोर्ट चयन गरिएको छैन। कृपया एउटा रिपोर्ट चयन गर्नुहोस्।", alertText())
        TestHost.press(DialogInterface.BUTTON_POSITIVE)

        pick(openEdit(home), 0)
        // Project 60607009 is not one of the synced user's projects, so EDIT is refused with an
        // alert that names it.
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("योजना आईडी (60607009) लगइन गरिएको प्रयोगकर्तासँग सम्बन्धित छैन।", alertText())
        // Neither refusal started an activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun longPressDeletesAPendingReport() {
        val name = "60607001_2083-09-02-12-00"
        val home = home(name to "60607001")
        val folder = File(home.getExternalFilesDir("MCMS/"), name)
        assertTrue(File(folder, "$name.db").exists())
        // A long press on the first row asks for confirmation; idle lets that dialog appear before
        // its button is pressed.
        openEdit(home).getChildAt(0).performLongClick()
        TestHost.idle()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // Delete
        // The whole report folder is removed, not only the .db file inside it.
        assertFalse(folder.exists())
        assertEquals("$name रिपोर्ट सफलतापूर्वक मेटियो।", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUploadedReportOpensFromTheUploadedTab() {
        // The U_ prefix puts this report on the uploaded tab rather than in the pending list.
        val name = "U_60607001_2083-09-02-13-00"
        val home = home(name to "60607001")
        pick(openUploaded(home), 0)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // EDIT
        val form = Robolectric.buildActivity(InitialDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Dullu road--60607001", form.findViewById<Spinner>(R.id.sp_project_id).selectedItem.toString())
        form.findViewById<View>(R.id.btn_save).performClick()
        val list = Robolectric.buildActivity(ObservationListActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        assertEquals("Dullu road (60607001)\nयोजनाको प्रकार: सडक",
            list.findViewById<android.widget.TextView>(R.id.tv_project_details).text.toString())
        // The report's file is still in place after the form continues to the observation list.
        assertTrue(File(list.getExternalFilesDir("MCMS/"), "$name/$name.db").exists())
    }
}
