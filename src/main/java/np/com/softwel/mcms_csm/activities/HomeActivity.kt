/*
 * Runs the home screen where a user logs in, pulls reference data from the server, and then
 * creates, edits, deletes or uploads monitoring reports kept as local folders. Every network
 * action sets the shared `connection` code (1 login, 2 sync, 3 upload) and starts
 * CheckConnectivity, whose onPostExecute launches GetUserDetail, GetObservationList or
 * PostUploadFile while keeping the same progress dialog open. GetObservationList replaces the
 * reference tables in sqlt_in. Report work goes through tabForReport, which lists folders and
 * splits them by the "U_" prefix that renameFolder adds after a successful upload. Background
 * tasks and dialog handlers talk through mutable fields such as `_report`, `message`,
 * `app_version` and the login and sync flags, and the flags and credentials are written to pref so
 * onCreate can read them back.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.LocalActivityManager
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import app.dialog.ActivityDialogClickListener
import app.dialog.HomeDialogListener
import app.dialog.HomeItemClickListener
import app.dialog.HomeViewClickListener
import app.dialog.ListDialogListener
import dialog.dismissProgressDialog

import ui.dialogs.DialogClickListener

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import np.com.softwel.mcms_csm.JSONParser
import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityHomeBinding
import np.com.softwel.mcms_csm.models.DistrictsModel
import np.com.softwel.mcms_csm.models.MunicipalityModel
import np.com.softwel.mcms_csm.models.ProvinceModel
import np.com.softwel.mcms_csm.models.ReportListviewModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

import org.apache.http.NameValuePair
import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : CommonActivity() {

    /**
     * Assigned in onCreate before any view access, so every handler that touches binding relies on
     * onCreate having run first.
     */
    private lateinit var binding: ActivityHomeBinding
    /**
     * Latest version reported by the server. The background tasks write it and compare it against
     * Version to decide whether the update alert appears. It starts at 0, so with Version 8 the
     * alert cannot show until a response carries a larger number.
     */
    private var app_version = 0

    /**
     * Username stored in pref at the moment the login dialog's Set button is pressed, captured
     * before pref.username is cleared. GetUserDetail compares it with __username to tell a new
     * user from a repeat login.
     */
    private var prev_username = ""
    /**
     * Credentials that the background tasks send to the server. onCreate loads them from pref, and
     * the login dialog overwrites them with the trimmed input before connection 1 is started.
     */
    private var __username = ""
    private var __password = ""

    /**
     * Filled from the login response when it carries these keys, and written to pref only when
     * login succeeds. A failed login writes empty strings to pref instead.
     */
    private var municipality_code = ""
    private var group = "0"


    /**
     * True while the utility panel is expanded. toggleUtilityMenu flips it, and onBackPressed
     * checks it so that Back collapses the panel before leaving the screen.
     */
    var isUtilityClicked = false

    /**
     * Text produced in doInBackground and shown by onPostExecute or by the dialog handlers below.
     * Each task resets it to empty first, so an empty value after a task means no specific message
     * was set and a default text is substituted.
     */
    private var message = ""
    /**
     * Folder name of the report currently chosen in the list dialog. The click handlers write it,
     * and editReport, handleReportChoice, deleteReportConfirmed, renameFolder and PostUploadFile
     * all read it.
     */
    private var _report = ""

    /**
     * Created only in CheckConnectivity.onPreExecute and CheckConnectivity2.onPreExecute.
     * GetUserDetail, GetObservationList and PostUploadFile change its message through pDialog!!,
     * so they must start after one of those checks has shown it.
     */
    var pDialog: ProgressDialog? = null
    var jsonParser: JSONParser? = JSONParser()

    /**
     * Version number of this app, set to 8 in onCreate. Each task compares it with app_version
     * from the server.
     */
    private var Version = 0
    /**
     * Chooses which task CheckConnectivity.onPostExecute starts: 1 runs GetUserDetail, 2 runs
     * GetObservationList and 3 runs PostUploadFile. It must be set before execute(), because the
     * dispatch reads it only after the check finishes.
     */
    private var connection = 0
    /**
     * 1 once the server has accepted the credentials. While it is 0, the project, form, edit,
     * upload and sync actions show the login alert and stop.
     */
    private var user_flag = 0

    /**
     * Opened lazily, so the database is created only on first use, after the activity has an
     * application context. It holds the synced reference tables such as tbl_projects and province.
     */
    private val sqlt_in: InternalDatabase by lazy {
        InternalDatabase(applicationContext)
    }
    /**
     * Lazily opened working database for the report being handled. openNewMonitoringForm empties
     * its tables, and handleReportChoice reads observation counts from it after an import.
     */
    private val sqlt: ExternalDatabase by lazy {
        ExternalDatabase(applicationContext)
    }

    /**
     * Both list views and the tab host are looked up again each time tabForReport inflates a new
     * dialog, so they refer to the most recent dialog only.
     */
    lateinit var tab_report_listview: ListView

    lateinit var report_tabhost: TabHost

    /**
     * Stays 0 until a row in the report dialog is clicked. tabForReport resets it to 0 so a choice
     * made in an earlier dialog cannot trigger an edit or upload.
     */
    private var item_slected_flag = 0
    /**
     * Becomes 1 only after GetObservationList succeeds, and is reset to 0 when a different user
     * logs in. Opening projects, new forms and the edit tab all require it.
     */
    private var synced_from_server_flag = 0

    /**
     * Rebuilt by tabLoadListViewDataForUpload. tabListData holds folders without the "U_" prefix
     * and UtabListData holds those with it, while list_folder keeps the raw folder names.
     */
    private lateinit var tabListData: ArrayList<ReportListviewModel>
    private lateinit var list_folder: ArrayList<String>

    private lateinit var UtabListData: ArrayList<ReportListviewModel>
    lateinit var u_tab_report_listview: ListView


    /**
     * Shared preference store. pref.init must run in onCreate before any of its properties are
     * read.
     */
    private val pref = PreferenceDelegate

    /**
     * Sync endpoint, used by GetObservationList with a multipart POST that carries only the email.
     */
    private val url_cons = "https://monitoring.example/api/fetchData/SyncData"

    /**
     * Login endpoint, called by GetUserDetail as a multipart POST and by GetRegistrationDetail as
     * a GET with the same two parameters. url_call_api receives the uploaded report database.
     */
    private val url_getRegistrationInfo = "https://monitoring.example/api/fetchData/CheckUser"
    private val url_call_api = "https://monitoring.example/api/Service/ProjectSync"
    /**
     * Project IDs read from sqlt_in by getProjectsOnly(""). They are loaded in onCreate and
     * reloaded after a successful sync, and editReport refuses any report whose leading ID is not
     * in this list.
     */
    private var projectLists: ArrayList<String> = arrayListOf()

    /**
     * Checks login first, then sync, so a user who is neither logged in nor synced sees only the
     * login alert. finish() closes the home screen once the next one has been started.
     */
    fun openProjectActivity(view: View) {
        if (user_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया लगइन गर्नुहोस्"
            )
            return
        }
        if (synced_from_server_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया सर्भरबाट सिंक गर्नुहोस्"
            )
            return
        }
        startActivity(Intent(this, ProjectActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * The guards run before the table clearing, so nothing in sqlt is touched when the user is not
     * logged in or not synced.
     */
    fun openNewMonitoringForm(view: View) {
        if (user_flag == 0) {
            alertMessage(
               "Alert!",
                this,
                "कृपया लगइन गर्नुहोस्"
            )
            return
        }
        if (synced_from_server_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया सर्भरबाट सिंक गर्नुहोस्"
            )
            return
        } else {

            // The four working tables are emptied before InitialDetailsActivity starts, so a new
            // report never begins with rows left over from a report imported earlier for editing
            // or upload.
            sqlt.emptyTable("initial_details")
            sqlt.emptyTable("general_details")
            sqlt.emptyTable("construction_observation_detail")
            sqlt.emptyTable("file")

            startActivity(Intent(this, InitialDetailsActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }

    /**
     * Needs both login and sync, because editing checks the report's project ID against
     * projectLists, which only a sync fills. It opens the dialog with marker 1, the edit mode.
     */
    fun openEditReportTab(view: View) {
        if (user_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया लगइन गर्नुहोस्"
            )
            return
        }
        if (synced_from_server_flag == 0) {
            alertMessage(
               "Alert!",
                this,
                "कृपया सर्भरबाट सिंक गर्नुहोस्"
            )
        } else {
            tabForReport(1);
        }
    }


    /**
     * Requires only login, not sync. It opens the report dialog with marker 0, which labels the
     * button SYNC and routes the choice to the upload branch of handleReportChoice.
     */
    fun openSyncReportTab(view: View) {
        if (user_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया लगइन गर्नुहोस्"
            )
            return
        }
        tabForReport(0)
    }


    /**
     * The arrow icon points down while the panel is open and up while it is closed.
     * isUtilityClicked is set before slidedup, so the flag and the icon always change together.
     */
    fun toggleUtilityMenu(view: View) {

        if (!isUtilityClicked) {
            isUtilityClicked = true
            binding.tvUtility.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.arrow_down_float,
                0,
                0,
                0
            )

            val container = binding.llForms
            val cardView = binding.cvUtility
            val viewsToAnimate = arrayOf<View>(binding.llUtility)
            slidedup(
                container,
                1,
                cardView,
                viewsToAnimate,
                isUtilityClicked
            )
        } else {
            binding.tvUtility.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.arrow_up_float,
                0,
                0,
                0
            )
            slideDown(binding.llUtility, 1, binding.cvUtility)
            animateViewFromBottomToTop(binding.llForms)
            isUtilityClicked = false
        }
    }

    /**
     * Setting connection to 2 before execute makes CheckConnectivity start GetObservationList once
     * the network check succeeds.
     */
    fun checkConnectionForSync(view: View) {
        if (user_flag == 0) {
            alertMessage(
                "Alert!",
                this,
                "कृपया लगइन गर्नुहोस्"
            )
            return
        }
        connection = 2
        CheckConnectivity().execute()
    }

    /**
     * Unlike the report actions, the map opens with no login or sync check.
     */
    fun openMapsActivity(view: View) {
        startActivity(Intent(this, MapsActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    fun handleReportChoice (upload_marker:Int, dialog:DialogInterface, which:Int) {
        // With nothing selected, only a warning appears and the marker is ignored. Selection comes
        // from the list click handlers, which set item_slected_flag to 1.
        if (item_slected_flag == 0) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Warning!!!!")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage("कुनै रिपोर्ट चयन गरिएको छैन। कृपया एउटा रिपोर्ट चयन गर्नुहोस्।")
                .setPositiveButton("OK", ActivityDialogClickListener.dismissWarningDialog)
            builder.show()

        } else {
            // upload_marker is the value tabForReport was opened with: 1 for edit, anything else
            // for upload.
            if (upload_marker == 1) {
                editReport()
            } else {
                // The upload branch first loads the chosen report's database. The counts are read
                // from sqlt only when that import returns true, so a failed import leaves
                // row_count at 0.
                val flag: Boolean = importDBFromSdCard(_report)
                var empty_truth: Int
                var row_count = 0
                if (flag) {
                    empty_truth = sqlt.getEmptyObservationCount();
                    row_count = sqlt.getRowCount("construction_observation_detail");
                } else {
                    empty_truth = 0;
                }

                // Example: the import succeeds with 3 observation rows, 0 of them empty, so
                // uploadReport asks for confirmation. With 3 rows and 1 empty, the incomplete
                // warning shows. With 0 rows, or after a failed import, the no-observation warning
                // shows instead.
                if (empty_truth == 0 && row_count > 0) {
                    uploadReport();
                } else if (row_count == 0) {
                    alertMessage(
                        "Warning!!",
                        this@HomeActivity,
                        "कुनै अवलोकन लिइएको छैन।\n कृपया अपलोड गर्न कम्तिमा एउटा अवलोकन भर्नुहोस्।"
                    )
                } else {
                    alertMessage(
                        "Warning!!",
                        this@HomeActivity,
                        "यस फाइलका केही अवलोकनहरू पूरा भएका छैनन्।\nकृपया आवश्यक भएमा पूरा गर्नुहोस् अन्यथा अवलोकन मेटाउनुहोस्।"
                    )
                }
            }
        }
    }


    fun selectReportItem (parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The row's visible text is the report's folder name, and every later step uses it as is.
        // view must not be null.
        _report = (view!!.findViewById<View>(R.id.backup_report_name) as TextView).text.toString()
        item_slected_flag = 1
    }

    /**
     * Same effect as selectReportItem, for the uploaded list. Both handlers write the same fields,
     * so the row clicked last in either tab is the one used.
     */
    fun selectUploadedReport (parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        _report = (view!!.findViewById<View>(R.id.backup_report_name) as TextView).text.toString()
        item_slected_flag = 1
    }

    /**
     * Deletes every direct entry of the report folder first, because File.delete removes a
     * directory only when it is empty. Only the result of the final folder delete decides which
     * toast appears.
     */
    fun deleteReportConfirmed (alertDialog: androidx.appcompat.app.AlertDialog, dialog: DialogInterface, which: Int) {
        val _folderm = getFileFolder(_report)
        if (_folderm.isDirectory) {
            for (s in _folderm.list()) {
                File(_folderm, s).delete()
            }
        }
        val isFolderDeleted = _folderm.delete()
        // The dialog passed in is dismissed before the toast, whether or not the delete worked.
        alertDialog.dismiss()
        if (isFolderDeleted) {
            Toast.makeText(
                this@HomeActivity,
                "$_report रिपोर्ट सफलतापूर्वक मेटियो।",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                this@HomeActivity,
                "$_report रिपोर्ट मेटाउन असफल भयो ।",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Setting connection to 3 before the check makes CheckConnectivity start PostUploadFile. The
     * file sent is the one named by `_report` at that moment.
     */
    fun confirmUpload (dialog:DialogInterface, which:Int){
        connection = 3
        CheckConnectivity().execute()
    }

    /**
     * Dismisses the dialog that invoked it, fills in a default text only when the last task left
     * message empty, then shows the message.
     */
    fun showUnregisteredDeviceAlert (dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (message == "") message = "उपकरण दर्ता गरिएको छैन"
        alertMessage("Warning!", this, message)
    }

    fun showInactiveAccountToast (dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Toast.makeText(applicationContext, "निष्क्रिय खाता", Toast.LENGTH_LONG).show()
    }

    /**
     * Same pattern as showUnregisteredDeviceAlert, with an invalid-credentials default for when
     * the server gave no message.
     */
    fun showInvalidCredentialsAlert (dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (message == "") message = "गलत युजरनेम वा पासवर्ड"
        alertMessage("Warning!", this, message)
    }


    /**
     * Does nothing when the folder is missing. The substring(0, 2) call needs a name of at least
     * two characters; rows from tabLoadListViewDataForUpload meet this, since it lists only names
     * longer than seven characters.
     */
    fun editReport() {
        val _folder = getFileFolder(_report)
        if (_folder.exists()) {
            val prev_file_name = _report
            var rfm = _report;
            // A "U_" prefix marks a report that is already uploaded. pref.uploaded records that,
            // and the prefix is stripped so the project ID is the text before the first remaining
            // underscore.
            var type = rfm.substring(0, 2);
            if (type == "U_") {
                pref.uploaded = 1;
                rfm = rfm.substring(2);
            } else {
                pref.uploaded = 0;
            }
            val substringed_db_name = rfm
            // Example: folder "U_P12_site" gives uploaded 1, rfm "P12_site" and project ID "P12".
            // Folder "P12_site" gives uploaded 0 and the same ID. With no underscore at all, the
            // whole name is taken as the ID.
            val file_rename_temp_project = substringed_db_name.split("_")

            if (projectLists.contains<String>(file_rename_temp_project[0])) {
                val truth: Boolean = importDBFromSdCard(_report)
                if (truth) {
                    // pref.db_name keeps the full folder name, prefix included, while the intent
                    // carries the stripped name. Nothing is started if the import returns false.
                    pref.db_name = prev_file_name;
                    val intent = Intent(this@HomeActivity, InitialDetailsActivity::class.java)
                    intent.putExtra("substringed_db_name", substringed_db_name)
                    intent.putExtra("edit", 1)
                    startActivity(intent)
                    finish()
                }
            } else {
                alertMessage(
                    "Alert!",
                    this@HomeActivity,
                    "योजना आईडी (" + file_rename_temp_project[0] + ") लगइन गरिएको प्रयोगकर्तासँग सम्बन्धित छैन।"
                );
            }
        }
    }


    /**
     * Back first collapses an open utility panel, repeating the closing half of toggleUtilityMenu.
     * Only when the panel is closed does it fall through to the default handling.
     */
    override fun onBackPressed() {
        if (isUtilityClicked) {
            binding.tvUtility.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.arrow_up_float,
                0,
                0,
                0
            )
            slideDown(binding.llUtility, 1, binding.cvUtility)
            animateViewFromBottomToTop(binding.llForms)
            isUtilityClicked = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Restores credentials, flags, municipality code and group from pref on every creation, so
     * login and sync state set by an earlier instance apply to this one.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pref.init(applicationContext)


        __username = pref.username
        __password = pref.password

        synced_from_server_flag = pref.synced_from_server_flag
        user_flag = pref.user_flag
        municipality_code = pref.municipality_code
        group = pref.group
        Version = 8

        // The create-project card is hidden but still gets a listener. Each card gets a
        // HomeViewClickListener built with this activity and its own code number.
        binding.cvCreateProject.visibility = View.GONE
        projectLists = sqlt_in.getProjectsOnly("")

        binding.cvCreateProject.setOnClickListener(HomeViewClickListener(this, 0))
        binding.cvNewMonitoring.setOnClickListener(HomeViewClickListener(this, 6))
        binding.cvEditMonitoring.setOnClickListener(HomeViewClickListener(this, 2))
        binding.cvUpload.setOnClickListener(HomeViewClickListener(this, 3))
        binding.cvUtility.setOnClickListener(HomeViewClickListener(this, 4))
        binding.cvSync.setOnClickListener(HomeViewClickListener(this, 5))
        binding.cvViewMap.setOnClickListener(HomeViewClickListener(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_menu, menu)
        return true
    }

    /**
     * Only the login item is handled here; any other item goes to the superclass. The dialog is
     * prefilled with the stored credentials.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_login) {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.user_detail, null)
            val builder = AlertDialog.Builder(this)
            builder.setView(dialogView)

            val enter_username = dialogView.findViewById<EditText>(R.id.username)
            val enter_password = dialogView.findViewById<EditText>(R.id.password)
            val validate_username = pref.username
            val validate_password = pref.password
            enter_username.setText(validate_username)
            enter_password.setText(validate_password)

            builder.setCancelable(false)
                .setPositiveButton(
                    "Set",DialogInterface.OnClickListener { _, _ ->
                        prev_username = pref.username
                        pref.username = ""
                        pref.password = ""
                        // trim { it <= ' ' } removes leading and trailing spaces and control
                        // characters, so a field holding only those becomes empty and is rejected.
                        val curr_username = enter_username.text.toString().trim { it <= ' ' }
                        val curr_password = enter_password.text.toString().trim { it <= ' ' }
                        if (curr_username == "" || curr_password == "") {
                            user_flag = 0
                            Toast.makeText(
                                applicationContext,
                                "प्रयोगकर्ता नाम वा पासवर्ड खाली छ",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            __username = curr_username
                            __password = curr_password
                            connection = 1
                            CheckConnectivity().execute()
                        }
                    }
                )
                .setNegativeButton(
                   "Cancel", ActivityDialogClickListener.cancelLoginDialog
                )

            val alert = builder.create()
            alert.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Example: _report "P12_site" renames the folder to "U_P12_site", then renames its
     * "P12_site.db" to "U_P12_site.db" so the database name matches the new folder name. Names
     * starting with "U" are skipped, and `_report` itself is not changed.
     */
    fun renameFolder() {

        if (_report.substring(0, 1) != "U") {
            val _folder = this.getFileFolder(_report)
            val _folderm = this.getFileFolder("U_$_report")

            if (_folder.exists()) {
                if (_folder.renameTo(_folderm)) {
                    val file = this.getFile("U_$_report/", "$_report.db")
                    val uploaded_file = this.getFile("U_$_report/", "U_$_report.db")

                    // The inner file is renamed only after the folder rename has succeeded and the
                    // new folder exists. If the folder rename fails, nothing is changed.
                    if (_folderm.exists()) {
                        file.renameTo(uploaded_file)
                    }
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with two tabs, for not-uploaded and uploaded reports. The
     * positive button is labelled EDIT for marker 1 and SYNC otherwise. The marker is passed to
     * ListDialogListener along with this activity.
     */
    fun tabForReport(upload_marker: Int) {

        val positive_type: String = if (upload_marker == 1) {
            "EDIT"
        } else {
            "SYNC"
        }

        val layoutInflater = LayoutInflater.from(this)

        val manager = LocalActivityManager(this, true);
        val dialogview = layoutInflater.inflate(R.layout.tab_layout_for_sync, null)
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialog.setView(dialogview)


        // The lists must be rebuilt before the adapters are made, because each adapter keeps the
        // list it is given.
        this.tabLoadListViewDataForUpload()

        val listAdapter = ListviewAdapter(
            this,
            R.layout.layout_upload_report_listview_row,
            tabListData
        )

        tab_report_listview = dialogview.findViewById<ListView>(R.id.tab_report_listview)

        u_tab_report_listview = dialogview.findViewById<ListView>(R.id.u_tab_report_listview)


        tab_report_listview.adapter = listAdapter


        val ulistAdapter = ListviewAdapter(
            this,
            R.layout.layout_upload_report_listview_row,
            UtabListData
        )
        u_tab_report_listview.adapter = ulistAdapter


        this.item_slected_flag = 0


        report_tabhost = dialogview.findViewById<TabHost>(R.id.report_tabhost)
        // TabHost.setup must run before addTab. The tab contents are the two list views already
        // inside the inflated layout.
        report_tabhost.setup(manager)


        // Each list gets a HomeItemClickListener with its own code: 0 for the not-uploaded list
        // and 1 for the uploaded list.
        tab_report_listview.onItemClickListener = HomeItemClickListener(this, 0)
        u_tab_report_listview.onItemClickListener = HomeItemClickListener(this, 1)
        // Tab 1
        val spec11 = report_tabhost.newTabSpec("अपलोड नगरिएका");
        spec11.setContent(R.id.tab_report_listview);
        spec11.setIndicator("अपलोड नगरिएका");
        report_tabhost.addTab(spec11);
        // Tab 2
        val spec3 = report_tabhost.newTabSpec("अपलोड गरिएका");
        spec3.setContent(R.id.u_tab_report_listview);
        spec3.setIndicator("अपलोड गरिएका");
        report_tabhost.addTab(spec3);

        alertDialog.setCancelable(false)
            .setPositiveButton(positive_type, ListDialogListener(this, upload_marker))
            .setNegativeButton(
                "CANCEL",  ActivityDialogClickListener.cancelReportDialog
            )
        val alert = alertDialog.create()
        alert.show()

        // In edit mode, a long press on a not-uploaded row selects it and asks for confirmation
        // before deleting; the uploaded list gets no long-press action. The listener is attached
        // after show(), and it returns false, so the long press is not consumed.
        if (upload_marker == 1) {
            tab_report_listview.onItemLongClickListener =
                AdapterView.OnItemLongClickListener { adapterView, view, i, l ->
                    _report = view.findViewById<TextView>(R.id.backup_report_name).text.toString()
                    this.item_slected_flag = 1
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Alert!!!!")
                    builder.setIcon(android.R.drawable.ic_dialog_alert)
                    builder.setMessage("\nके तपाईं रिपोर्ट मेटाउन निश्चित हुनुहुन्छ $_report?\nनोट: रिपोर्ट मेटाउँदा यससँग सम्बन्धित सबै फाइलहरू मेटिन्छ।")
                        .setPositiveButton(
                            "Delete", DialogClickListener(this, alert)
                        )
                        .setNegativeButton("Cancel", ActivityDialogClickListener.dismissReportDeleteDialog)

                    builder.show()
                    false
                }
        }
    }


    /**
     * Scans the report folders and sorts each name longer than seven characters into one of two
     * lists by its first two characters. Example: "U_P12_site" (10 characters) goes to
     * UtabListData, "P123_abcd" (9) goes to tabListData, and "P12_ab" (6) is left out of both.
     */
    fun tabLoadListViewDataForUpload() {
        // Both lists are replaced by new objects, so adapters made by earlier calls keep their old
        // lists and are not affected.
        tabListData = arrayListOf()
        UtabListData = arrayListOf()
        var model: ReportListviewModel
        tabListData.clear()
        UtabListData.clear()
        list_folder = this.listOfFolders()

        val size = list_folder.size;
        for (i in 0 until size) {
            var rfm = list_folder[i];
            if (rfm.length > 7) {
                model = ReportListviewModel()
                model.report_name = rfm;
                var ruptype = rfm.substring(0, 2);
                if (ruptype == "U_") {
                    UtabListData.add(model)
                } else {
                    ruptype = rfm.substring(0, 2);
                    if (ruptype != "U_") {
                        tabListData.add(model)
                    }
                }
            }

        }
    }


    /**
     * Only asks for confirmation. The OK button gets a HomeDialogListener with code 0, and Cancel
     * just dismisses.
     */
    fun uploadReport() {
        val alertDialog1 = AlertDialog.Builder(this@HomeActivity)
        alertDialog1.setTitle("Alert!!!")
        alertDialog1.setMessage("के तपाइँ सर्भरमा परियोजना अपलोड गर्न निश्चित हुनुहुन्छ?\nअपलोड गर्न केही समय लाग्न सक्छ।")
        alertDialog1.setPositiveButton(
            "OK", HomeDialogListener(
                this@HomeActivity, 0
            )
        )
        alertDialog1.setNegativeButton(
            "Cancel", ActivityDialogClickListener.dismissUploadDialog
        )
        alertDialog1.show()
    }

    /**
     * Shows a non-cancelable progress dialog and tests the network in the background. On success
     * it leaves that dialog open for the task it starts next, which updates the message and
     * dismisses the dialog when done.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CheckConnectivity : AsyncTask<String, Void, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog = ProgressDialog(this@HomeActivity)
            pDialog!!.setMessage("जडान जाँच गर्दै.....")
            pDialog!!.setIndeterminate(false)
            pDialog!!.setCancelable(false)
            pDialog!!.show()
        }

        /**
         * Walks every network the system reports and acts only on a connected WIFI or MOBILE one,
         * matched without regard to case. A 200 response from the fixed URL returns true and any
         * other code falls back to isOnline(). An exception returns false at once, without trying
         * the remaining networks.
         */
        override fun doInBackground(vararg voids: String?): Boolean {
            var type: String?
            var networkInfo: NetworkInfo
            val manager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfoList = manager.allNetworkInfo

            for (index in networkInfoList.indices) {
                networkInfo = networkInfoList[index]
                type = networkInfo.typeName

                if (type.equals("WIFI", ignoreCase = true)) {
                    if (networkInfo.isConnected) {
                        try {
                            val url = URL("http://www.google.com.np")
                            val httpURLConnection = url.openConnection() as HttpURLConnection
                            // In HttpURLConnection a connect timeout of 0 means no timeout, so the
                            // background thread waits until the connection either succeeds or
                            // fails.
                            httpURLConnection.connectTimeout = 0
                            httpURLConnection.connect()
                            val responseCode = httpURLConnection.responseCode
                            httpURLConnection.disconnect()
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                return true
                            }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                            return false
                        } catch (e: IOException) {
                            e.printStackTrace()
                            return false
                        }
                        if (isOnline()) {
                            return true
                        }
                    }
                }
                if (type.equals("MOBILE", ignoreCase = true)) {
                    if (networkInfo.isConnected) {
                        try {
                            val url = URL("http://www.google.com.np")
                            val httpURLConnection = url.openConnection() as HttpURLConnection
                            httpURLConnection.connectTimeout = 0
                            httpURLConnection.connect()
                            val responseCode = httpURLConnection.responseCode
                            httpURLConnection.disconnect()
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                return true
                            }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                            return false
                        } catch (e: IOException) {
                            e.printStackTrace()
                            return false
                        }
                        if (isOnline()) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * On failure the progress dialog is dismissed here, because no follow-on task will do it.
         * A connection code other than 1, 2 or 3 starts nothing and leaves the dialog showing.
         */
        override fun onPostExecute(result: Boolean) {

            super.onPostExecute(result)
            if (result) {
                if (connection == 1) {
                    GetUserDetail().execute()
                }
                if (connection == 2) {
                    GetObservationList().execute()
                }
                if (connection == 3) {
                    PostUploadFile().execute()
                }
            } else {
                dismissProgressDialog(this@HomeActivity)
                alertMessage(
                    "Error",
                    this@HomeActivity,
                    "इन्टरनेट जडान छैन!"
                )
            }
        }
    }

    /**
     * Runs the same checks as CheckConnectivity, except that an exception is only logged and the
     * loop goes on to isOnline() and the other networks. On success it acts only on connection 1:
     * it reloads the credentials from pref and starts GetRegistrationDetail.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CheckConnectivity2 : AsyncTask<String, Void, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog = ProgressDialog(this@HomeActivity)
            pDialog!!.setMessage("इन्टरनेट जाँच गर्दै.....")
            pDialog!!.setIndeterminate(false)
            pDialog!!.setCancelable(false)
            pDialog!!.show()
        }

        override fun doInBackground(vararg voids: String?): Boolean {
            var type: String?
            var networkInfo: NetworkInfo
            val manager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfoList = manager.allNetworkInfo

            for (i in networkInfoList.indices) {
                networkInfo = networkInfoList[i]
                type = networkInfo.typeName

                if (type.equals("WIFI", ignoreCase = true)) {
                    if (networkInfo.isConnected) {
                        try {
                            val url = URL("http://www.google.com.np")
                            val httpURLConnection = url.openConnection() as HttpURLConnection
                            httpURLConnection.connectTimeout = 0
                            httpURLConnection.connect()
                            val responseCode = httpURLConnection.responseCode
                            httpURLConnection.disconnect()
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                return true
                            }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (isOnline()) {
                            return true
                        }
                    }
                }
                if (type.equals("MOBILE", ignoreCase = true)) {
                    if (networkInfo.isConnected) {
                        try {
                            val url = URL("http://www.google.com.np")
                            val httpURLConnection = url.openConnection() as HttpURLConnection
                            httpURLConnection.connectTimeout = 0
                            httpURLConnection.connect()
                            val responseCode = httpURLConnection.responseCode
                            httpURLConnection.disconnect()
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                return true
                            }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (isOnline()) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {

            super.onPostExecute(result)
            if (result) {
                if (connection == 1) {
                    __username = pref.username
                    __password = pref.password
                    GetRegistrationDetail().execute()
                }
            } else {
                dismissProgressDialog(this@HomeActivity)
                alertMessage(
                    "Warning!!",
                    this@HomeActivity,
                    "इन्टरनेट जडान छैन!"
                )
            }
        }
    }

    /**
     * Sends the credentials with a GET and turns the response into a code for onPostExecute.
     * Success 1 gives 5, 2 and 3 pass through, and any other value gives 0. No response gives 4,
     * and a JSONException gives 4 with the exception text in message.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GetRegistrationDetail : AsyncTask<String, Void, Int>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg voids: String?): Int {

            message = ""

            try {
                val params: MutableList<NameValuePair> = ArrayList()
                params.add(BasicNameValuePair("email", __username))
                params.add(BasicNameValuePair("password", __password))

                val json = jsonParser?.makeHttpRequest(url_getRegistrationInfo, "GET", params)
                if (json != null) {
                    Log.d("Single Record Details", json.toString())
                    val success = json.getInt("success")
                    // app_version is read with getInt, so a response without that key throws
                    // JSONException and ends in code 4. A success of 1 without "user_type" ends
                    // the same way.
                    app_version = json.getInt("app_version")
                    return when (success) {
                        1 -> {
                            json.getString("user_type")
                            getFile("", _report)
                            5
                        }
                        2 -> 2
                        3 -> 3
                        else -> 0
                    }
                } else {
                    message = "सर्भरबाट कुनै प्रतिक्रिया छैन"
                    return 4
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                message = "Exception caught: $e"
                return 4
            }
        }

        /**
         * For codes 0, 2 and 3, the update alert replaces the usual message whenever the server
         * version is newer. Its OK button gets a HomeDialogListener carrying the same code as the
         * result.
         */
        override fun onPostExecute(result: Int) {

            dismissProgressDialog(this@HomeActivity)

            when (result) {
                0 -> {
                    if (Version < app_version) {
                        val dialogBuilder = AlertDialog.Builder(this@HomeActivity)
                        dialogBuilder.setTitle("Alert!!!")
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                            .setPositiveButton(
                                "OK", HomeDialogListener(
                                    this@HomeActivity, 1
                                )
                            )
                        dialogBuilder.show()
                    } else {
                        if (message == "") message = "उपकरण दर्ता गरिएको छैन"
                        alertMessage(
                            "Warning!",
                            this@HomeActivity,
                            message
                        )
                    }
                }

                2 -> {
                    if (Version < app_version) {
                        val dialogBuilder = AlertDialog.Builder(this@HomeActivity)
                        dialogBuilder.setTitle("Alert!!!")
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                            .setPositiveButton(
                                "OK", HomeDialogListener(
                                    this@HomeActivity, 2
                                )
                            )
                        dialogBuilder.show()
                    } else {
                        Toast.makeText(
                            applicationContext,
                            "निष्क्रिय खाता",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                3 -> {
                    if (Version < app_version) {
                        val dialogBuilder = AlertDialog.Builder(this@HomeActivity)
                        dialogBuilder.setTitle("Alert!!!")
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                            .setPositiveButton(
                                "OK", HomeDialogListener(
                                    this@HomeActivity, 3
                                )
                            )
                        dialogBuilder.show()
                    } else {
                        if (message == "") message = "गलत युजरनेम वा पासवर्ड"
                        alertMessage(
                            "Warning!",
                            this@HomeActivity,
                            message
                        )
                    }
                }

                // Code 4 shows whatever message doInBackground stored: the no-response text or the
                // exception text.
                4 -> Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

                5 -> Toast.makeText(
                    applicationContext,
                    "केहि गलत भयो। फेरि प्रयास गर्नुहोस।",
                    Toast.LENGTH_SHORT
                ).show()

                110 -> {
                    if (Version < app_version) {

                        val dialogBuilder = AlertDialog.Builder(this@HomeActivity)
                        dialogBuilder.setTitle("Alert!!!")
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                            .setPositiveButton(
                                "OK", ActivityDialogClickListener.dismissRegistrationDialog
                            )
                        dialogBuilder.show()
                    }
                }

                111 -> {
                    val dialogBuilder = AlertDialog.Builder(this@HomeActivity)
                    dialogBuilder.setTitle("Error!!!")
                    dialogBuilder.setMessage("Zip फाइल बिग्रिएको छ, कृपया फेरि सिंक गर्ने प्रयास गर्नुहोस्")
                        .setPositiveButton(
                            "Ok", ActivityDialogClickListener.ignoreRegistrationDialogClick
                        )
                    dialogBuilder.show()
                }

                else -> Toast.makeText(
                    applicationContext,
                    "केहि गलत भयो। फेरि प्रयास गर्नुहोस।",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Sends the credentials as a multipart POST and classifies the "result" field: 1 is success, 2
     * an inactive account, 3 wrong credentials, and anything else an unregistered device. Codes 1,
     * 2 and 3 are returned as is, and every other path returns 0 with message set.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GetUserDetail : AsyncTask<String, Void, Int>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Relies on the progress dialog that CheckConnectivity created and left open.
            pDialog!!.setMessage("Checking User ...")
        }

        override fun doInBackground(vararg voids: String?): Int {

            message = ""

            try {
                val builder = MultipartEntityBuilder.create()
                builder.addTextBody("email", __username)
                builder.addTextBody("password", __password)

                val json = jsonParser?.makePostHttpRequest(url_getRegistrationInfo, applicationContext, builder)

                Log.d("Single Record Details", json.toString())
                if (json == null) {
                    message = "सर्भरबाट कुनै प्रतिक्रिया छैन"
                    return 0
                }
                val success = json.getInt("result")
                // app_version changes only when the key is present, so an older value stays in
                // place otherwise. The server's "message", when present, overrides each default
                // text.
                if (json.has("app_version")) app_version = json.getInt("app_version")
                when (success) {
                    1 -> {
                        // user_flag, municipality_code and group are set here on the background
                        // thread, but pref is written only in onPostExecute.
                        user_flag = 1
                        message = if (json.has("message")) json.getString("message") else "प्रयोगकर्ता विवरणहरू सफलतापूर्वक सेट गरियो"

                        if (json.has("municipality_code")) municipality_code =
                            json.getString("municipality_code")
                        if (json.has("group")) group = json.getString("group")

                        return 1
                    }
                    2 -> {
                        user_flag = 0
                        message = if (json.has("message")) json.getString("message") else "Inactive Account"
                        return 2
                    }
                    3 -> {
                        user_flag = 0
                        message = if (json.has("message")) json.getString("message") else "गलत युजरनेम वा पासवर्ड"
                        return 3
                    }
                    else -> {
                        user_flag = 0
                        message = if (json.has("message")) json.getString("message") else "दर्ता नगरिएको यन्त्र"
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                message = e.message.toString()
            }

            // Fall back to a generic message when none was set
            if (message.isEmpty()) {
                message = "केहि गलत भयो!!"
            }
            return 0
        }

        override fun onPostExecute(result: Int?) {
            // The version alert is checked first for every result, success included, and the
            // result handling below still runs after it.
            if (Version < app_version) {
                val builder = AlertDialog.Builder(this@HomeActivity)
                builder.setTitle("Alert!!!")
                builder.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                    .setPositiveButton(
                        "OK", ActivityDialogClickListener.dismissUserVersionDialog
                    )
                builder.show()
            }

            // result is nullable here; a null value falls to the else branch and is handled like a
            // failure.
            when (result) {
                1 -> {
                    // A different user invalidates the earlier sync, so forms stay locked until
                    // GetObservationList succeeds again, after a restart too.
                    if (prev_username != __username) {
                        synced_from_server_flag = 0
                        pref.synced_from_server_flag = 0
                    }
                    // On success, the trimmed credentials become the stored ones, along with the
                    // municipality code, group and user_flag 1.
                    user_flag = 1
                    pref.username = __username
                    pref.password = __password
                    pref.municipality_code= municipality_code
                    pref.group = group
                    pref.user_flag = user_flag
                    dismissProgressDialog(this@HomeActivity)
                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                }
                // An inactive account clears all stored login data and shows the message as a long
                // toast. Every other failure clears the same data but shows an alert instead.
                2 -> {
                    user_flag = 0
                    pref.username = ""
                    pref.password = ""
                    pref.municipality_code = ""
                    pref.group = ""
                    pref.user_flag = 0
                    dismissProgressDialog(this@HomeActivity)
                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                }
                else -> {
                    user_flag = 0
                    pref.username = ""
                    pref.password = ""
                    pref.municipality_code = ""
                    pref.group = ""
                    pref.user_flag = 0
                    dismissProgressDialog(this@HomeActivity)
                    alertMessage(
                        "Warning!",
                        this@HomeActivity,
                        message
                    )
                }
            }
        }
    }

    /**
     * Downloads the reference data for the logged-in email and rewrites the local tables in a
     * fixed order: observation items, projects, provinces, districts, municipalities and general
     * details. Only a success value of 1 returns true. A value of 0 uses the server's message or a
     * default, and any other value returns false with message empty.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GetObservationList : AsyncTask<String, Void, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog!!.setMessage("अवलोकन बिषयहरू र वस्तुहरू प्राप्त गर्दै...")
        }

        override fun doInBackground(vararg strings: String?): Boolean {
            var success: Int?
            message = ""
            try {
                val builder = MultipartEntityBuilder.create()
                builder.addTextBody("email", __username)
                val json = jsonParser?.makePostHttpRequest(url_cons, applicationContext, builder)
                if (json != null) {
                    Log.d("Single Record Details", json.toString())
                    success = json.getInt("success")
                    if (json.has("app_version")) app_version = json.getInt("app_version")

                    return when (success) {
                        1 -> {
                            var jSONArray: JSONArray = json.getJSONArray("observation_type")
                            var jSONObject: JSONObject
                            var responsetextType: String
                            var responsetextCat: String
                            var responsetextItem: String
                            var responsetextSubItem: String
                            // All rows are parsed before the table is emptied and refilled, so a
                            // JSONException inside one array leaves that table as it was, although
                            // tables earlier in the order have already been replaced. An empty
                            // array leaves its table untouched.
                            if (jSONArray.length() != 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)
                                    responsetextType = jSONObject.getString("Type").trim()
                                    responsetextCat = jSONObject.getString("Category").trim()
                                    responsetextItem = jSONObject.getString("Item").trim()
                                    responsetextSubItem = jSONObject.getString("SubItem").trim()

                                    val data = ContentValues()
                                    data.put("component", responsetextType)
                                    data.put("main_category", responsetextCat)
                                    data.put("items", responsetextItem)
                                    data.put("sub_items", responsetextSubItem)

                                    subData[i1] = data
                                }
                                sqlt_in.emptyTable("tbl_observation_items")
                                sqlt_in.insertData(
                                    subData,
                                    "tbl_observation_items",
                                    arrayOf(
                                        "component",
                                        "main_category",
                                        "items",
                                        "sub_items"
                                    )
                                )
                            }


                            var responsetextProjectID: String
                            var responsetextProjectName: String
                            var responsetextProjectType: String
                            var responsetextGeneralStatus: String
                            var responsetextFiscalYear: String
                            var responsetextWard: Int
                            var responseTextContractorType: String
                            var endFiscalYear: String
                            // getJSONArray throws when "projectList" or any later list key is
                            // missing. That lands in the JSONException handler and fails the whole
                            // sync.
                            jSONArray = json.getJSONArray("projectList")
                            if (jSONArray.length() != 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)
                                    responsetextProjectID =
                                        jSONObject.getString("ProjectId").trim()
                                    responsetextProjectName =
                                        jSONObject.getString("ProjectName").trim()
                                    responsetextProjectType =
                                        jSONObject.getString("ProjectType").trim()
                                    responsetextGeneralStatus =
                                        jSONObject.getString("GeneralStatus").trim()
                                    responsetextFiscalYear =
                                        jSONObject.getString("FiscalYear").trim()
                                    // Ward is read with getInt, so a non-numeric value throws and
                                    // fails the sync. ContractorType and EndFiscalYear are
                                    // optional and are stored as "" when absent.
                                    responsetextWard =
                                        jSONObject.getInt("Ward")
                                    responseTextContractorType =
                                        if (jSONObject.has("ContractorType")) {
                                            jSONObject.getString("ContractorType").trim()
                                        } else "";
                                    endFiscalYear =
                                        if (jSONObject.has("EndFiscalYear")) {
                                            jSONObject.getString("EndFiscalYear").trim()
                                        } else ""

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so both that and an empty status are stored as "0".
                                    if (responsetextGeneralStatus.isEmpty() || responsetextGeneralStatus == "null") responsetextGeneralStatus = "0"

                                    val data = ContentValues()
                                    data.put("project_id", responsetextProjectID)
                                    data.put("project_name", responsetextProjectName)
                                    data.put("project_type", responsetextProjectType)
                                    data.put("general_status", responsetextGeneralStatus)
                                    data.put("fiscal_year", responsetextFiscalYear)
                                    data.put("ward", responsetextWard)
                                    data.put("contractor_type", responseTextContractorType)
                                    data.put("end_fiscal_year", endFiscalYear)

                                    subData[i1] = data
                                }
                                sqlt_in.emptyTable("tbl_projects")
                                sqlt_in.insertData(
                                    subData,
                                    "tbl_projects",
                                    arrayOf(
                                        "project_id",
                                        "project_name",
                                        "project_type",
                                        "general_status",
                                        "fiscal_year",
                                        "ward",
                                        "contractor_type",
                                        "end_fiscal_year"
                                    )
                                )
                            }


                            var province: String
                            var province_npali: String
                            var province_code: String
                            var province_model: ProvinceModel

                            jSONArray = json.getJSONArray("provinceList")
                            if (jSONArray.length() > 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)
                                    province = jSONObject.getString("ProvinceName")
                                    province_npali =
                                        jSONObject.getString("ProvinceNameNep")
                                    province_code = jSONObject.getString("ProvinceCode")

                                    province_model = ProvinceModel()
                                    // When the English name is JSON null, the Nepali name is
                                    // stored instead. Districts and municipalities below use the
                                    // same fallback.
                                    if (province == "null") province_model.province_name =
                                        province_npali
                                    else province_model.province_name = province
                                    province_model.province_code = province_code

                                    val data = ContentValues()
                                    data.put("province_name", province_model.province_name.trim())
                                    data.put("province_code", province_model.province_code.trim())

                                    subData[i1] = data
                                }

                                sqlt_in.emptyTable("province")

                                // Inserting into SQLite Database.
                                sqlt_in.insertData(
                                    subData,
                                    "province",
                                    arrayOf(
                                        "province_name",
                                        "province_code"
                                    )
                                )
                            }

                            var district_code: String
                            var district: String
                            var district_npali: String
                            var district_model: DistrictsModel
                            jSONArray = json.getJSONArray("districtList")
                            if (jSONArray.length() > 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)
                                    district_code = jSONObject.getString("DistrictCode")
                                    district = jSONObject.getString("DistrictName")
                                    district_npali =
                                        jSONObject.getString("DistrictNameNep")
                                    // Reuses the province_code variable declared for provinces;
                                    // each district row overwrites it.
                                    province_code = jSONObject.getString("ProvinceCode")


                                    district_model = DistrictsModel()
                                    district_model.district_code = district_code
                                    if (district == "null") district_model.district_name =
                                        district_npali
                                    else district_model.district_name = district
                                    district_model.province_code = province_code

                                    val data = ContentValues()
                                    data.put("district_code", district_model.district_code.trim())
                                    data.put("district_name", district_model.district_name.trim())
                                    data.put("province_code", district_model.province_code.trim())

                                    subData[i1] = data
                                }
                                sqlt_in.emptyTable("districts")

                                // Inserting into SQLite Database.
                                sqlt_in.insertData(
                                    subData, "districts", arrayOf(
                                        "district_code",
                                        "district_name",
                                        "province_code"
                                    )
                                )
                            }

                            var municipality: String
                            var municipality_npali: String
                            // This local municipality_code hides the field of the same name inside
                            // this block, so the sync does not change the logged-in user's
                            // municipality code.
                            var municipality_code: String
                            var district_code2: String
                            var province_code2: String
                            var municipality_model: MunicipalityModel

                            jSONArray = json.getJSONArray("municipalityList")
                            if (jSONArray.length() > 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)

                                    municipality =
                                        jSONObject.getString("MunName")
                                    municipality_npali =
                                        jSONObject.getString("MunNameNep")
                                    municipality_code =
                                        jSONObject.getString("MunCode")
                                    district_code2 =
                                        jSONObject.getString("DistrictCode")
                                    province_code2 =
                                        jSONObject.getString("ProvinceCode")

                                    municipality_model = MunicipalityModel()

                                    if (municipality == "null") municipality_model.mun_name =
                                        municipality_npali
                                    else municipality_model.mun_name = municipality
                                    municipality_model.mun_code = municipality_code
                                    municipality_model.district_code = district_code2
                                    municipality_model.province_code = province_code2

                                    val data = ContentValues()
                                    data.put("mun_name", municipality_model.mun_name.trim())
                                    data.put("mun_code", municipality_model.mun_code.trim())
                                    data.put("district_code", municipality_model.district_code.trim())
                                    data.put("province_code", municipality_model.province_code.trim())

                                    subData[i1] = data
                                }
                                sqlt_in.emptyTable("municipality")

                                // Inserting into SQLite Database.
                                sqlt_in.insertData(
                                    subData, "municipality", arrayOf(
                                        "mun_name",
                                        "mun_code",
                                        "province_code",
                                        "district_code"
                                    )
                                )
                            }

                            jSONArray = json.getJSONArray("generalList")

                            if (jSONArray.length() > 0) {
                                val subData = Array(jSONArray.length()) { ContentValues() }
                                val array_size = jSONArray.length()
                                for (i1 in 0 until array_size) {
                                    jSONObject = jSONArray.getJSONObject(i1)

                                    val uuid = jSONObject.getString("Uuid")
                                    val project_id = jSONObject.getString("ProjectId")
                                    val project_name =
                                        jSONObject.getString("ProjectName")
                                    val visit_date =
                                        jSONObject.getString("VisitDate")
                                    val monitoring_committee =
                                        jSONObject.getString("MonitoringCommittee")
                                    val extended_date =
                                        jSONObject.getString("ExtendedDate")
                                    val contact_person_name =
                                        jSONObject.getString("ContactPersonName")
                                    val contact_person_number =
                                        jSONObject.getString("ContactPersonNumber")
                                    val hoarding_board_in_public_place =
                                        jSONObject.getString("HoardingBoardInPublicPlace")
                                    val public_hearing_status=
                                        jSONObject.getString("PublicHearingStatus")
                                    val no_public_hearing_reason=
                                        jSONObject.getString("NoPublicHearingReason")
                                    val social_test_status=
                                        jSONObject.getString("SocialTestStatus")
                                    val no_social_test_reason=
                                        jSONObject.getString("NoSocialTestReason")
                                    val committee_formed_status=
                                        jSONObject.getString("CommitteeFormedStatus")
                                    val no_committee_formed_reason=
                                        jSONObject.getString("NoCommitteeFormedReason")
                                    val regular_local_monitoring_status=
                                        jSONObject.getString("RegularLocalMonitoringStatus")
                                    val no_regular_local_monitoring_reason=
                                        jSONObject.getString("NoRegularLocalMonitoringReason")
                                    val benefited_population =
                                        jSONObject.getString("BenefitedPopulation")
                                    val benefited_women_n_disadvantaged_hh_status =
                                        jSONObject.getString("BenefitedWomenNDisadvantagedHhStatus")
                                    val benefited_household =
                                        jSONObject.getString("BenefitedHousehold")
                                    val no_benefited_women_n_disadvantaged_hh_reason=
                                        jSONObject.getString("NoBenefitedWomenNDisadvantagedHhReason")
                                    val payment_recommendation=
                                        jSONObject.getString("PaymentRecommendation")
                                    val latitude =
                                        jSONObject.getString("Latitude")
                                    val longitude =
                                        jSONObject.getString("Longitude")
                                    val altitude =
                                        jSONObject.getString("Altitude")
                                    val nep_visit_date =
                                        jSONObject.getString("NepVisitDate")
                                    val general_file =
                                        jSONObject.getString("GeneralFile")

                                    val data = ContentValues()
                                    data.put("uuid", uuid)
                                    data.put("project_id", project_id)
                                    data.put("project_name", project_name)
                                    data.put("visit_date", visit_date)
                                    data.put("monitoring_committee", monitoring_committee)
                                    data.put("extended_date", extended_date)
                                    data.put("contact_person_name", contact_person_name)
                                    data.put("contact_person_number", contact_person_number)
                                    data.put("hoarding_board_in_public_place", hoarding_board_in_public_place)
                                    data.put("public_hearing_status",public_hearing_status)
                                    data.put("no_public_hearing_reason", no_public_hearing_reason)
                                    data.put("social_test_status",social_test_status)
                                    data.put("no_social_test_reason", no_social_test_reason)
                                    data.put("committee_formed_status",committee_formed_status)
                                    data.put("no_committee_formed_reason", no_committee_formed_reason)
                                    data.put("regular_local_monitoring_status",regular_local_monitoring_status)
                                    data.put("no_regular_local_monitoring_reason", no_regular_local_monitoring_reason)
                                    data.put("benefited_population", benefited_population)
                                    data.put("benefited_women_n_disadvantaged_hh_status", benefited_women_n_disadvantaged_hh_status)
                                    data.put("benefited_household", benefited_household)
                                    data.put("no_benefited_women_n_disadvantaged_hh_reason", no_benefited_women_n_disadvantaged_hh_reason)
                                    data.put("payment_recommendation", payment_recommendation)
                                    data.put("latitude", latitude)
                                    data.put("longitude", longitude)
                                    data.put("altitude", altitude)
                                    data.put("nep_visit_date", nep_visit_date)
                                    data.put("general_file", general_file)

                                    subData[i1] = data
                                }
                                sqlt_in.emptyTable("general_details")

                                // Inserting into SQLite Database.
                                sqlt_in.insertData(
                                    subData,
                                    "general_details",
                                    arrayOf(
                                        "uuid",
                                        "project_id",
                                        "project_name",
                                        "visit_date",
                                        "monitoring_committee",
                                        "extended_date",
                                        "contact_person_name",
                                        "contact_person_number",
                                        "hoarding_board_in_public_place",
                                        "public_hearing_status",
                                        "no_public_hearing_reason",
                                        "social_test_status",
                                        "no_social_test_reason",
                                        "committee_formed_status",
                                        "no_committee_formed_reason",
                                        "regular_local_monitoring_status",
                                        "no_regular_local_monitoring_reason",
                                        "benefited_population",
                                        "benefited_women_n_disadvantaged_hh_status",
                                        "benefited_household",
                                        "no_benefited_women_n_disadvantaged_hh_reason",
                                        "payment_recommendation",
                                        "latitude",
                                        "longitude",
                                        "altitude",
                                        "nep_visit_date",
                                        "general_file"
                                    )
                                )
                            }

                            // Reached only after every list has been processed without an
                            // exception.
                            message = "सिंक पूरा भयो"
                            true
                        }
                        0 -> {
                            message = if (json.has("message"))
                                json.getString("message") else "सिंक सफल भएन"
                            false
                        }
                        else -> false
                    }
                } else {
                    message =
                        "अवलोकन वस्तुहरू: सर्भरबाट कुनै प्रतिक्रिया छैन।"
                    return false
                }
            } catch (e: JSONException) {
                message = "Error: $e"
                e.printStackTrace()
                return false
            }
        }

        /**
         * Success marks the app as synced in both the field and pref, then reloads projectLists so
         * that editReport accepts projects that arrived in this sync.
         */
        override fun onPostExecute(result: Boolean) {
            dismissProgressDialog(this@HomeActivity)

            if (result) {
                synced_from_server_flag = 1
                pref.synced_from_server_flag = 1
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                projectLists = sqlt_in.getProjectsOnly("")
            } else {
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
            }

            // The update alert is shown after the result toast, whether or not the sync succeeded.
            if (Version < app_version) {
                val alertDialog2 = AlertDialog.Builder(this@HomeActivity)
                alertDialog2.setTitle("Alert!!!")
                alertDialog2.setCancelable(false)
                alertDialog2.setMessage("तपाईंको एप संस्करण एपको पछिल्लो संस्करण भन्दा कम छ। कृपया एप अपडेट गर्नुहोस्।")
                    .setPositiveButton(
                        "OK", ActivityDialogClickListener.dismissSyncVersionDialog
                    )
                alertDialog2.show()
            }
        }
    }

    /**
     * Shows each report's folder name in one TextView per row. The list passed in is kept by
     * reference, so later changes to that same list object show up after notifyDataSetChanged.
     */
    public inner class ListviewAdapter
    internal constructor(
        context: Context?,
        resource: Int,
        listData: ArrayList<ReportListviewModel>
    ) :
        BaseAdapter() {
        private val layoutInflater: LayoutInflater
        var resource = 0
        private var tabListdata: ArrayList<ReportListviewModel> = arrayListOf()
        var reportname: String? = null
        override fun getCount(): Int {
            return tabListdata.size
        }

        // Returns the position itself rather than the model at that position.
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // Recycles rows through a ViewHolder stored in the view's tag, so findViewById runs only
        // when a row is first inflated. The row text is the full folder name, which
        // selectReportItem later reads back as `_report`.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = layoutInflater.inflate(resource, null)
                holder = ViewHolder()
                holder.backup_report_name =
                    convertView.findViewById<View>(R.id.backup_report_name) as TextView
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as ViewHolder
            }

            reportname = tabListdata[position].report_name
            val splited = reportname!!.split("_".toRegex()).toTypedArray()

            holder.backup_report_name!!.text = reportname

            return convertView
        }

        // init runs after the property initializers, so the empty default of tabListdata is
        // replaced by listData.
        init {
            tabListdata = listData
            layoutInflater = LayoutInflater.from(context)
            this.resource = resource
        }

        inner class ViewHolder {
            var backup_report_name: TextView? = null
        }
    }

    /**
     * Sends the database file of `_report`, together with the username, as a multipart POST and
     * returns the server's success value. A value of 1 leads onPostExecute to rename the folder
     * with the "U_" prefix.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PostUploadFile : AsyncTask<String, String, Int>() {
        override fun onPreExecute() {
            super.onPreExecute()

            // Switches the dialog left open by CheckConnectivity to a horizontal bar starting at
            // 0.
            pDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            pDialog!!.setMessage("फाइल अपलोड गर्दै...")
            pDialog!!.setProgress(0)
            super.onPreExecute()
        }

        override fun doInBackground(vararg objects: String?): Int {
            message = ""
            val multiPartBuilder = MultipartEntityBuilder.create()
            // The file is expected at `_report`/`_report`.db, the layout that renameFolder keeps
            // after adding the prefix.
            val file = getFile(_report, "$_report.db")
            multiPartBuilder.addTextBody("username", __username)
            multiPartBuilder.addBinaryBody(
                "dbfile",
                file,
                ContentType.MULTIPART_FORM_DATA,
                file.name
            )

            val json = jsonParser?.makePostHttpRequest(url_call_api, applicationContext, multiPartBuilder)

            if (json != null) {
                Log.i("get_sync_data", "Data: $json")

                try {
                    val success = json.getInt("success")
                    when (success) {
                        1 -> message =
                            if (json.has("message")) json["message"].toString() else "सफलतापूर्वक अपलोड गरियो।"
                        else -> {
                            // A failure message of "null", which is what a JSON null turns into,
                            // is replaced with a generic text.
                            if (json.has("message")) {
                                message = json["message"].toString()
                                if (message == "null") message =
                                    "अपलोड गर्न सकिएन। केहि गलत भयो।"
                            } else message = "अपलोड गर्न सकिएन"
                        }
                    }
                    // Any success value the server sends is returned unchanged, but only 1 counts
                    // as success in onPostExecute. A JSONException or a missing response ends at
                    // 0.
                    return success
                } catch (e: JSONException) {
                    e.printStackTrace()
                    message = e.message.toString()
                }
            } else {
                message = "सर्भरबाट कुनै प्रतिक्रिया छैन"
            }

            if (message.isEmpty()) message = "केहि गलत भयो"
            return 0
        }

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)
            // The folder is renamed before the dialog closes, so the next tabForReport lists the
            // report under the uploaded tab.
            if (result == 1) {
                renameFolder()
                dismissProgressDialog(this@HomeActivity)
                alertMessage(
                    "Alert!",
                    this@HomeActivity,
                    message
                )
                Toast.makeText(applicationContext, "सफलतापूर्वक अपलोड गरियो", Toast.LENGTH_LONG)
                    .show()
            } else {
                dismissProgressDialog(this@HomeActivity)
                alertMessage(
                    "Alert!",
                    this@HomeActivity,
                    message
                )
                Toast.makeText(applicationContext, "अपलोड असफल भयो", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onProgressUpdate(vararg values: String?) {
            // The progress text is parsed as an integer, so a non-numeric value would throw.
            pDialog!!.progress = values[0]!!.toInt()
        }
    }

    // ActivityDialogClickListener holds no activity, so the handlers it names are static.
    companion object {
        @JvmStatic fun cancelLoginDialog (dialog:DialogInterface, which:Int){
            dialog.cancel()
        }

        @JvmStatic fun dismissWarningDialog(dialog:DialogInterface, which:Int) {
            dialog.dismiss()
        }

        /**
         * cancel() also fires any cancel listener set on the dialog before dismissing it, unlike
         * the dismiss() handlers.
         */
        @JvmStatic fun cancelReportDialog (dialog:DialogInterface, which:Int) {
            dialog.cancel()
        }

        @JvmStatic fun dismissDeleteDialog (dialog:DialogInterface, which: Int){
            dialog.dismiss()
        }

        @JvmStatic fun dismissUploadDialog (dialog:DialogInterface, which:Int) {
            dialog.dismiss()
        }

        @JvmStatic fun dismissRegistrationDialog (dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic fun ignoreRegistrationDialogClick (dialog: DialogInterface, which: Int) {
            // Intentionally does nothing
        }

        @JvmStatic fun dismissUserVersionDialog (dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic fun dismissSyncVersionDialog (dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
