/*
 * Exercises the app's server jobs end to end under Robolectric: login, sync of the lookup lists
 * into mcms_in.db, upload of exported reports, and the project form. The top-level helpers set up
 * a connected mobile network with online(), drive dialogs (logIn, pickForUpload, fetchProject) and
 * wait with awaitTasks(). Because awaitTasks() idles until no ProgressDialog is showing, every
 * action that starts a server task must be followed by it before its result is asserted. report()
 * writes a report into mcms_ex.db and exports it, and column() reads mcms_in.db back. Each test
 * class calls TestHost.prepare() and online() before every test.
 */
package np.com.softwel.mcms_csm

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.InitialDetailsActivity
import np.com.softwel.mcms_csm.activities.ProjectActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.apache.http.message.BasicNameValuePair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The device is on mobile data, and the stand-in answers for the server and the probe. */
private fun online() {
    // The connected TYPE_MOBILE NetworkInfo registered below is what the app's connectivity check
    // reads.
    TestHost.server()
    val cm = TestHost.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val mobile = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
    // The app's check compares type names, which the shadow leaves null.
    ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE")
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile)
}

/** Lets the app's tasks talk to the stand-in until no progress dialog is left showing. */
private fun awaitTasks() {
    // Polls for at most 30 s: idle, return as soon as no ProgressDialog is showing, otherwise
    // sleep 20 ms and retry, so tasks on background threads get real time to finish. If no
    // progress dialog was opened at all, the first pass returns.
    val end = System.currentTimeMillis() + 30_000
    do {
        TestHost.idle()
        if (ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    // Reached only when a progress dialog is still showing after 30 s.
    throw AssertionError("the app's server tasks did not finish")
}

/** Message of the latest platform alert. */
private fun alertText() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

/**
 * A fresh HomeActivity on each call; a test calls it again to stand for a restart of the app.
 */
private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

private fun logIn(home: HomeActivity, user: String, password: String) {
    // Login opens from the options menu; its fields are read from the latest dialog, which is the
    // one the menu just showed.
    home.onOptionsItemSelected(RoboMenuItem(R.id.action_login))
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.username).setText(user)
    dialog.findViewById<EditText>(R.id.password).setText(password)
    TestHost.press(DialogInterface.BUTTON_POSITIVE)
}

@RunWith(AppTestRunner::class)
class LoginTest {
    @Before fun setUp() { TestHost.prepare(); online() }

    @Test
    fun rightPasswordStoresTheUser() {
        val home = home()
        logIn(home, "dullu@example.com", "dullu123")
        awaitTasks()
        // The stored user carries what the server returned for this account: group 2, municipality
        // 60607 and user_flag 1.
        with(PreferenceDelegate) {
            assertEquals("dullu@example.com", username); assertEquals("dullu123", password)
            assertEquals("2", group); assertEquals("60607", municipality_code); assertEquals(1, user_flag)
        }
        assertEquals("लगइन सफल भयो (Logged in)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordOrEmptyFieldClearsTheUser() {
        TestHost.syncedUser()
        val home = home()
        logIn(home, "dullu@example.com", "wrong")
        awaitTasks()
        assertEquals("गलत पासवर्ड (Wrong password)", alertText())
        // The wrong password cleared the user that syncedUser() had stored.
        with(PreferenceDelegate) {
            assertEquals("", username); assertEquals("", municipality_code); assertEquals(0, user_flag)
        }
        // Count taken before the empty-username attempt and checked below.
        val shown = ShadowDialog.getShownDialogs().size
        logIn(home, "", "dullu123")
        assertEquals("प्रयोगकर्ता नाम वा पासवर्ड खाली छ", ShadowToast.getTextOfLatestToast())
        // Only the login dialog opened: no connectivity check, so nothing was sent.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun anotherUserMustSyncAgainAfterARestart() {
        TestHost.syncedUser()
        // A different user logs in over the synced one.
        logIn(home(), "rajapur@example.com", "rajapur123")
        awaitTasks()
        // The app is started anew: Home reads the stored sync flag.
        home().findViewById<View>(R.id.cv_new_monitoring).performClick()
        // New monitoring is refused until this user syncs.
        assertEquals("कृपया सर्भरबाट सिंक गर्नुहोस्", alertText())
    }

    @Test
    fun unreadableReplyShowsNoResponse() {
        val home = home()
        // The probe host answers the login with plain text.
        ReflectionHelpers.setField(home, "url_getRegistrationInfo", "http://www.google.com.np/")
        logIn(home, "dullu@example.com", "dullu123")
        awaitTasks()
        assertEquals("सर्भरबाट कुनै प्रतिक्रिया छैन", alertText())
    }

    @Test
    fun registrationCheckThatFailsGivesNoReplyNotTheEarlierOne() {
        // The parser HomeActivity holds is called directly, twice on the same instance, so the
        // second call shows whether a failed request returns null or the object from the first.
        val parser = home().jsonParser!!
        val params = listOf(BasicNameValuePair("email", "dullu@example.com"), BasicNameValuePair("password", "dullu123"))
        // A GET with email and password as params; success 1 means the account check passed.
        assertEquals(1, parser.makeHttpRequest("https://monitoring.example/api/fetchData/CheckUser", "GET", params)!!.getInt("success"))
        // Nothing listens on port 1, so the request fails.
        assertNull(parser.makeHttpRequest("https://monitoring.example:1/api/fetchData/CheckUser", "GET", params))
    }
}

/** One column of a table of mcms_in.db, in row order. */
private fun column(table: String, column: String): List<String> =
    InternalDatabase(TestHost.app).use { db ->
        db.readableDatabase.rawQuery("SELECT $column FROM $table", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
    }

@RunWith(AppTestRunner::class)
class SyncTest {
    @Before fun setUp() { TestHost.prepare(); online() }

    @Test
    fun syncFillsTheListsAndOpensNewReports() {
        TestHost.syncedUser()
        PreferenceDelegate.synced_from_server_flag = 0
        val home = home()
        home.findViewById<View>(R.id.cv_sync).performClick()
        awaitTasks()
        assertEquals("सिंक पूरा भयो", ShadowToast.getTextOfLatestToast())
        // The user's municipality only (a project created by another test of this JVM may follow).
        val projects = column("tbl_projects", "project_id")
        // The first five ids are projects of the user's municipality, and all() shows that no
        // other municipality's project came down.
        assertEquals(listOf("60607001", "60607002", "60607003", "60607004", "60607005"), projects.take(5))
        assertTrue(projects.all { it.startsWith("60607") })
        assertEquals("2083/84", column("tbl_projects", "fiscal_year")[0])
        // 19 observation items, 3 provinces, 4 districts and 7 municipalities are what this sync
        // is expected to store for the user.
        assertEquals(19, column("tbl_observation_items", "items").size)
        assertTrue("कुलो सफाइ (Canal cleaning)" in column("tbl_observation_items", "items"))
        assertEquals(listOf("3", "5", "6"), column("province", "province_code"))
        assertEquals(listOf("301", "512", "606", "610"), column("districts", "district_code"))
        assertEquals(7, column("municipality", "mun_code").size)
        // Flag 1 unlocks new monitoring, which the click below proves by starting
        // InitialDetailsActivity.
        assertEquals(1, PreferenceDelegate.synced_from_server_flag)
        home.findViewById<View>(R.id.cv_new_monitoring).performClick()
        assertEquals(InitialDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun syncFillsTheListsOfADatabaseUpgradedFromVersion1() {
        TestHost.syncedUser()
        // mcms_in.db as version 1 had it: no province, district, municipality or general_details
        // tables, and tbl_projects without the columns later versions added.
        InternalDatabase(TestHost.app).writableDatabase.use { db ->
            listOf("province", "districts", "municipality", "general_details").forEach { db.execSQL("DROP TABLE $it") }
            // Drops the tbl_projects columns that later versions added.
            listOf("general_status", "fiscal_year", "contractor_type", "end_fiscal_year").forEach {
                db.execSQL("ALTER TABLE tbl_projects DROP COLUMN $it")
            }
            // With the stored version at 1, the next open of InternalDatabase finds an older
            // version than its own and runs its upgrade, which must rebuild what was dropped
            // before sync writes.
            db.version = 1
        }
        PreferenceDelegate.synced_from_server_flag = 0
        home().findViewById<View>(R.id.cv_sync).performClick()
        awaitTasks()
        assertEquals("सिंक पूरा भयो", ShadowToast.getTextOfLatestToast())
        // A fiscal_year value shows the upgrade added the column again.
        assertEquals("2083/84", column("tbl_projects", "fiscal_year")[0])
        assertEquals(listOf("3", "5", "6"), column("province", "province_code"))
        // sqlite_master lists general_details, so the upgrade created that table again.
        assertEquals(listOf("general_details"), column("sqlite_master", "name").filter { it == "general_details" })
        assertEquals(1, PreferenceDelegate.synced_from_server_flag)
    }

    @Test
    fun refusedSyncLeavesTheListsAndKeepsNewReportsLocked() {
        TestHost.syncedUser()
        // This username is one the server refuses as inactive.
        PreferenceDelegate.username = "inactive@example.com"
        PreferenceDelegate.synced_from_server_flag = 0
        val home = home()
        home.findViewById<View>(R.id.cv_sync).performClick()
        awaitTasks()
        assertEquals("निष्क्रिय खाता (Inactive account)", ShadowToast.getTextOfLatestToast())
        // The project list keeps the rows it had before the sync.
        assertEquals(listOf("60607001", "60607004"), column("tbl_projects", "project_id"))
        assertEquals(0, PreferenceDelegate.synced_from_server_flag)
        home.findViewById<View>(R.id.cv_new_monitoring).performClick()
        assertEquals("कृपया सर्भरबाट सिंक गर्नुहोस्", alertText())
        // No activity was started after the refusal.
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun uploadedGeneralDetailsComeBackWithTheSync() {
        TestHost.syncedUser()
        val home = home()
        val name = "60607001_2083-09-02-12-00"
        // A report with one observation and a general_details row is uploaded first, then synced
        // back.
        report(home, name, observations = 1, general = true)
        pickForUpload(home, name)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        awaitTasks()
        home.findViewById<View>(R.id.cv_sync).performClick()
        awaitTasks()
        // column() pastes its argument into the SELECT, so this SQL expression joins four columns
        // with | for each row.
        val general = column("general_details", "uuid || '|' || project_id || '|' || monitoring_committee || '|' || benefited_household")
        // Filtered on the report name because rows from other reports may exist.
        assertEquals(listOf("$name|60607001|वडा कार्यालय (Ward Office)|120"), general.filter { it.startsWith("$name|") })
    }
}

/** A report as the report jobs leave it: rows in the working mcms_ex.db, exported to MCMS/<name>/<name>.db. */
private fun report(home: HomeActivity, name: String, observations: Int, general: Boolean = false,
                   project: String = "60607001", category: String = "सतह (Pavement)") {
    // The four report tables are emptied first, so the working database holds only this report
    // when exportDB copies it.
    val ex = ExternalDatabase(home)
    listOf("initial_details", "construction_observation_detail", "file", "general_details").forEach(ex::emptyTable)
    ex.insertDataInTable(ContentValues().apply {
        put("uuid", name); put("db_name", name); put("username", "dullu@example.com"); put("project_id", project)
        put("project_name", "दुल्लु बजार सडक स्तरोन्नति (Dullu Bazaar road upgrade)"); put("project_type", "सडक")
        put("visit_date", "2026-12-17 10:30"); put("nep_visit_date", "2083-09-02 10:30"); put("fiscal_year", "2083/84")
    }, "initial_details")
    repeat(observations) {
        ex.insertDataInTable(ContentValues().apply {
            // form_id counts from 1: observations = 2 gives <name>_1 and <name>_2.
            put("uuid", name); put("form_id", "${name}_${it + 1}"); put("project_id", project); put("component", "सडक")
            // The incomplete-report test passes category = "", which leaves main_category empty.
            put("main_category", category); put("items", "ग्राभेल (Gravel)"); put("completion", "50")
        }, "construction_observation_detail")
    }
    if (general) ex.insertDataInTable(ContentValues().apply {
        put("uuid", name); put("project_id", "60607001"); put("visit_date", "2026-12-17 10:30")
        put("monitoring_committee", "वडा कार्यालय (Ward Office)"); put("benefited_household", "120")
    }, "general_details")
    // assertTrue stops the test here if the export fails.
    assertTrue(home.exportDB(name))
}

/** The report names a list of the report dialog shows. */
private fun names(list: ListView) =
    (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.backup_report_name).text.toString() }

/** Opens the upload dialog (cv_upload), taps the report in the pending tab and presses SYNC. */
private fun pickForUpload(home: HomeActivity, name: String) {
    home.findViewById<View>(R.id.cv_upload).performClick()
    // tab_report_listview is the pending tab; the report is found by the name shown in its row.
    val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.tab_report_listview)!!
    val at = names(list).indexOf(name)
    // performItemClick gets the row view, its position and its id, as a tap would.
    list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
    // SYNC is the dialog's positive button; the caller presses the confirmation that may follow.
    TestHost.press(DialogInterface.BUTTON_POSITIVE)
}

@RunWith(AppTestRunner::class)
class UploadTest {
    @Before fun setUp() { TestHost.prepare(); online(); TestHost.syncedUser() }

    @Test
    fun reportWithObservationsIsUploadedAndRenamed() {
        val home = home()
        val name = "60607001_2083-09-02-10-30"
        report(home, name, observations = 2)
        pickForUpload(home, name)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // the confirmation's OK
        awaitTasks()
        // The alert counts what the server took in: the 1 initial detail report() writes and the 2
        // observations.
        assertTrue(alertText(), alertText().startsWith(
            "Report $name of project 60607001 taken in: 1 initial detail(s), 2 observation(s)"))
        // Success renames the folder: <name> is gone and U_<name>/U_<name>.db exists.
        assertFalse(home.getFileFolder("").resolve(name).exists())
        assertTrue(home.getFile("U_$name", "U_$name.db").isFile)
        home.findViewById<View>(R.id.cv_upload).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The uploaded tab lists the renamed report, and the pending tab is now empty.
        assertEquals(listOf("U_$name"), names(dialog.findViewById<ListView>(R.id.u_tab_report_listview)!!))
        assertEquals(listOf<String>(), names(dialog.findViewById<ListView>(R.id.tab_report_listview)!!))
    }

    @Test
    fun reportWithoutOrWithIncompleteObservationsIsNotSent() {
        val home = home()
        val empty = "60607001_2083-09-02-11-00"
        report(home, empty, observations = 0)
        pickForUpload(home, empty)
        // Zero observations stops at a message before any confirmation.
        assertEquals("कुनै अवलोकन लिइएको छैन।\n कृपया अपलोड गर्न कम्तिमा एउटा अवलोकन भर्नुहोस्।", alertText())
        val incomplete = "60607001_2083-09-02-11-30"
        // category = "" makes both observations incomplete.
        report(home, incomplete, observations = 2, category = "")
        pickForUpload(home, incomplete)
        assertEquals("यस फाइलका केही अवलोकनहरू पूरा भएका छैनन्।\nकृपया आवश्यक भएमा पूरा गर्नुहोस् अन्यथा अवलोकन मेटाउनुहोस्।", alertText())
        // No ProgressDialog means neither report started a server task, and both files stay in
        // place.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog })
        assertTrue(home.getFile(empty, "$empty.db").isFile && home.getFile(incomplete, "$incomplete.db").isFile)
    }

    @Test
    fun reportRefusedByTheServerKeepsItsName() {
        val home = home()
        val name = "51205001_2083-09-02-13-00"
        // Project 51205001 lies outside the user's municipality 60607, and the server refuses it.
        report(home, name, observations = 1, project = "51205001")
        pickForUpload(home, name)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        awaitTasks()
        assertEquals("Project 51205001 is not of your municipality", alertText())
        assertEquals("अपलोड असफल भयो", ShadowToast.getTextOfLatestToast())
        // A refused report keeps its folder and gets no U_ copy.
        assertTrue(home.getFile(name, "$name.db").isFile)
        assertFalse(home.getFileFolder("").resolve("U_$name").exists())
    }
}



/** The form as a monitor fills it; both dates from the BS picker (today). */
private fun fillProject(p: ProjectActivity, costSharing: String) {
    // Fills every field the save checks ask for in these tests; the cost-sharing status is picked
    // near the end.
    p.findViewById<EditText>(R.id.et_contract_code).setText("DUL-083-020")
    p.findViewById<EditText>(R.id.et_project_name).setText("वडा ४ पुल (Ward 4 bridge)")
    TestHost.choose(p.findViewById(R.id.sp_project_type), "सडक")
    p.findViewById<EditText>(R.id.et_ward).setText("4")
    p.findViewById<EditText>(R.id.et_chairperson_name).setText("गीता शाही")
    TestHost.choose(p.findViewById(R.id.sp_women_participation_in_consumer_committee), "छ")
    // Each date field opens the picker, and accepting it keeps the date it opened with.
    for (date in listOf(R.id.tv_scheme_agreement_date, R.id.tv_scheme_completion_date)) {
        p.findViewById<View>(date).performClick()
        TestHost.idle()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
    }
    // 400000 + 100000 = 500000, the agreement amount.
    p.findViewById<EditText>(R.id.et_agreement_amount).setText("500000")
    TestHost.choose(p.findViewById(R.id.sp_cost_sharing_status), costSharing)
    p.findViewById<EditText>(R.id.et_municipality_amount).setText("400000")
    p.findViewById<EditText>(R.id.et_consumer_committee_amount).setText("100000")
}

/** Menu Edit: optionally sync the project list, pick the project, fetch it into the form. */
private fun fetchProject(p: ProjectActivity, name: String, sync: Boolean) {
    // Edit opens the project picker dialog; when sync is true, iv_fetch_project refreshes its list
    // first.
    p.onOptionsItemSelected(RoboMenuItem(R.id.action_edit))
    val dialog = ShadowDialog.getLatestDialog()
    if (sync) {
        dialog.findViewById<View>(R.id.iv_fetch_project).performClick()
        awaitTasks()
        assertEquals("सिंक पूरा भयो", ShadowToast.getTextOfLatestToast())
    }
    val projects = dialog.findViewById<Spinner>(R.id.sp_project)
    // Entries read "<name>--…"; the first entry starting with the name and "--" is chosen.
    TestHost.choose(projects, (0 until projects.count).map { projects.getItemAtPosition(it).toString() }.first { it.startsWith("$name--") })
    // Snackbars are cleared so the ones found after btn_edit come from this fetch.
    TestHost.clearSnackbars()
    dialog.findViewById<View>(R.id.btn_edit).performClick()
    awaitTasks()
}

@RunWith(AppTestRunner::class)
class ProjectFormTest {
    @Before fun setUp() { TestHost.prepare(); online(); TestHost.syncedUser() }

    @Test
    fun projectIsCreatedFetchedAndUpdated() {
        val home = home()
        // The card is hidden, its listener stays: a click on it is what the app still offers.
        home.findViewById<View>(R.id.cv_create_project).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ProjectActivity::class.java.name, started.component!!.className)
        val p = Robolectric.buildActivity(ProjectActivity::class.java, started).setup().get()
        fillProject(p, "छैन")
        p.findViewById<View>(R.id.btn_project_save).performClick()
        awaitTasks()
        // The title of the saved alert shows the server task finished.
        assertEquals("सफलतापूर्वक सुरक्षित !!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)   // another project: the form is reset
        assertEquals("", p.findViewById<EditText>(R.id.et_contract_code).text.toString())

        // Syncs first so the picker holds the project just saved; the later fetch reuses that
        // list.
        fetchProject(p, "वडा ४ पुल (Ward 4 bridge)", sync = true)
        assertTrue("Fetched" in TestHost.snackbars(p))
        val id = p.findViewById<TextView>(R.id.tv_project_id).text.toString()
        // The id the project got starts with the user's municipality code.
        assertTrue(id, id.startsWith("60607"))
        assertEquals("DUL-083-020", p.findViewById<EditText>(R.id.et_contract_code).text.toString())
        assertEquals("4", p.findViewById<EditText>(R.id.et_ward).text.toString())
        p.findViewById<EditText>(R.id.et_ward).setText("5")
        // Saving a fetched project sends it with its id.
        p.findViewById<View>(R.id.btn_project_save).performClick()
        awaitTasks()
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)   // no other project: back Home
        assertEquals(HomeActivity::class.java.name, shadowOf(p).nextStartedActivity.component!!.className)

        fetchProject(p, "वडा ४ पुल (Ward 4 bridge)", sync = false)
        // The same id with ward 5: the save updated the project and added none.
        assertEquals(id, p.findViewById<TextView>(R.id.tv_project_id).text.toString())
        assertEquals("5", p.findViewById<EditText>(R.id.et_ward).text.toString())
    }

    @Test
    fun newAfterEditCreatesAProjectAndLeavesTheFetchedOne() {
        val p = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        val road = "दुल्लु बजार सडक स्तरोन्नति (Dullu Bazaar road upgrade)"
        fetchProject(p, road, sync = true)
        // A fetched project's type cannot be changed.
        assertFalse(p.findViewById<Spinner>(R.id.sp_project_type).isEnabled)
        // New, once confirmed, clears the id and unlocks the type.
        p.onOptionsItemSelected(RoboMenuItem(R.id.action_new))
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("", p.findViewById<TextView>(R.id.tv_project_id).text.toString())
        assertTrue(p.findViewById<Spinner>(R.id.sp_project_type).isEnabled)
        fillProject(p, "छैन")
        p.findViewById<EditText>(R.id.et_project_name).setText("वडा ६ कल्भर्ट (Ward 6 culvert)")
        p.findViewById<View>(R.id.btn_project_save).performClick()
        awaitTasks()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        // insert_project made the culvert a project of its own; the road kept its id and fields.
        fetchProject(p, "वडा ६ कल्भर्ट (Ward 6 culvert)", sync = true)
        // The culvert got an id that is neither empty nor the road's.
        assertTrue(p.findViewById<TextView>(R.id.tv_project_id).text.toString() !in listOf("", "60607001"))
        fetchProject(p, road, sync = false)
        assertEquals("60607001", p.findViewById<TextView>(R.id.tv_project_id).text.toString())
        // The road's own values are unchanged.
        assertEquals("DUL-083-001", p.findViewById<EditText>(R.id.et_contract_code).text.toString())
        assertEquals("1", p.findViewById<EditText>(R.id.et_ward).text.toString())
    }

    @Test
    fun missingFieldShowsItsMessageAndSendsNothing() {
        val p = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        // On an empty form the first check is the contract code.
        p.findViewById<View>(R.id.btn_project_save).performClick()
        assertEquals("कृपया योजना कोड लेख्नुहोस्", TestHost.snackbars(p).last())
        // Cost sharing "छ" asks for its percentage.
        fillProject(p, "छ")
        TestHost.clearSnackbars()
        p.findViewById<View>(R.id.btn_project_save).performClick()
        assertEquals("कृपया लागत सहभागिता भएको % लेख्नुहोस्", TestHost.snackbars(p).last())
        // A ward that is no number counts as none.
        p.findViewById<EditText>(R.id.et_ward).setText(".")
        TestHost.clearSnackbars()
        p.findViewById<View>(R.id.btn_project_save).performClick()
        assertEquals("कृपया वार्ड लेख्नुहोस्", TestHost.snackbars(p).last())
        // A group-1 user picks the municipality too.
        TestHost.syncedUser("1")
        val admin = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        fillProject(admin, "छैन")
        TestHost.clearSnackbars()
        admin.findViewById<View>(R.id.btn_project_save).performClick()
        // fillProject picks no municipality, so a group-1 user's Save stops at that check.
        assertEquals("कृपया नगरपालिका छान्नुहोस्", TestHost.snackbars(admin).last())
        // None of these failed saves opened a progress dialog, so nothing was sent.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog })
    }

    @Test
    fun typeListLeavesOutTheRowsSharedByAllComponents() {
        val p = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        val types = p.findViewById<Spinner>(R.id.sp_project_type)
        // Only the placeholder and one project type remain.
        assertEquals(listOf("छान्नुहोस्", "सडक"), (0 until types.count).map { types.getItemAtPosition(it).toString() })
    }
}
