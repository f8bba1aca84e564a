/*
 * Runs a form screen for creating a project record or editing one fetched from the server, with
 * pickers filled from the local InternalDatabase and the result posted to the server. Each network
 * action first sets `connection` (2 sync, 3 upload, 4 fetch details) and starts CheckConnectivity.
 * Its onPostExecute then starts the matching task, which reuses the progress dialog that
 * CheckConnectivity created and dismisses it when done. The `edit` flag separates create mode (0)
 * from editing a fetched project (1) and picks the insert or update endpoint. The shared fields
 * `pm`, `projectId`, `message` and `response` carry data between the UI-thread handlers and the
 * background tasks.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import app.dialog.ActivityDialogClickListener
import app.dialog.ProjectDialogListener
import app.dialog.ProjectViewClickListener

import com.google.android.material.snackbar.Snackbar

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import np.com.softwel.mcms_csm.DateConversion
import np.com.softwel.mcms_csm.JSONParser
import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.Validation
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityProjectBinding
import np.com.softwel.mcms_csm.models.ProjectModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

import org.apache.http.entity.mime.MultipartEntityBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ProjectActivity : CommonActivity() {
    lateinit var alertDialog: AlertDialog
    /**
     * Two-step exit state: 0 means the next back press only warns, and 1 means the next press
     * sends the task to the background.
     */
    private var back_flag = 0
    private lateinit var binding: ActivityProjectBinding
    /**
     * Chooses which task CheckConnectivity.onPostExecute starts: 2 runs GetObservationList, 3 runs
     * PostUploadFile and 4 runs GetProjectDetails. Any other value starts nothing.
     */
    private var connection = 0
    /**
     * 0 while creating and 1 after GetProjectDetails has filled the form. PostUploadFile uses it
     * to choose the update or insert endpoint, and the district listener uses it to decide when to
     * reload municipalities.
     */
    private var edit = 0
    /**
     * Created only in CheckConnectivity.onPreExecute. Every later task dereferences it with !!, so
     * those tasks must run after a connectivity check.
     */
    private var pDialog: ProgressDialog? = null
    /**
     * Holds the outcome of the last upload or fetch, written in the tasks' onPostExecute on the UI
     * thread.
     */
    private var response = false
    lateinit var sp_project: Spinner
    private val provinceModel = ArrayList<String>()
    private var muni_code = ""
    /**
     * Last district code whose municipalities were loaded in edit mode. Picking the same district
     * again does not rebuild the municipality list.
     */
    private var prev_dc = ""
    private var district_code = ""
    private val municipalityModel = ArrayList<String>()
    private val districtsModel = ArrayList<String>()
    private var province_code = ""
    private var projectId = ""
    /**
     * Project picker entries. The picker listener splits each one on "--" and takes the second
     * part as the project id, so entries must keep that "name--id" shape.
     */
    private val list_project_id = ArrayList<String?>()
    /**
     * Lazy, so the database helper is created on first use, which happens in onCreate after the
     * application context exists.
     */
    private val sqlt_in by lazy { InternalDatabase(applicationContext) }
    private val list_project_type = ArrayList<String?>()
    /**
     * Starts as the value stored in preferences (set in onCreate). For group "1" it is replaced by
     * the municipality spinner's choice. saveDetails sends it with the project, and the sync
     * request sends it for other groups.
     */
    private var municipality_code = ""
    /**
     * Written by the background tasks and shown to the user in their onPostExecute.
     */
    private var message = ""
    var jsonParser: JSONParser? = JSONParser()
    var pref = PreferenceDelegate
    /**
     * Project shared between the form and the tasks: saveDetails fills it before uploading, and
     * GetProjectDetails replaces it with the fetched record.
     */
    var pm = ProjectModel()
    private val url_cons = "https://api.example/api/fetchData/SyncData"
    private val url_insert_project = "https://api.example/mims/service/insert_project"
    private val url_project_detail = "https://api.example/mims/service/project_detail"
    private val url_update_project = "https://api.example/mims/service/update_project"
    /**
     * Walks the view tree depth first and empties every EditText and resets every Spinner to
     * position 0, the placeholder entry. The two date labels are blanked on every recursive call
     * as well.
     */
    private fun clearValuesControls(vg: ViewGroup) {
        binding.tvSchemeAgreementDate.text = ""
        binding.tvSchemeCompletionDate.text = ""
        for (i in 0 until vg.childCount) {
            val v = vg.getChildAt(i)
            // Nested groups are cleared recursively
            if (v is ViewGroup) {
                clearValuesControls(v)
                // Spinner is an AdapterView and so a ViewGroup, which means spinners land in this
                // branch and are reset after their children are visited.
                if (v is Spinner) {
                    v.setSelection(0)
                }
            } else {
                if (v is EditText) {
                    v.setText("")
                }
                if (v is Spinner) {
                    v.setSelection(0)
                }
            }
        }
    }

    /**
     * Converts today's Gregorian date to the BS calendar. SimpleDateFormat gives "yyyy-MM-dd", the
     * string is split on "-", and the year, month and day are parsed as ints for
     * DateConversion.toBS.
     */
    private fun getCurrentDate(): String {
        var nepaliDate = ""
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val d_f = date.split("-").toTypedArray()
        nepaliDate = DateConversion().toBS(d_f[0].toInt(), d_f[1].toInt(), d_f[2].toInt())
        return nepaliDate
    }

    /**
     * Shows a non-cancelable progress dialog, checks connectivity off the UI thread, and then
     * either starts the task chosen by `connection` or reports no connection.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CheckConnectivity : AsyncTask<String, String, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog = ProgressDialog(this@ProjectActivity)
            pDialog!!.setMessage("जडान जाँच गर्दै.....")
            pDialog!!.isIndeterminate = false
            pDialog!!.setCancelable(false)
            pDialog!!.show()
        }

        /**
         * Looks at each network the ConnectivityManager reports, but only Wi-Fi or mobile networks
         * that are connected. For each one it makes a real HTTP request, and an HTTP 200 answer
         * returns true at once. It returns false only if no connected network passes either check.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            val cm = this@ProjectActivity
                .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.allNetworkInfo
            for (ni in netInfo) {
                if (ni.typeName.equals("WIFI", ignoreCase = true)) if (ni.isConnected) {
                    try {
                        val urlc = URL("http://www.google.com.np")
                            .openConnection() as HttpURLConnection
                        // HttpURLConnection treats a zero timeout as no limit, so connect waits
                        // until the host answers or the socket fails.
                        urlc.connectTimeout = 0
                        urlc.connect()
                        val responseCode = urlc.responseCode
                        urlc.disconnect()
                        if (responseCode == HttpURLConnection.HTTP_OK) return true
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Reached when the probe threw or returned a code other than 200. isOnline()
                    // gets the last say for this network before the loop moves on.
                    if (this@ProjectActivity.isOnline()) return true
                }
                if (ni.typeName.equals("MOBILE", ignoreCase = true)) {
                    if (ni.isConnected) {
                        try {
                            val urlc = URL("http://www.google.com.np")
                                .openConnection() as HttpURLConnection
                            urlc.connectTimeout = 0
                            urlc.connect()
                            val responseCode = urlc.responseCode
                            urlc.disconnect()
                            if (responseCode == HttpURLConnection.HTTP_OK) return true
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (this@ProjectActivity.isOnline()) return true
                    }
                }
            }
            return false
        }

        /**
         * On success the progress dialog is left showing on purpose: the next task's onPreExecute
         * changes its message and that task dismisses it.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)

            if (result) {
                if (connection == 2) GetObservationList().execute()
                if (connection == 3) PostUploadFile().execute()
                if (connection == 4) GetProjectDetails().execute()
            } else {
                pDialog!!.dismiss()
                alertMessage("Error", this@ProjectActivity, "इन्टरनेट जडान छैन!")
            }
        }
    }

    /**
     * Rebuilds the district spinner for the current province_code. Position 0 is always the
     * placeholder, and the database names follow it.
     */
    private fun loadDistrict() {
        districtsModel.clear()
        val districtList = sqlt_in.getDistrictFromProvince(province_code)
        districtsModel.add(resources.getString(R.string.select_eng))
        if (districtList.size > 0) districtsModel.addAll(districtList)
        val dataAdapterDistrict: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.custom_spinner, districtsModel
        )
        dataAdapterDistrict.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spDistrict.setAdapter(dataAdapterDistrict)
    }

    /**
     * Rebuilds the municipality list as "name--code" strings so the municipality listener can
     * split off the code. For example, "X--7" yields municipality_code "7". The placeholder
     * "Select--Municipality" also contains "--", so picking it does not break the split, and
     * checkValidation rejects it.
     */
    private fun loadMunicipality() {
        municipalityModel.clear()
        val municipalities = sqlt_in.getMunicipalityFromDistrictCode(district_code, province_code)
        municipalityModel.add("Select--Municipality")
        if (municipalities != null && municipalities.size > 0) {
            var i = 0
            val s = municipalities.size
            while (i < s) {
                municipalityModel.add(municipalities[i].mun_name + "--" + municipalities[i].mun_code)
                i++
            }
        }
        val dataAdapterMunicipality: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.custom_spinner, municipalityModel
        )
        dataAdapterMunicipality.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spMunicipality.setAdapter(dataAdapterMunicipality)
    }

    /**
     * Fills the given spinner (the edit dialog's project picker) from the local projects table,
     * with a placeholder first. The placeholder also contains "--", so the selection listener can
     * split it like a real entry.
     */
    private fun loadProject(sp: Spinner) {
        list_project_id.clear()
        val projects = sqlt_in.getProjects("")
        list_project_id.add("योजना--छन्नुहोस्")
        if (projects.size > 0) list_project_id.addAll(projects)
        val dataAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.custom_spinner, list_project_id
        )
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        sp.adapter = dataAdapter
    }

    /**
     * The project type list starts with a placeholder. checkValidation compares the selection
     * against the R.string.select resource.
     */
    private fun loadProjectType() {
        list_project_type.clear()
        val project_types = sqlt_in.getProjectType()
        list_project_type.add("छान्नुहोस्")
        if (project_types.size > 0) list_project_type.addAll(project_types)
        val dataAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.custom_spinner, list_project_type
        )
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        // attaching data adapter to spinner
        binding.spProjectType.setAdapter(dataAdapter)
    }

    /**
     * Only province names go into the spinner. The province code is looked up from the chosen name
     * when the selection changes.
     */
    private fun loadProvince() {
        provinceModel.clear()
        val provinces = sqlt_in.getProvinces()
        provinceModel.add(resources.getString(R.string.select_eng))
        if (provinces != null && provinces.size > 0) {
            var i = 0
            val s = provinces.size
            while (i < s) {
                provinceModel.add(provinces[i].province_name)
                i++
            }
        }
        val dataAdapterProvince: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.custom_spinner, provinceModel
        )
        dataAdapterProvince.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spProvince.setAdapter(dataAdapterProvince)
    }

    /**
     * Only group "1" users see and use the region pickers. Other groups hide them and keep the
     * municipality code from preferences. For group "1" it reloads provinces and wires a cascade:
     * a province choice sets province_code and lists districts, a district choice sets
     * district_code and lists municipalities, and a municipality choice sets municipality_code.
     */
    private fun showLlMunicipality() {
        if (pref.group == "1") {
            binding.llMunicipality.visibility = View.VISIBLE
            loadProvince()
            binding.spProvince.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    val province_name = getSpinnerValue(binding.spProvince)
                    // Maps the selected province name back to its code with a parameterized query
                    // on the province table.
                    province_code = sqlt_in.getValueWhereCondn(
                        "province",
                        "WHERE province_name=?",
                        arrayOf(province_name),
                        "province_code"
                    )
                    // In edit mode the district list is left as it is when the province changes.
                    if (edit == 0) loadDistrict()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })
            binding.spDistrict.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    val district_name = getSpinnerValue(binding.spDistrict)
                    // District names are matched together with province_code, so the lookup stays
                    // within the chosen province.
                    district_code = sqlt_in.getValueWhereCondn(
                        "districts",
                        "WHERE district_name=? AND province_code=?",
                        arrayOf(district_name, province_code),
                        "district_code"
                    )
                    // Create mode always reloads municipalities. Edit mode reloads only when the
                    // district code differs from prev_dc and then records the new code.
                    if (edit == 0) loadMunicipality() else {
                        if (prev_dc != district_code) {
                            prev_dc = district_code
                            loadMunicipality()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })
            binding.spMunicipality.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    val muni = getSpinnerValue(binding.spMunicipality)
                    val parts = muni.split("--").toTypedArray()
                    // Takes the part after "--" as the code, for example "X--7" gives "7".
                    municipality_code = parts[1]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })
        } else binding.llMunicipality.visibility = View.GONE
    }

    /**
     * Checks the fields in form order and returns false at the first failure, so one tap shows at
     * most one message. Each Validation helper receives its message for the failing field.
     */
    fun checkValidation(): Boolean {
        if (!Validation.hasText(binding.etContractCode, "कृपया योजना कोड लेख्नुहोस्")) return false
        if (!Validation.hasText(binding.etProjectName, "कृपया योजनाको नाम लेख्नुहोस्")) return false
        var msg = resources.getString(R.string.select)
        if (!Validation.checkValidSelectedItem(
                binding.spProjectType,
                msg,
                "कृपया योजनाको प्रकार छान्नुहोस्"
            )
        ) return false
        // Group "1" picks the municipality while creating; a fetched project hides the pickers.
        if (binding.llMunicipality.visibility == View.VISIBLE && !Validation.checkValidSelectedItem(
                binding.spMunicipality,
                "Select--Municipality",
                "कृपया नगरपालिका छान्नुहोस्"
            )
        ) return false
        // The ward must have text and must also pass the helper's non-zero check.
        if (!Validation.hasTextAndNonZero(binding.etWard, "कृपया वार्ड लेख्नुहोस्")) return false
        if (!Validation.hasText(binding.etChairpersonName, "कृपया अध्यक्षको नाम लेख्नुहोस्")) return false
        msg = resources.getString(R.string.select)
        if (!Validation.checkValidSelectedItem(
                binding.spWomenParticipationInConsumerCommittee,
                msg,
                "कृपया उपभोक्ता समितिमा कुनै एक मुख्यपदमा ३३% महिलाको सहभागिता छान्नुहोस्"
            )
        ) return false
        if (!Validation.hasTextInTv(
                binding.tvSchemeAgreementDate,
                "कृपया योजना सम्झौता मिति छान्नुहोस्"
            )
        ) return false
        if (!Validation.hasTextInTv(
                binding.tvSchemeCompletionDate,
                "कृपया योजना सम्पन्न गर्नुपर्ने मिति छान्नुहोस्"
            )
        ) return false
        if (!Validation.hasText(binding.etAgreementAmount, "कृपया सम्झौता रकम लेख्नुहोस्")) return false
        msg = resources.getString(R.string.select)
        if (!Validation.checkValidSelectedItem(
                binding.spCostSharingStatus,
                msg,
                "कृपया लागत सहभागिता भएको नभएको छान्नुहोस्"
            )
        ) return false
        // The percentage is required only when the cost-sharing status is "छ". The listener set in
        // onCreate uses the same value to enable that field.
        if (getSpinnerValue(binding.spCostSharingStatus) == "छ") {
            if (!Validation.hasText(
                    binding.etCostSharingPercentage,
                    "कृपया लागत सहभागिता भएको % लेख्नुहोस्"
                )
            ) return false
        }
        return true
    }

    /**
     * The first press only shows a toast and sets the flag. The second press moves the task to the
     * background instead of finishing the activity, and the flag goes back to 0 for the next
     * round.
     */
    override fun onBackPressed() {
        if (back_flag == 0) {
            Toast.makeText(this, "बाहिर निस्कन फेरि थिच्नुहोस्", Toast.LENGTH_LONG).show()
            back_flag = 1
        } else if (back_flag == 1) {
            moveTaskToBack(true)
            back_flag = 0
        }
    }

    /**
     * Opens the picker at the date already in the label, or at today's BS date if the label is
     * empty. The date string is split on "-" into the parts that showDatePicker receives.
     */
    fun onAgreementDateClick(view: View) {
        val date = binding.tvSchemeAgreementDate.text.toString()
        val selectedDate = if (date == "") getCurrentDate() else date
        showDatePicker(
            binding.tvSchemeAgreementDate,
            "योजना सम्झौता मिति",
            this,
            selectedDate.split("-")
        )
    }

    /**
     * Same as the agreement date: the label's own value or today's BS date, split on "-".
     */
    fun onCompletionDateClick(view: View) {
        val date = binding.tvSchemeCompletionDate.text.toString()
        val selectedDate = if (date == "") getCurrentDate() else date
        showDatePicker(
            binding.tvSchemeCompletionDate,
            "योजना सम्पन्न गर्नुपर्ने मिति",
            this,
            selectedDate.split("-")
        )
    }

    /**
     * Validation runs before saveDetails, so an upload starts only when every required field is
     * filled.
     */
    fun onSaveProjectClick(view: View) {
        if (checkValidation()) saveDetails()
    }

    /**
     * Sync runs only after the connectivity check passes. CheckConnectivity.onPostExecute reads
     * `connection` to start GetObservationList.
     */
    fun onSyncObservationClick(view: View) {
        connection = 2
        CheckConnectivity().execute()
    }

    /**
     * Fetching uses the projectId already taken from the edit dialog's picker.
     */
    fun onEditProjectDetailsClick(view: View) {
        connection = 4
        CheckConnectivity().execute()
    }

    fun dismissAlertDialog(view: View) {
        alertDialog.dismiss()
    }

    fun onExitToHomeConfirmed(dialog: DialogInterface, which: Int) {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    fun onMunicipalityResetConfirmed(dialog: DialogInterface, which: Int) {
        // Back to create mode: a fetched project's id and locked type are let go.
        edit = 0
        binding.tvProjectId.text = ""
        binding.spProjectType.isEnabled = true
        // Re-shows the region pickers for group "1" that GetProjectDetails hid, reloads provinces
        // and attaches the listeners again.
        showLlMunicipality()
        // Runs after the reload so every spinner, including the new province adapter, ends at its
        // placeholder.
        clearValuesControls(binding.llProject)
    }

    /**
     * Resets the form the same way as the "new project" confirmation.
     */
    fun refreshFormAfterUpload(dialog: DialogInterface, which: Int) {
        onMunicipalityResetConfirmed(dialog, which)
    }

    fun navigateHomeAfterUpload(dialog: DialogInterface, which: Int) {
        startActivity(Intent(this@ProjectActivity, HomeActivity::class.java))
        finish()
    }

    /**
     * The binding must be inflated before any picker is loaded. municipality_code is read from
     * preferences before showLlMunicipality, so for group "1" a spinner choice can replace it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProjectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        municipality_code = pref.municipality_code
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        loadProjectType() // load project type from db
        showLlMunicipality()
        // Enables the percentage field only when cost sharing is "छ". Otherwise it disables the
        // field and clears any error still shown on it.
        binding.spCostSharingStatus.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                if (getSpinnerValue(binding.spCostSharingStatus) == "छ") {
                    binding.etCostSharingPercentage.isEnabled = true
                } else {
                    binding.etCostSharingPercentage.isEnabled = false
                    setEditTextErrorNull(binding.etCostSharingPercentage)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        binding.tvSchemeAgreementDate.setOnClickListener(ProjectViewClickListener(this, 3))
        binding.tvSchemeCompletionDate.setOnClickListener(ProjectViewClickListener(this, 4))
        binding.btnProjectSave.setOnClickListener(ProjectViewClickListener(this, 5))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.project_menu, menu)
        return true
    }

    /**
     * The Home button asks for confirmation before leaving. action_new asks before resetting the
     * form. action_edit opens the project picker dialog and returns true. Other items fall through
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val alert = AlertDialog.Builder(this)
            alert.setTitle("Alert!")
            alert.setMessage("के तपाइँ यो पृष्ठ छोड्न निश्चित हुनुहुन्छ?")
            alert.setCancelable(false)
            alert.setNegativeButton("No", ActivityDialogClickListener.dismissHomeDialog)
            alert.setPositiveButton("Yes", ProjectDialogListener(this, 0))
            alert.show()
        }
        if (id == R.id.action_new) {

            //Ask for confirmation
            val alert = AlertDialog.Builder(this)
            alert.setTitle("Alert!")
            alert.setMessage("""के तपाइँ निश्चित हुनुहुन्छ कि तपाइँ नयाँ योजना सिर्जना गर्न चाहनुहुन्छ?
नोट: यसले फारम रिसेट गर्नेछ""")
            alert.setCancelable(false)
            alert.setNegativeButton("No", ActivityDialogClickListener.dismissNewProjectDialog)
            // Confirming returns the form to create mode, reloads the region pickers and then clears
            // every field under llProject.
            alert.setPositiveButton("Yes", ProjectDialogListener(this, 1))
            alert.show()
        }
        // Builds the project picker dialog and stores it in alertDialog, which dismissAlertDialog
        // and GetProjectDetails.onPostExecute later dismiss.
        if (id == R.id.action_edit) {
            val view = LayoutInflater.from(this).inflate(R.layout.project_edit_layout, null)
            val dialog = AlertDialog.Builder(this)
            dialog.setCancelable(false)
            dialog.setView(view)
            val btn_fetch_project = view.findViewById<View>(R.id.iv_fetch_project) as ImageButton
            sp_project = view.findViewById<View>(R.id.sp_project) as Spinner
            val btn_cel = view.findViewById<View>(R.id.btn_edit_cancel) as Button
            val btn_ed = view.findViewById<View>(R.id.btn_edit) as Button
            // sp_project is assigned only here, so GetObservationList.onPostExecute reloads this
            // spinner.
            loadProject(sp_project)
            sp_project.setOnItemSelectedListener(object :
                OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Keeps projectId in step with the picker by taking the id after "--".
                    val parts = getSpinnerValue(sp_project).split("--").toTypedArray()
                    projectId = parts[1]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }
            })
            btn_fetch_project.setOnClickListener {
                val listval = getSpinnerValue(sp_project)
                if (listval == "योजना--छन्नुहोस्") {
                    btn_ed.isEnabled = false
                } else {
                    btn_ed.isEnabled = true
                    val parts = listval.split("--").toTypedArray()
                    projectId = parts[1]
                }
            }
            btn_fetch_project.setOnClickListener(ProjectViewClickListener(this, 0))
            btn_ed.setOnClickListener(ProjectViewClickListener(this, 1))
            // The dialog is created before the cancel button's listener is set, so the handler
            // behind dismissAlertDialog finds alertDialog assigned.
            alertDialog = dialog.create()
            btn_cel.setOnClickListener(ProjectViewClickListener(this, 2))
            alertDialog.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies every form field into pm, works out the total scheme amount, and starts the
     * connectivity check with connection 3, which leads to PostUploadFile. response is reset
     * first, and PostUploadFile.onPostExecute sets it once the upload has finished.
     */
    fun saveDetails(): Boolean {
        response = false
        var total = 0.0
        // Uses the preference code, or for group "1" the municipality chosen in the spinner.
        pm.municipality_code = municipality_code
        // Empty in create mode. After a fetch it holds the fetched project's id.
        pm.project_id = binding.tvProjectId.text.toString()
        pm.contract_code = getEditTextValue(binding.etContractCode)
        pm.project_name = getEditTextValue(binding.etProjectName)
        pm.project_type = getSpinnerValue(binding.spProjectType)
        pm.ward = getEditTextValue(binding.etWard)
        pm.chairperson_name = getEditTextValue(binding.etChairpersonName)
        pm.chairperson_contact = getEditTextValue(binding.etChairpersonContact)
        pm.women_participation_in_consumer_committee =
            getSpinnerValue(binding.spWomenParticipationInConsumerCommittee)
        pm.scheme_agreement_date = binding.tvSchemeAgreementDate.text.toString()
        pm.scheme_completion_date = binding.tvSchemeCompletionDate.text.toString()
        pm.agreement_amount = getEditTextValue(binding.etAgreementAmount, 1)
        pm.cost_sharing_status = getSpinnerValue(binding.spCostSharingStatus)
        pm.cost_sharing_percentage = getEditTextValue(binding.etCostSharingPercentage, 1)
        pm.municipality_amount = getEditTextValue(binding.etMunicipalityAmount, 1)
        pm.consumer_committee_amount =
            getEditTextValue(binding.etConsumerCommitteeAmount, 1)
        pm.government_amount = getEditTextValue(binding.etGovernmentAmount, 1)
        pm.other_organizations_amount =
            getEditTextValue(binding.etOtherOrganizationsAmount, 1)
        val municipality_amount = pm.municipality_amount.toDouble()
        val consumer_committee_amount = pm.consumer_committee_amount.toDouble()
        val government_amount = pm.government_amount.toDouble()
        val other_organizations_amount = pm.other_organizations_amount.toDouble()
        // Sums the four funding shares. For example, 1000 + 500 + 2000 + 0 gives 3500.0.
        total =
            municipality_amount + consumer_committee_amount + government_amount + other_organizations_amount
        // Double.toString keeps a fractional part, so 3500.0 is stored as "3500.0".
        pm.total_scheme_amount = total.toString() + ""
        connection = 3
        CheckConnectivity().execute()
        return response
    }

    /*Fills the form fields from a project returned by the api.*/
    fun setItemValues(pm: ProjectModel) {
        // The `pm` parameter shadows the field of the same name. The project id label is what
        // saveDetails later copies into project_id.
        binding.tvProjectId.text = pm.project_id
        setEditTextValue(binding.etContractCode, pm.contract_code)
        setEditTextValue(binding.etProjectName, pm.project_name)
        setSpinnerValue(binding.spProjectType, pm.project_type)
        // A fetched project's type is locked. onMunicipalityResetConfirmed enables the spinner
        // again.
        binding.spProjectType.isEnabled = false
        setEditTextValue(binding.etWard, pm.ward)
        setEditTextValue(binding.etChairpersonName, pm.chairperson_name)
        setEditTextValue(binding.etChairpersonContact, pm.chairperson_contact)
        setSpinnerValue(
            binding.spWomenParticipationInConsumerCommittee,
            pm.women_participation_in_consumer_committee
        )
        binding.tvSchemeAgreementDate.text = pm.scheme_agreement_date
        binding.tvSchemeCompletionDate.text = pm.scheme_completion_date
        setEditTextValue(binding.etAgreementAmount, pm.agreement_amount)
        setSpinnerValue(binding.spCostSharingStatus, pm.cost_sharing_status)
        setEditTextValue(
            binding.etCostSharingPercentage,
            pm.cost_sharing_percentage
        )
        setEditTextValue(binding.etMunicipalityAmount, pm.municipality_amount)
        setEditTextValue(
            binding.etConsumerCommitteeAmount,
            pm.consumer_committee_amount
        )
        setEditTextValue(binding.etGovernmentAmount, pm.government_amount)
        setEditTextValue(
            binding.etOtherOrganizationsAmount,
            pm.other_organizations_amount
        )
    }

    /**
     * Reuses the progress dialog from CheckConnectivity. It downloads observation items and the
     * project list and replaces the matching local tables, then reloads the edit dialog's project
     * picker.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GetObservationList :
        AsyncTask<String, String, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog!!.setMessage("अवलोकन कोटीहरू र वस्तुहरू प्राप्त गर्दै...")
        }

        override fun doInBackground(vararg strings: String?): Boolean {
            message = ""
            try {
                val entityBuilder = MultipartEntityBuilder.create()
                // Group "1" sends an empty municipality_code. Other groups send their stored code.
                if (pref.group == "1") entityBuilder.addTextBody("municipality_code", "") else entityBuilder.addTextBody(
                    "municipality_code",
                    municipality_code
                )
                val json = if (jsonParser != null) jsonParser!!.makePostHttpRequest(
                    url_cons,
                    applicationContext,
                    entityBuilder
                ) else null
                if (json != null) {
                    Log.d("Single Record Details", json.toString())
                    val success = json.getInt("success")
                    // Only success 1 imports data and returns true. For 0, the server's message or
                    // a fallback is shown. Any other value leaves message empty and returns false.
                    when (success) {
                        1 -> {
                            val observation_types = json.getJSONArray("observation_type")
                            // A table is emptied and refilled only when its array is non-empty, so
                            // an empty array keeps the rows already stored.
                            if (observation_types.length() != 0) {
                                val cvs = arrayOfNulls<ContentValues>(
                                    observation_types.length()
                                )
                                for (i in 0 until observation_types.length()) {
                                    val jo = observation_types.getJSONObject(i)
                                    val type = jo.getString("type").trim()
                                    val main_category = jo.getString("category").trim()
                                    val item = jo.getString("item").trim()
                                    val sub_item = jo.getString("sub_item").trim()
                                    val cv = ContentValues()
                                    cv.put("component", type)
                                    cv.put("main_category", main_category)
                                    cv.put("items", item)
                                    cv.put("sub_items", sub_item)
                                    cvs[i] = cv
                                }
                                // The table is wiped right before the bulk insert, so it ends up
                                // holding exactly the rows from this response.
                                sqlt_in.emptyTable("tbl_observation_items")
                                sqlt_in.insertData(
                                    cvs, "tbl_observation_items",
                                    arrayOf("component", "main_category", "items", "sub_items")
                                )
                            }
                            val project_list =
                                json.getJSONArray("projectList")
                            if (project_list.length() != 0) {
                                val cvs = arrayOfNulls<ContentValues>(
                                    project_list.length()
                                )
                                for (i in 0 until project_list.length()) {
                                    val jo = project_list.getJSONObject(i)
                                    val project_id = jo.getString("project_id").trim()
                                    val project_name = jo.getString("project_name").trim()
                                    val project_type = jo.getString("project_type").trim()
                                    val cv = ContentValues()
                                    cv.put("project_id", project_id)
                                    cv.put("project_name", project_name)
                                    cv.put("project_type", project_type)
                                    cvs[i] = cv
                                }
                                // The project picker reads this table through loadProject, so its
                                // entries change only after a successful sync.
                                sqlt_in.emptyTable("tbl_projects")
                                sqlt_in.insertData(
                                    cvs,
                                    "tbl_projects",
                                    arrayOf("project_id", "project_name", "project_type")
                                )
                            }
                            message = "सिंक पूरा भयो"
                            return true
                        }

                        0 -> message = if (json.has("message")) {
                            json.getString("message")
                        } else {
                            "सिंक सफल भएन"
                        }
                    }
                } else {
                    message = "अवलोकन वस्तुहरू: सर्भरबाट कुनै प्रतिक्रिया छैन"
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                message = "Error: $e"
            }
            return false
        }

        /**
         * Dismisses the dialog started by CheckConnectivity in every case. Only a successful sync
         * refreshes sp_project and sets the synced flag in preferences.
         */
        override fun onPostExecute(result: Boolean) {
            pDialog!!.dismiss()
            if (result) {
                loadProject(sp_project)
                pref.synced_from_server_flag = 1
                Toast.makeText(
                    applicationContext,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            } else Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posts projectId to the project detail endpoint and builds a new ProjectModel from the
     * result. It returns 1 only when the reply's message is "success".
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class GetProjectDetails :
        AsyncTask<String, String, Int>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Switches the shared dialog, already showing from CheckConnectivity, to horizontal
            // style with progress reset to 0.
            pDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            pDialog!!.setMessage("ल्याउँदै...")
            pDialog!!.progress = 0
            super.onPreExecute()
        }

        override fun onProgressUpdate(vararg progress: String?) {
            pDialog!!.progress = progress[0]!!.toInt()
        }

        override fun doInBackground(vararg strings: String?): Int {
            message = ""
            val entityBuilder = MultipartEntityBuilder.create()
            entityBuilder.addTextBody("project_id", projectId)
            val json = if (jsonParser != null) jsonParser!!.makePostHttpRequest(
                url_project_detail,
                applicationContext, entityBuilder
            ) else null
            if (json != null) {
                Log.i("url_project_detail", "Data: $json")
                try {
                    message = json.getString("message")
                    if (message == "success") {
                        val result_array: JSONArray
                        result_array = json.getJSONArray("result")
                        val length = result_array.length()
                        // Each iteration replaces pm with a new model, so if the result array
                        // holds several projects, pm ends with the last one. An empty array
                        // returns 1 while pm keeps its earlier value.
                        for (i in 0 until length) {
                            val c = result_array.getJSONObject(i)
                            pm = ProjectModel()
                            pm.project_id = c.getString("project_id")
                            pm.project_name = c.getString("project_name")
                            pm.contract_code = c.getString("contract_code")
                            pm.project_type = c.getString("project_type")
                            pm.ward = c.getString("ward")
                            pm.chairperson_name = c.getString("chairperson_name")
                            pm.chairperson_contact = c.getString("chairperson_contact")
                            pm.women_participation_in_consumer_committee =
                                c.getString("women_participation_in_consumer_committee")
                            pm.scheme_agreement_date = c.getString("scheme_agreement_date")
                            pm.scheme_completion_date = c.getString("scheme_completion_date")
                            pm.agreement_amount = c.getString("agreement_amount")
                            pm.cost_sharing_status = c.getString("cost_sharing_status")
                            pm.cost_sharing_percentage = c.getString("cost_sharing_percentage")
                            pm.municipality_amount = c.getString("municipality_amount")
                            pm.consumer_committee_amount = c.getString("consumer_committee_amount")
                            pm.government_amount = c.getString("government_amount")
                            pm.other_organizations_amount = c.getString("other_organizations_amount")
                        }
                        return 1
                    }
                    // Any message other than "success" returns 0, and that message is shown to the
                    // user.
                    return 0
                } catch (e: JSONException) {
                    e.printStackTrace()
                    message = e.message.toString()
                }
            } else {
                message = "सर्भरबाट कुनै प्रतिक्रिया छैन"
            }
            // Covers the case where parsing failed before message was set, so the alert always has
            // text.
            if (message.isEmpty()) {
                message = "केहि गलत भयो"
            }
            return 0
        }

        override fun onPostExecute(value: Int) {
            super.onPostExecute(value)
            // edit is set before the form is filled so a later save goes to the update endpoint.
            // Hiding the region pickers also makes checkValidation skip the municipality check.
            if (value == 1) {
                pDialog!!.dismiss()
                edit = 1
                setItemValues(pm)
                if (alertDialog.isShowing) alertDialog.dismiss()
                Snackbar.make(binding.btnProjectSave, "Fetched", Snackbar.LENGTH_SHORT).show()
                binding.llMunicipality.visibility = View.GONE
            } else {
                pDialog!!.dismiss()
                alertMessage("अपलोड असफल!", this@ProjectActivity, message)
                Snackbar.make(binding.btnProjectSave, "अपलोड असफल!", Snackbar.LENGTH_SHORT)
                    .show()
            }
            // Only 1 is ever returned for success, so response becomes true only after a
            // successful fetch.
            response = value > 0
        }
    }

    /**
     * Sends pm as a multipart request built by ProjectModel.getBuilderData. The update endpoint is
     * used when `edit` is 1 and the insert endpoint otherwise, and the same edit value goes to the
     * builder.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PostUploadFile :
        AsyncTask<String, String, Int>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            pDialog!!.setMessage("फाइल अपलोड गर्दै...")
            pDialog!!.progress = 0
            super.onPreExecute()
        }

        override fun onProgressUpdate(vararg progress: String?) {
            pDialog!!.progress = progress[0]!!.toInt()
        }

        override fun doInBackground(vararg strings: String?): Int {
            message = ""
            var json: JSONObject? = null
            if (edit == 1) {
                val builder = ProjectModel().getBuilderData(pm, edit)
                // builder is forced with !!, so a null builder throws here on the background
                // thread.
                if (jsonParser != null) json =
                    jsonParser!!.makePostHttpRequest(url_update_project, applicationContext, builder!!)
            } else {
                val builder = ProjectModel().getBuilderData(pm, edit)
                if (jsonParser != null) json =
                    jsonParser!!.makePostHttpRequest(url_insert_project, applicationContext, builder!!)
            }
            if (json != null) {
                Log.i("get_sync_data", "Data: $json")
                try {
                    // The server's "output" value is returned as it is. onPostExecute treats only
                    // 1 as success, so any other number is shown as a failure with the server's
                    // message or a fallback.
                    val success = json.getInt("output")
                    message = if (success == 1) {
                        if (json.has("message")) json["message"].toString() else "सफलतापूर्वक अपलोड गरियो"
                    } else {
                        if (json.has("message")) json["message"].toString() else "अपलोड गर्न सकिएन"
                    }
                    return success
                } catch (e: JSONException) {
                    e.printStackTrace()
                    message = e.message.toString()
                }
            } else {
                message = "सर्भरबाट कुनै प्रतिक्रिया छैन"
            }
            // A JSON failure leaves message set to the exception text, but if that text is empty
            // this fallback makes sure the alert still says something.
            if (message.isEmpty()) {
                message = "केहि गलत भयो"
            }
            return 0
        }

        override fun onPostExecute(value: Int) {
            super.onPostExecute(value)
            // After a successful upload the user chooses whether to start another project, and
            // each button is handled by a ProjectDialogListener with its own number.
            if (value == 1) {
                response = true
                pDialog!!.dismiss()
                val alert = AlertDialog.Builder(this@ProjectActivity)
                alert.setTitle("सफलतापूर्वक सुरक्षित !!")
                alert.setIcon(android.R.drawable.ic_dialog_alert)
                alert.setMessage("के तपाइँ अर्को योजना सिर्जना गर्न चाहनुहुन्छ?")
                alert.setPositiveButton("Yes", ProjectDialogListener(this@ProjectActivity, 2))
                alert.setNegativeButton("No", ProjectDialogListener(this@ProjectActivity, 3))
                alert.show()
            } else {
                // On failure the form keeps its values and edit mode is unchanged, so the user can
                // fix the fields and save again.
                response = false
                pDialog!!.dismiss()
                alertMessage("अपलोड असफल!", this@ProjectActivity, message)
                Snackbar.make(binding.btnProjectSave, "अपलोड असफल!", Snackbar.LENGTH_SHORT)
                    .show()
            }
        }
    }

    // ActivityDialogClickListener holds no activity, so the handlers it names are static.
    companion object {
        /**
         * These only close the dialog and leave the form unchanged.
         */
        @JvmStatic fun dismissHomeDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic fun dismissNewProjectDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
