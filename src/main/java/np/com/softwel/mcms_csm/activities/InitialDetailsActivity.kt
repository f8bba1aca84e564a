/*
 * Collects the opening details of a site visit: the user picks a ward and a project, visit dates
 * are built in both the Gregorian and the BS calendar along with the fiscal year, and a row goes
 * into the initial_details table of the external database. A new visit (edit extra 0) gets a fresh
 * UUID and a database name made from the project id and the BS timestamp. An edit run (edit 1)
 * reads back the saved row named by the stored db_name and locks the ward and project spinners.
 * Selections cascade from province to district, municipality, ward and project, and each listener
 * sets the shared fields that the next loader and the save step read. On save the chosen values
 * are written to PreferenceDelegate, the database is exported and the observation list opens.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import app.dialog.ActivityViewClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import np.com.softwel.mcms_csm.DateConversion
import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.Validation
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityInitialDetailsBinding
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

class InitialDetailsActivity : CommonActivity() {
    private var back_flag: Int = 0
    /**
     * 0 for a new visit and 1 when a saved one is reopened; it is read once from the intent in
     * onCreate and decides which query each loader runs.
     */
    private var edit: Int = 0
    private var prev_dc: String = ""
    private var province_code: String = ""
    private var district_code: String = ""
    private var municipality_code: String = ""
    private var prev_fiscal_year: String = ""
    private var fiscal_year: String = ""
    private var prev_ward: String = ""
    /**
     * Ward chosen in the ward spinner; in a new visit it filters the project query.
     */
    private var ward: String = "0"
    private lateinit var binding: ActivityInitialDetailsBinding
    private val provinceModel = ArrayList<String>()
    private val districtsModel = ArrayList<String>()
    private val municipalityModel = ArrayList<String>()
    /**
     * Lookup lists for provinces, districts, municipalities, wards and projects come from the
     * internal database; it is created lazily because applicationContext is not available while
     * the activity is being constructed.
     */
    private val sqlt_in by lazy { InternalDatabase(applicationContext) }
    /**
     * External database that holds the initial_details rows; it is the only database this screen
     * writes to.
     */
    private val sqlt by lazy { ExternalDatabase(applicationContext) }
    private val pref = PreferenceDelegate
    private var projectId = ""
    /**
     * Spinner text "name--id" of the restored project in edit mode; the project listener ignores
     * this entry, so restoring the selection does not overwrite the project fields.
     */
    private var prevProject = ""
    private var projectName = ""
    private var projectType = ""
    private var project = ""
    private var subProjectId = ""
    private var subProject = ""
    /**
     * Row key: random in a new visit, read back from the saved row when editing.
     */
    private var uuid: String = ""
    /**
     * Starts as the name stored in preferences and is replaced by the newly built name when a new
     * visit is saved.
     */
    private var dbName: String = ""
    /**
     * BS date and time with "/", spaces and ":" turned into "-", used as the suffix of dbName.
     */
    private var dbNameDate: String = ""
    private var username: String = ""
    private lateinit var dateTime: Date
    private var substringed_db_name: String? = ""
    private var nep_dateTime: String = ""

    private var list_fiscal_year: ArrayList<String> = ArrayList()
    private var list_ward: ArrayList<String> = ArrayList()
    private var list_project_id: ArrayList<String> = ArrayList()
    private var list_project_name: ArrayList<String> = ArrayList()
    private var list_comp: ArrayList<String> = ArrayList()


    /**
     * Random version-4 UUID in upper case, used as the key of the initial_details row.
     */
    private fun generateUUID(): String {
        return UUID.randomUUID().toString().uppercase()
    }

    /**
     * Refills the district spinner for the current province_code. The select placeholder is always
     * at position 0, so real districts start at 1, and an empty result leaves only the
     * placeholder.
     */
    private fun loadDistrict() {
        districtsModel.clear()
        val districts = sqlt_in.getDistrictFromProvince(province_code)
        districtsModel.add(resources.getString(R.string.select_eng))
        if (districts.size > 0) {
            districtsModel.addAll(districts)
        }
        val adapterDistrict =
            ArrayAdapter(this@InitialDetailsActivity, R.layout.custom_spinner, districtsModel)
        adapterDistrict.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spDistrict.adapter = adapterDistrict
    }


    /**
     * Entries are "name--code" so the municipality listener can split the code back out; a
     * municipality X with code 301 is shown as "X--301".
     */
    private fun loadMunicipality() {
        municipalityModel.clear()
        val municipalities = sqlt_in.getMunicipalityFromDistrictCode(district_code, province_code)
        municipalityModel.add("Select--Municipality")
        if ((municipalities != null) && municipalities.size > 0) {
            for (i in 0 until municipalities.size) {
                municipalityModel.add(municipalities[i].mun_name + "--" + municipalities[i].mun_code)
            }
        }

        val municipalityList =
            ArrayAdapter(this@InitialDetailsActivity, R.layout.custom_spinner, municipalityModel)
        municipalityList.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spMunicipality.adapter = municipalityList
    }


    private fun loadProject() {
        list_project_id.clear()
        var list: ArrayList<String> = ArrayList()
        // New visit: lists only projects whose id starts with the municipality code, whose
        // fiscal_year to end_fiscal_year range covers the current fiscal year, and whose ward
        // matches. With code "301", year "2080/81" and ward "5", a ward-5 project "30105" running
        // from 2079/80 to 2081/82 is listed.
        if (edit == 0) {
            list = sqlt_in.getProjects(
                "WHERE project_id LIKE '" + municipality_code + "%' AND '" + fiscal_year +
                        "' BETWEEN fiscal_year AND end_fiscal_year AND ward = '" + ward + "'"
            )
        } else {
            // Edit mode lists every project, so the saved one can be selected again whatever the
            // municipality or ward.
            list = sqlt_in.getProjects("")
        }

        // checkValidation compares against this placeholder, so the two strings must stay
        // identical.
        list_project_id.add("Select--Project")
        if (list.size > 0) {
            list_project_id.addAll(list)
        }

        val projectList =
            ArrayAdapter(this@InitialDetailsActivity, R.layout.custom_spinner, list_project_id)
        projectList.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spProjectId.adapter = projectList
    }

    /**
     * Only province names are shown; the province listener looks the code up again by name.
     */
    private fun loadProvince() {
        provinceModel.clear()
        val provinceList = sqlt_in.getProvinces()
        provinceModel.add(resources.getString(R.string.select_eng))
        if ((provinceList != null) && provinceList.size > 0) {
            for (i in 0 until provinceList.size) {
                provinceModel.add(provinceList[i].province_name)
            }
        }

        val adapterProv =
            ArrayAdapter(this@InitialDetailsActivity, R.layout.custom_spinner, provinceModel)
        adapterProv.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spProvince.adapter = adapterProv

    }

    private fun loadWards() {
        list_ward.clear()
        var list: ArrayList<String>
        // New visit: wards of projects in the current fiscal year whose id begins with the
        // municipality code, with the prefix passed as a bound argument.
        list = if (edit == 0) {
            val query = "WHERE '" + fiscal_year + "' BETWEEN fiscal_year AND end_fiscal_year " +
                    "AND project_id LIKE ?"
            sqlt_in.getDataWhere("ward", query, arrayOf(municipality_code + "%"))
        } else {
            val query = "WHERE '" + fiscal_year + "' BETWEEN fiscal_year AND end_fiscal_year " +
                    "AND project_id LIKE ?"
            // Edit mode: "%" matches any project id, so only the fiscal-year filter applies;
            // fiscal_year must therefore be set before this call, as setItemValues does.
            sqlt_in.getDataWhere("ward", query, arrayOf("%"))
        }
        list_ward.add("Select")
        if (list.size > 0) {
            list_ward.addAll(list)
        }

        val wardList =
            ArrayAdapter(this@InitialDetailsActivity, R.layout.custom_spinner, list_ward)
        wardList.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.spWard.adapter = wardList
    }

    /**
     * Writes the initial_details row only for a new visit and returns whether the insert
     * succeeded. In edit mode nothing is written, dbName keeps its stored value, and the caller
     * continues as if the save had worked.
     */
    @SuppressLint("SimpleDateFormat")
    private fun saveDetails(): Boolean {
        if (edit == 0) {
            // Spaces are removed from the project id. For example, project "AB 12" saved at
            // 2080-05-10 14:30 (BS) gives "AB12_2080-05-10-14-30".
            dbName = projectId.replace(" ", "") + "_" + dbNameDate
            val contentValues = ContentValues()
            contentValues.put("uuid", uuid)
            contentValues.put("db_name", dbName)
            contentValues.put("username", username)
            contentValues.put("project_id", projectId)
            contentValues.put("project_name", projectName)
            contentValues.put("project_type", projectType)
            contentValues.put("visit_date", binding.tvVisitDate.text.toString())
            contentValues.put("nep_visit_date", binding.tvNepVisitDate.text.toString())
            contentValues.put("fiscal_year", fiscal_year)
            return sqlt.insertDataInTable(contentValues, "initial_details")
        } else {
            return true
        }
    }

    /**
     * Restores a saved visit. It reads the visit's row, fills the shared fields, then refills and
     * locks the ward spinner and the project spinner in that order, because loadWards reads
     * fiscal_year and the project must be chosen after its ward.
     */
    private fun setItemValues() {
        var str_db_name = dbName
        // A "U_" prefix is stripped before the lookup, so "U_AB12_2080-05-10-14-30" finds the row
        // saved as "AB12_2080-05-10-14-30".
        if (str_db_name.startsWith("U_")) {
            str_db_name = str_db_name.substring(2)
        }
        val list = sqlt.getInitialDetails(str_db_name)

        // Each row overwrites the same fields and spinners, so when there are several rows the
        // last one decides what is shown; with no rows nothing is restored.
        for (i in 0 until list.size) {
            uuid = list[i].uuid
            projectId = list[i].project_id
            projectName = list[i].project_name
            fiscal_year = list[i].fiscal_year
            // The saved row has no ward, so the ward is read from tbl_projects using the project
            // id and name.
            ward = sqlt_in.getValueWhereCondn(
                "tbl_projects",
                "WHERE project_id = ? AND project_name = ?",
                arrayOf(projectId, projectName),
                "ward"
            )
            prevProject = projectName + "--" + projectId
            projectType = list[i].project_type
            val visitDate = list[i].visit_date
            val nepVisitDate = list[i].nep_visit_date

            prev_fiscal_year = fiscal_year
            loadWards()
            setSpinnerValue(binding.spWard, ward)
            // Locked so the restored visit cannot be moved to another ward or project.
            binding.spWard.isEnabled = false
            // Matching prev_ward to the restored ward stops the ward listener from reloading
            // projects when the restored selection is applied.
            prev_ward = ward
            loadProject()
            setSpinnerValue(binding.spProjectId, projectName + "--" + projectId)
            binding.spProjectId.isEnabled = false
            binding.tvProjectType.text = projectType
            binding.tvVisitDate.text = visitDate
            binding.tvNepVisitDate.text = nepVisitDate
        }
    }

    /**
     * Only the project spinner is checked. The check fails while the placeholder is selected, and
     * Validation supplies the message.
     */
    fun checkValidation(): Boolean {
        if (!Validation.checkValidSelectedItem(
                binding.spProjectId,
                "Select--Project",
                "Please select Project Id"
            )
        ) return false
        return true
    }

    /**
     * Save handler. It stops if validation fails. After a successful save it stores the uuid, db
     * name and project fields in preferences, exports the database, and replaces this screen with
     * the observation list.
     */
    fun onSaveClicked(view: View) {
        if (!checkValidation())
            return
        if (saveDetails()) {
            pref.uuid = uuid
            pref.db_name = dbName
            pref.project_id = projectId
            pref.project_name = projectName
            pref.project_type = projectType
            exportDB(dbName)
            val intent = Intent(this@InitialDetailsActivity, ObservationListActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // On failure the screen stays open so the user can try again.
            Toast.makeText(applicationContext, "सुरक्षित गरिएको छैन।", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Order matters here: preferences are read first, the dates and fiscal year are set before any
     * loader runs, the listeners are attached, and edit mode restores its values last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInitialDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pref.init(applicationContext)
        username = pref.username
        dbName = pref.db_name
        municipality_code = pref.municipality_code
        // A missing extra counts as a new visit.
        edit = intent.getIntExtra("edit", 0)
        if (edit == 0) {
            try {
                uuid = generateUUID()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            dateTime = Date()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val strDateTime = simpleDateFormat.format(dateTime)
            binding.tvVisitDate.text = strDateTime
            // The Gregorian year, month and day are parsed as integers and converted to BS; the
            // time part is added back afterwards.
            val strDateTimeArray =
                strDateTime.split(" ")[0].split("-")
            val nep_date = DateConversion().toBS(
                strDateTimeArray[0].toInt(),
                strDateTimeArray[1].toInt(),
                strDateTimeArray[2].toInt()
            )

            // Element 0 is the BS year and element 1 the month, which the fiscal-year rule below
            // uses.
            val nepDateTimeArray = nep_date.split("-")
            nep_dateTime = nep_date + " " + strDateTime.split(" ")[1]
            // Turns the BS date and time into name-friendly text by replacing "/", spaces and ":"
            // with "-"; for example, the time 14:30 becomes 14-30.
            dbNameDate =
                nep_dateTime.replace("/", "-").replace(" ", "-").replace(":", "-")
            binding.tvVisitDate.text = strDateTime
            binding.tvNepVisitDate.text = nep_dateTime
            // Fiscal year rolls over from the fourth month of the BS year
            if (nepDateTimeArray[1].toInt() < 4) {
                // Months 1 to 3 fall in the fiscal year that began the previous year, so BS year
                // 2080 with month 2 gives "2079/80".
                val fiscal_year_first_part = nepDateTimeArray[0].toInt() - 1
                val fiscal_year_second_part = nepDateTimeArray[0].substring(2)
                fiscal_year = fiscal_year_first_part.toString() + "/" + fiscal_year_second_part
            } else {
                // From month 4 onwards the fiscal year starts in the current year, so year 2080
                // with month 5 gives "2080/81": the last two digits plus one.
                val fiscal_year_first_part = nepDateTimeArray[0].toInt()
                val fiscal_year_second_part = nepDateTimeArray[0].substring(2).toInt() + 1
                fiscal_year = fiscal_year_first_part.toString() + "/" + fiscal_year_second_part
            }
        } else {
            // Editing writes nothing new, so the button only moves on.
            binding.btnSave.text = "Continue"
        }

        // Only group "1" users starting a new visit choose province, district and municipality
        // here. Everyone else keeps the municipality code from preferences, and this block stays
        // hidden.
        if (pref.group == "1" && edit == 0) {
            binding.llMunicipality.visibility = View.VISIBLE
            loadProvince()

            // The province name is mapped back to its code, which both the district list and the
            // district lookup need.
            binding.spProvince.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    province_code = sqlt_in.getValueWhereCondn(
                        "province",
                        "WHERE province_name=?", arrayOf(binding.spProvince.getSpinnerValue()),
                        "province_code"
                    )
                    if (edit == 0) {
                        loadDistrict()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            // The district code is looked up by name within the current province, because district
            // names are matched together with province_code.
            binding.spDistrict.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    district_code = sqlt_in.getValueWhereCondn(
                        "districts",
                        "WHERE district_name=? AND province_code=?",
                        arrayOf(
                            binding.spDistrict.getSpinnerValue(), province_code
                        ), "district_code"
                    )
                    if (edit == 0) {
                        loadMunicipality()
                    } else {
                        if (prev_dc != district_code) {
                            prev_dc = district_code
                            loadMunicipality()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }

            // The code is the part after "--", and the wards are reloaded for it.
            binding.spMunicipality.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        municipality_code = binding.spMunicipality.getSpinnerValue().split("--")[1]
                        loadWards()

                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                }
        } else {
            binding.llMunicipality.visibility = View.GONE
        }


        // Initial fill using the municipality code read from preferences; the listeners refill
        // these lists later as selections change.
        loadWards()
        loadProject()

        binding.spWard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                ward = binding.spWard.getSpinnerValue()
                // Projects reload only when the ward differs from prev_ward. In a new visit
                // prev_ward stays empty, so every selection reloads; in edit mode the restored
                // ward does not.
                if (prev_ward != ward) {
                    loadProject()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        binding.spProjectId.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Entries are "name--id". The restored entry is skipped so edit mode keeps its
                // saved fields, and the placeholder splits into "Select" and "Project", which
                // checkValidation prevents from being saved. The project type is then read from
                // tbl_projects for the chosen id and shown.
                if(binding.spProjectId.getSpinnerValue() != prevProject) {
                    projectId = binding.spProjectId.getSpinnerValue().split("--")[1]
                    projectName = binding.spProjectId.getSpinnerValue().split("--")[0]
                    projectType = sqlt_in.getValueWhere(
                        "tbl_projects",
                        "project_id",
                        projectId,
                        "project_type"
                    )
                    binding.tvProjectType.text = projectType
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.btnSave.setOnClickListener(ActivityViewClickListener(this))

        // Restoring comes last, so its loadWards and loadProject calls replace the lists built
        // above with the edit-mode lists before the saved values are selected.
        if (edit == 1) {
            setItemValues()
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.homemenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_search) {
            val intent = Intent(applicationContext, HomeActivity::class.java)
            // The search action returns to HomeActivity, finishing this screen before starting the
            // new one, with a fade in and out.
            finish()
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
