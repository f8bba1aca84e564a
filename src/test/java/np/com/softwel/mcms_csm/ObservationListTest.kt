/*
 * Tests the observation list of a saved report. Tapping a row opens a dialog to edit, delete or
 * cancel; the add button and back key are also covered, as is the menu item that exports the
 * report database and returns home. report() seeds two observations in ExternalDatabase, the first
 * with one attached file, so deletes can be checked against table counts and the list adapter.
 * PreferenceDelegate.uploaded changes the row dialog so an uploaded report's rows are not deleted.
 */
package np.com.softwel.mcms_csm

import android.content.ContentValues
import android.content.DialogInterface
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.ObservationActivity
import np.com.softwel.mcms_csm.activities.ObservationListActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class ObservationListTest {
    /**
     * This report's export is expected at MCMS/<dbName>/<dbName>.db.
     */
    private val dbName = "60607001_2083-09-02-10-00"

    /** A report with two observations, the first with a photo, as ObservationActivity's saves leave it. */
    private fun report(): ExternalDatabase {
        TestHost.prepare()
        TestHost.syncedUser()
        TestHost.savedReport("U1", dbName)
        val db = ExternalDatabase(TestHost.app)
        // Emptied so every count below comes only from the rows inserted here.
        listOf("construction_observation_detail", "file", "initial_details", "general_details").forEach { db.emptyTable(it) }
        // Form ids follow <uuid>_<n>, giving U1_1 and U1_2. The file row below links to U1_1 only,
        // through form_id.
        for (n in 1..2) db.insertDataInTable(ContentValues().apply {
            put("uuid", "U1"); put("form_id", "U1_$n"); put("project_id", "60607001"); put("component", "सडक")
            put("main_category", "गुणस्तर (Quality)"); put("items", "ग्राभेल (Gravel)"); put("sub_items", "मोटाइ (Thickness)")
        }, "construction_observation_detail")
        db.insertDataInTable(ContentValues().apply {
            put("form_id", "U1_1"); put("file_name", "p1.jpg"); put("file_type", "Image"); put("file_b", byteArrayOf(1, 2))
        }, "file")
        return db
    }

    private fun clickRow(list: ObservationListActivity, row: Int) {
        // Idling before the lookup lets pending work run so the row exists as a child. Idling
        // after lets the dialog the click opens appear before a button is pressed.
        TestHost.idle()
        list.findViewById<ListView>(R.id.lv_observation).getChildAt(row).findViewById<android.view.View>(R.id.ll_obs_row).performClick()
        TestHost.idle()
    }

    @Test
    fun deleteConfirmedRemovesTheRowAndItsFiles() {
        val db = report()
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        val lv = list.findViewById<ListView>(R.id.lv_observation)
        assertEquals(2, lv.adapter.count)
        clickRow(list, 0)
        // In the row dialog the negative button deletes and the positive edits. Deleting then asks
        // for confirmation in a second dialog.
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)   // Delete
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // Yes
        assertEquals("अवलोकन मेटाइयो...", ShadowToast.getTextOfLatestToast())
        assertEquals(1, db.getRowCount("construction_observation_detail"))
        // getRowCountWhere answers with a Boolean, false when no row matches.
        assertEquals(false, db.getRowCountWhere("construction_observation_detail", "WHERE form_id='U1_1'"))
        // The photo of U1_1 is removed with its row, leaving the file table empty.
        assertEquals(0, db.getRowCount("file"))
        assertEquals(1, lv.adapter.count)
        // The database file exists afterwards, so the delete also exports the report.
        assertTrue(File(list.getExternalFilesDir("MCMS/"), "$dbName/$dbName.db").exists())
    }

    @Test
    fun editOpensTheObservationFormOnThatRow() {
        report()
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        // The header joins the project name, its id in brackets and, on a new line, the project
        // type.
        assertEquals("Dullu road (60607001)\nयोजनाको प्रकार: सडक",
            list.findViewById<TextView>(R.id.tv_project_details).text.toString())
        clickRow(list, 1)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // Edit
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, started.component!!.className)
        assertEquals("U1_2", started.getStringExtra("form_id"))
        val form = Robolectric.buildActivity(ObservationActivity::class.java, started).setup().get()
        assertEquals("गुणस्तर (Quality)", form.findViewById<Spinner>(R.id.main_category).selectedItem.toString())
        assertEquals("ग्राभेल (Gravel)", form.findViewById<Spinner>(R.id.items).selectedItem.toString())
    }

    @Test
    fun fabAddsBackAsksFirstAndTheMenuExportsAndGoesHome() {
        report()
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        list.findViewById<android.view.View>(R.id.fab_add_other_obs).performClick()
        val add = shadowOf(list).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, add.component!!.className)
        // The add button passes edit as 0 or leaves it out, while the row's Edit passes a form_id.
        assertEquals(0, add.getIntExtra("edit", 0))

        val other = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        other.onBackPressed()
        // Back asks first. No keeps the list open and starts nothing; a second back answered Yes
        // goes home.
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)   // No
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.isFinishing)
        other.onBackPressed()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // Yes
        assertEquals(HomeActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)

        val third = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        val export = File(third.getExternalFilesDir("MCMS/"), "$dbName/$dbName.db")
        // The file is absent until the menu item runs, which proves the menu did the export.
        assertFalse(export.exists())
        third.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        assertTrue(export.length() > 0)
        assertEquals(HomeActivity::class.java.name, shadowOf(third).nextStartedActivity.component!!.className)
    }

    @Test
    fun rowsOfAnUploadedReportOfferNoDelete() {
        val db = report()
        PreferenceDelegate.uploaded = 1
        val list = Robolectric.buildActivity(ObservationListActivity::class.java).setup().get()
        clickRow(list, 0)
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // With uploaded set, the negative button reads Cancel, and pressing it deletes nothing.
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, db.getRowCount("construction_observation_detail"))
    }
}
