/*
 * Keeps the app's local SQLite data: a project list, a checklist of observation items, province,
 * district and municipality lookup tables, and general-details visit records. Rows come in one at
 * a time through insertDataInTable or in bulk through insertData, and emptyTable clears a table
 * before it is refilled. The read methods return plain lists that feed chained choices: component,
 * then main category, then items, then sub-items; and province, then district, then municipality.
 * Most methods open the database from the helper and close it before they return, so no connection
 * is held between calls. onCreate builds the version 4 schema, and onUpgrade moves older installs
 * up to it.
 */
package np.com.softwel.mcms_csm.databases

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build

import np.com.softwel.mcms_csm.models.DistrictsModel
import np.com.softwel.mcms_csm.models.GeneralModel
import np.com.softwel.mcms_csm.models.MunicipalityModel
import np.com.softwel.mcms_csm.models.ProvinceModel

/**
 * One helper serves every table. The name and version from the companion object tell
 * SQLiteOpenHelper which file to open and when to call onCreate or onUpgrade.
 */
class InternalDatabase(context: Context?) :
    SQLiteOpenHelper(
        context, DATABASE_NAME, null,
        KEY_DATABASE_VERSION
    ) {
    //=============empty-table===========
    fun emptyTable(table_name: String) {
        // Any error is printed and the method returns normally, so a caller cannot tell whether
        // the table was emptied.
        try {
            val db = this.writableDatabase
            db.execSQL("delete from $table_name")
            // Removing the table's row from sqlite_sequence resets its AUTOINCREMENT counter. If
            // p_id had reached 57, the next insert after emptying gets 1 instead of 58.
            db.execSQL("delete from sqlite_sequence where name='$table_name'")
            db.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on a fresh database, after the drop branch of onUpgrade and in its version 1 branch
     * (where the other tables exist and only general_details is new). Any failure is only
     * printed, so some tables may be missing while the helper still records version 4.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // The tbl_projects definition here already has the columns that onUpgrade adds
        // (general_status, fiscal_year, contractor_type, end_fiscal_year), so a fresh install goes
        // straight to the version 4 shape. All statements share one try, so a failure skips every
        // statement after it; general_details comes last.
        try {
            //tbl_projects
            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TBL_PROJECTS(" +
                        // IDENTIFICATION INFORMATION
                        "p_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "project_id VARCHAR, " +
                        "contract_code VARCHAR, " +
                        "project_name VARCHAR, " +
                        "project_type VARCHAR, " +
                        "ward VARCHAR NOT NULL DEFAULT 0, " +
                        "chairperson_name VARCHAR, " +
                        "chairperson_contact VARCHAR NOT NULL DEFAULT 0, " +
                        "women_participation_in_consumer_committee VARCHAR, " +
                        "scheme_agreement_date VARCHAR, " +
                        "scheme_completion_date VARCHAR, " +
                        "agreement_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "cost_sharing_status VARCHAR, " +
                        "cost_sharing_percentage VARCHAR NOT NULL DEFAULT 0, " +
                        "municipality_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "consumer_committee_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "government_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "other_organizations_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "total_scheme_amount VARCHAR NOT NULL DEFAULT 0, " +
                        "general_status VARCHAR NOT NULL DEFAULT 0, " +
                        "fiscal_year VARCHAR, " +
                        "contractor_type VARCHAR, " +
                        "end_fiscal_year VARCHAR" +
                        ")"
            )
            //tbl_observation-items
            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TBL_OBSERVATION_ITEMS(" +
                        "oi_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "component VARCHAR, " +
                        "main_category VARCHAR, " +
                        "items VARCHAR, " +
                        "sub_items VARCHAR" +
                        ")"
            )

            // These three lookup tables are linked only by matching code text:
            // districts.province_code, and municipality.district_code with
            // municipality.province_code. No foreign keys enforce the links.
            // getDistrictFromProvince and getMunicipalityFromDistrictCode depend on the codes
            // matching exactly.
            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_PROVINCE (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "province_name VARCHAR, " +
                        "province_code VARCHAR" +
                        ") "
            )

            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_DISTRICTS (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "district_code VARCHAR, " +
                        "district_name VARCHAR, " +
                        "province_code VARCHAR" +
                        ")"
            )

            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_MUNICIPALITY (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "mun_name VARCHAR, " +
                        "mun_code VARCHAR, " +
                        "province_code VARCHAR, " +
                        "district_code VARCHAR" +
                        ")"
            )

            //general_details
            db?.execSQL("CREATE TABLE $TBL_GENERAL_DETAILS (" +
                    "    g_id                                         INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    uuid                                         VARCHAR," +
                    "    project_id                                   VARCHAR," +
                    "    project_name                                 VARCHAR," +
                    "    latitude                                     REAL NOT NULL DEFAULT 0," +
                    "    longitude                                    REAL NOT NULL DEFAULT 0," +
                    "    altitude                                     REAL NOT NULL DEFAULT 0," +
                    "    visit_date                                   VARCHAR," +
                    "    nep_visit_date                               VARCHAR," +
                    "    monitoring_committee                         VARCHAR," +
                    "    extended_date                                VARCHAR," +
                    "    contact_person_name                          VARCHAR," +
                    "    contact_person_number                        VARCHAR NOT NULL DEFAULT 0," +
                    "    hoarding_board_in_public_place               VARCHAR," +
                    "    public_hearing_status                        VARCHAR," +
                    "    no_public_hearing_reason                     VARCHAR," +
                    "    social_test_status                           VARCHAR," +
                    "    no_social_test_reason                        VARCHAR," +
                    "    committee_formed_status                      VARCHAR," +
                    "    no_committee_formed_reason                   VARCHAR," +
                    "    regular_local_monitoring_status              VARCHAR," +
                    "    no_regular_local_monitoring_reason           VARCHAR," +
                    "    benefited_population                         VARCHAR NOT NULL DEFAULT 0," +
                    "    benefited_women_n_disadvantaged_hh_status    VARCHAR," +
                    "    benefited_household                          VARCHAR NOT NULL DEFAULT 0," +
                    "    no_benefited_women_n_disadvantaged_hh_reason VARCHAR," +
                    "    payment_recommendation                       VARCHAR," +
                    "    general_file                                 VARCHAR" +
                    ");")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // From Android P onward the helper can open in write-ahead logging mode. Turning it off
        // keeps the database in rollback-journal mode on those versions as well. onOpen runs on
        // every reopen, which happens often because most methods close the database after each
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging()
        }
    }

    // SAVING DATA INTO TABLE
    fun insertDataInTable(
        contentValues: ContentValues?,
        table_name: String?
    ): Boolean {
        // insert returns -1 when the row cannot be written and the new row id otherwise. The
        // AUTOINCREMENT ids in these tables start at 1, so any successful insert gives true.
        val db = this.writableDatabase
        val id = db.insert(table_name, null, contentValues)
        db.close()
        return id > 0
    }

    // DATA LOAD OPTIMIZATION
    fun insertData(
        largeContentValues: Array<out ContentValues?>, tableName:
        String?, modelArray: Array<String>
    ) {
        // The rows go in as one transaction, which means one commit instead of one per row. If an
        // exception escapes the loop, setTransactionSuccessful is skipped and endTransaction rolls
        // back every row inserted so far. The finally block always ends the transaction and closes
        // the InsertHelper.
        val sqlDB = writableDatabase
        val insertHelper = DatabaseUtils.InsertHelper(sqlDB, tableName)
        try {
            sqlDB.beginTransaction()
            val size = largeContentValues.size
            for (i in 0 until size) {
                insertHelper.prepareForInsert()
                // modelArray lists the columns to fill for each row. Each value is bound as the
                // text of toString(), whatever its type in the ContentValues, and SQLite column
                // affinity converts it on storage.
                for (columnName in modelArray) insertHelper.bind(
                    insertHelper.getColumnIndex(
                        columnName
                    ), largeContentValues[i]?.get(columnName).toString()
                )
                insertHelper.execute()
            }
            sqlDB.setTransactionSuccessful()
        } finally {
            sqlDB.endTransaction()
            insertHelper.close()
        }
    }

    //get value
    fun getValueWhereCondn(
        table_name: String,
        where_condition: String,
        where_value_array: Array<String>,
        return_column: String
    ): String {
        val db = this.readableDatabase
        // where_condition is the whole clause, including the WHERE keyword, and its ? placeholders
        // are filled in order from where_value_array. For example, "WHERE project_id=? AND ward=?"
        // with ["P7", "3"] asks for rows where project_id is P7 and ward is 3.
        val query = "SELECT $return_column FROM $table_name $where_condition"
        val cursor = db.rawQuery(query, where_value_array)
        var value = ""
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Each row overwrites value, so the result is the last matching row in the
                    // order SQLite returns (the query has no ORDER BY). If no row matches, the
                    // result stays "".
                    value = cursor.getString(cursor.getColumnIndex(return_column))
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return value
    }

    fun getValueWhere(
        table_name: String, where_column: String, where_value:
        String, return_column: String
    ): String {
        val db = this.readableDatabase
        val query =
            "SELECT $return_column FROM $table_name WHERE $where_column=?"
        // This is the single-column form of getValueWhereCondn: one equality test with a bound
        // value. It follows the same rule of last row wins, or "" when nothing matches.
        val cursor = db.rawQuery(query, arrayOf(where_value))
        var value = ""
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getString(cursor.getColumnIndex(return_column))
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return value
    }

    //get list of project-types
    fun getProjectType(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        // The sort runs on the stored text before trimming, so a value with a leading space sorts
        // first. " Road" comes before "Bridge" because a space orders below letters.
        val query = "SELECT DISTINCT component FROM $TBL_OBSERVATION_ITEMS ORDER BY component ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // DISTINCT is applied before trim, so values that differ only by surrounding
                    // spaces can each appear once after trimming. The "सबै" (all components) check
                    // compares the trimmed value.
                    val project_type = cursor.getString(cursor.getColumnIndex("component")).trim()
                    if (project_type != "सबै") list.add(project_type)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    //    get projects list in project table
    fun getProjects(where_condition: String): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT project_id, project_name FROM $TBL_PROJECTS $where_condition ORDER BY project_id ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val p_id = cursor.getString(cursor.getColumnIndex("project_id")).trim()
                    val p_name = cursor.getString(cursor.getColumnIndex("project_name")).trim()
                    // Each entry joins name and id with "--". Name "Road" and id "P7" give
                    // "Road--P7", so a caller that splits on "--" gets the name first and the id
                    // second.
                    list.add("$p_name--$p_id")
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }
    //    get projects list in project table
    fun getProjectsOnly(where_condition: String): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT project_id, project_name FROM $TBL_PROJECTS $where_condition ORDER BY project_id ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val p_id = cursor.getString(cursor.getColumnIndex("project_id")).trim()
                    list.add(p_id)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    fun getComponent(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT component FROM $TBL_OBSERVATION_ITEMS WHERE component!='सबै' ORDER BY component ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val component = cursor.getString(cursor.getColumnIndex("component"))
                    list.add(component)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    //    get main category
    fun getMainCategory(
        component: String
    ): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT main_category FROM $TBL_OBSERVATION_ITEMS WHERE (component=? OR component='सबै') ORDER BY main_category ASC"
        val cursor = db.rawQuery(query, arrayOf(component))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val main_category =
                        cursor.getString(cursor.getColumnIndex("main_category"))
                    list.add(main_category)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    //    get items from category
    fun getItemsFromCategory(
        component: String, main_category: String
    ): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT items FROM $TBL_OBSERVATION_ITEMS WHERE (component=? OR component='सबै') AND main_category=? ORDER BY items ASC"
        val cursor = db.rawQuery(query, arrayOf(component, main_category))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val items = cursor.getString(cursor.getColumnIndex("items"))
                    list.add(items)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    //    get sub_items from category
    fun getSubItemsFromCategory(
        component: String, main_category: String,
        items: String
    ): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT sub_items FROM $TBL_OBSERVATION_ITEMS WHERE (component=? OR component='सबै') AND main_category=? AND items=? ORDER BY sub_items ASC"
        val cursor = db.rawQuery(query, arrayOf(component, main_category, items))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val sub_items = cursor.getString(cursor.getColumnIndex("sub_items"))
                    // Empty sub_items texts are skipped, so an item stored only with "" gives an
                    // empty list. Callers can take an empty list to mean the item has no
                    // sub-items.
                    if (sub_items != "") list.add(sub_items)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }



    fun getDataWhere(
        returnColumn: String,
        where_condition: String,
        where_value_array: Array<String?>?
    ): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        val query =
            "SELECT DISTINCT $returnColumn FROM $TBL_PROJECTS $where_condition ORDER BY $returnColumn ASC"
        val cursor = db.rawQuery(query, where_value_array)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val value =
                        cursor.getString(cursor.getColumnIndex(returnColumn))
                    list.add(value)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    fun getProvinces(): ArrayList<ProvinceModel> {
        val list = ArrayList<ProvinceModel>()
        val db = this.readableDatabase
        // There is no ORDER BY, so provinces come back in the order SQLite returns them, usually
        // insertion order.
        val query = "SELECT * FROM $TABLE_PROVINCE"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val provinceModel = ProvinceModel()
                    provinceModel.id = cursor.getInt(cursor.getColumnIndex("id"))
                    provinceModel.province_name =
                        cursor.getString(cursor.getColumnIndex("province_name"))
                    provinceModel.province_code =
                        cursor.getString(cursor.getColumnIndex("province_code"))
                    list.add(provinceModel)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }

    //    get district names of a province
    fun getDistrictFromProvince(province_code: String): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val db = this.readableDatabase
        // String.format fills in only the table name. The province code is still passed as a bound
        // parameter.
        val query = String.format("SELECT * FROM %s WHERE province_code=?", TABLE_DISTRICTS)
        val cursor = db.rawQuery(query, arrayOf(province_code))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val districtModel = DistrictsModel()
                    districtModel.id = cursor.getInt(cursor.getColumnIndex("id"))
                    districtModel.district_name =
                        cursor.getString(cursor.getColumnIndex("district_name"))
                    // Only district names are returned, in table order, with duplicates kept. The
                    // caller gets no code to pass on to getMunicipalityFromDistrictCode.
                    list.add(districtModel.district_name)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }
    /**
     * The declared return type allows null, but this body always returns a list, which is empty
     * when nothing matches.
     */
    fun getMunicipalityFromDistrictCode(
        d_code: String,
        p_code: String
    ): ArrayList<MunicipalityModel>? {
        val list =
            ArrayList<MunicipalityModel>()
        val db = this.readableDatabase
        // Both codes must match, so the same district code under another province returns nothing.
        // DISTINCT drops repeated name and code pairs.
        val query = String.format(
            "SELECT DISTINCT mun_name, mun_code FROM %s WHERE district_code=? AND province_code=?",
            TABLE_MUNICIPALITY
        )
        val cursor = db.rawQuery(query, arrayOf(d_code, p_code))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val municipalityModel =
                        MunicipalityModel()
                    municipalityModel.mun_name = cursor.getString(cursor.getColumnIndex("mun_name"))
                    municipalityModel.mun_code = cursor.getString(cursor.getColumnIndex("mun_code"))
                    list.add(municipalityModel)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }
    fun getGeneralDetails(project_id: String): ArrayList<GeneralModel?> {
        val list: ArrayList<GeneralModel?> = ArrayList()
        val db = this.readableDatabase
        // Sorting by g_id descending puts the most recently inserted record at index 0.
        val query =
            "SELECT * FROM $TBL_GENERAL_DETAILS WHERE project_id=? ORDER BY g_id DESC"
        val cursor = db.rawQuery(query, arrayOf(project_id))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val generalModel = GeneralModel()
                    generalModel.g_id = cursor.getInt(cursor.getColumnIndex("g_id"))
                    generalModel.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    generalModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"))
                    generalModel.project_name = cursor.getString(cursor.getColumnIndex("project_name"))
                    generalModel.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"))
                    generalModel.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"))
                    generalModel.altitude = cursor.getDouble(cursor.getColumnIndex("altitude"))
                    generalModel.visit_date = cursor.getString(cursor.getColumnIndex("visit_date"))
                    generalModel.nep_visit_date =
                        cursor.getString(cursor.getColumnIndex("nep_visit_date"))
                    generalModel.monitoring_committee =
                        cursor.getString(cursor.getColumnIndex("monitoring_committee"))
                    generalModel.extended_date =
                        cursor.getString(cursor.getColumnIndex("extended_date"))
                    generalModel.contact_person_name =
                        cursor.getString(cursor.getColumnIndex("contact_person_name"))
                    generalModel.hoarding_board_in_public_place =
                        cursor.getString(cursor.getColumnIndex("hoarding_board_in_public_place"))
                    generalModel.public_hearing_status =
                        cursor.getString(cursor.getColumnIndex("public_hearing_status"))
                    generalModel.no_public_hearing_reason =
                        cursor.getString(cursor.getColumnIndex("no_public_hearing_reason"))
                    generalModel.social_test_status =
                        cursor.getString(cursor.getColumnIndex("social_test_status"))
                    generalModel.no_social_test_reason =
                        cursor.getString(cursor.getColumnIndex("no_social_test_reason"))
                    generalModel.committee_formed_status =
                        cursor.getString(cursor.getColumnIndex("committee_formed_status"))
                    generalModel.no_committee_formed_reason =
                        cursor.getString(cursor.getColumnIndex("no_committee_formed_reason"))
                    generalModel.regular_local_monitoring_status =
                        cursor.getString(cursor.getColumnIndex("regular_local_monitoring_status"))
                    generalModel.no_regular_local_monitoring_reason =
                        cursor.getString(cursor.getColumnIndex("no_regular_local_monitoring_reason"))
                    generalModel.benefited_population =
                        cursor.getString(cursor.getColumnIndex("benefited_population"))
                    generalModel.benefited_women_n_disadvantaged_hh_status =
                        cursor.getString(cursor.getColumnIndex("benefited_women_n_disadvantaged_hh_status"))
                    generalModel.benefited_household =
                        cursor.getString(cursor.getColumnIndex("benefited_household"))
                    generalModel.no_benefited_women_n_disadvantaged_hh_reason =
                        cursor.getString(cursor.getColumnIndex("no_benefited_women_n_disadvantaged_hh_reason"))
                    generalModel.payment_recommendation =
                        cursor.getString(cursor.getColumnIndex("payment_recommendation"))
                    generalModel.general_file = cursor.getString(cursor.getColumnIndex("general_file"))

                    list.add(generalModel)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return list
    }


    // migrates from versions 1, 2 and 3; any other version recreates all tables
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Inside onUpgrade the helper has not yet written the new version, so db.version still
        // reads the stored old version and matches oldVersion. A null db gives null here and falls
        // through to the drop-and-recreate branch, where every db?. call does nothing.
        val storedVersion = db?.version
        // Each nested check peels off one known old version (1, then 2, then 3) and runs the steps
        // from that version up (version 1 also takes version 2's). Any other stored version drops
        // every table and rebuilds from onCreate, losing all local rows. A new KEY_DATABASE_VERSION
        // needs its own branch here, or existing installs fall into the drop path.
        if (storedVersion == null  || storedVersion != 1) {

            // This branch handles a stored version of 2 or 3; the nested check sends version 3 on.
            // For version 2 the branch below adds fiscal_year to tbl_projects, creates
            // general_details, and adds the version 3 columns. The general_details created there
            // has an extra fiscal_year column that the onCreate version lacks, so the table's
            // shape depends on the upgrade path the install took.
            if (storedVersion == null  || storedVersion != 2) {

                if (storedVersion == null  || storedVersion != 3) {
                    // The drops remove all six tables, including downloaded lookups and collected
                    // general-details rows. onCreate then starts them empty.
                    db?.execSQL("DROP TABLE IF EXISTS $TABLE_PROVINCE")
                    db?.execSQL("DROP TABLE IF EXISTS $TABLE_DISTRICTS")
                    db?.execSQL("DROP TABLE IF EXISTS $TABLE_MUNICIPALITY")
                    db?.execSQL("DROP TABLE IF EXISTS $TBL_PROJECTS")
                    db?.execSQL("DROP TABLE IF EXISTS $TBL_OBSERVATION_ITEMS")
                    db?.execSQL("DROP TABLE IF EXISTS $TBL_GENERAL_DETAILS")
                    // onCreate runs on the same db, so the rebuilt tables get the version 4 shape
                    // in the same upgrade call.
                    onCreate(db)
                }else{
                    // A stored version of 3 needs only the two newest tbl_projects columns. They
                    // are nullable with no default, so existing rows read them as null.
                    db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN contractor_type VARCHAR")
                    db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN end_fiscal_year VARCHAR")
                }
            }else{
                //for project table
                db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN fiscal_year VARCHAR NOT NULL DEFAULT 0")
                // general details
                db?.execSQL("CREATE TABLE $TBL_GENERAL_DETAILS (" +
                        "    g_id                                         INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "    uuid                                         VARCHAR," +
                        "    project_id                                   VARCHAR," +
                        "    project_name                                 VARCHAR," +
                        "    latitude                                     REAL NOT NULL DEFAULT 0," +
                        "    longitude                                    REAL NOT NULL DEFAULT 0," +
                        "    altitude                                     REAL NOT NULL DEFAULT 0," +
                        "    visit_date                                   VARCHAR," +
                        "    nep_visit_date                               VARCHAR," +
                        "    monitoring_committee                         VARCHAR," +
                        "    extended_date                                VARCHAR," +
                        "    contact_person_name                          VARCHAR," +
                        "    contact_person_number                        VARCHAR NOT NULL DEFAULT 0," +
                        "    hoarding_board_in_public_place               VARCHAR," +
                        "    public_hearing_status                        VARCHAR," +
                        "    no_public_hearing_reason                     VARCHAR," +
                        "    social_test_status                           VARCHAR," +
                        "    no_social_test_reason                        VARCHAR," +
                        "    committee_formed_status                      VARCHAR," +
                        "    no_committee_formed_reason                   VARCHAR," +
                        "    regular_local_monitoring_status              VARCHAR," +
                        "    no_regular_local_monitoring_reason           VARCHAR," +
                        "    benefited_population                         VARCHAR NOT NULL DEFAULT 0," +
                        "    benefited_women_n_disadvantaged_hh_status    VARCHAR," +
                        "    benefited_household                          VARCHAR NOT NULL DEFAULT 0," +
                        "    no_benefited_women_n_disadvantaged_hh_reason VARCHAR," +
                        "    payment_recommendation                       VARCHAR," +
                        "    general_file                                 VARCHAR," +
                        "    fiscal_year                                  VARCHAR" +
                        ");")

                //for project table
                db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN contractor_type VARCHAR")
                db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN end_fiscal_year VARCHAR")
            }
        }else{
            //for project table
            db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN general_status VARCHAR NOT NULL DEFAULT 0")
            // Version 1 installs may lack the lookup tables. IF NOT EXISTS lets these statements
            // run without error whether or not the tables are already there.
            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_PROVINCE (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "province_name VARCHAR, " +
                        "province_code VARCHAR" +
                        ") ")

            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_DISTRICTS (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "district_code VARCHAR, " +
                        "district_name VARCHAR, " +
                        "province_code VARCHAR" +
                        ")")

            db?.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_MUNICIPALITY (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "mun_name VARCHAR, " +
                        "mun_code VARCHAR, " +
                        "province_code VARCHAR, " +
                        "district_code VARCHAR" +
                        ")")

            // The version 2 steps: fiscal_year, and general_details as onCreate makes it (its
            // other tables exist by now, so onCreate adds only general_details).
            db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN fiscal_year VARCHAR NOT NULL DEFAULT 0")
            onCreate(db)

            //for project table
            db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN contractor_type VARCHAR")
            // This is the last version 3 to 4 step. It runs after onCreate so that, for version 1,
            // tbl_projects gains contractor_type and end_fiscal_year in the same order as the
            // other branches.
            db?.execSQL("ALTER TABLE $TBL_PROJECTS ADD COLUMN end_fiscal_year VARCHAR")
        }
    }

    /**
     * Table names are public constants so other code can pass them to the generic methods
     * (emptyTable, insertDataInTable, insertData, getValueWhere).
     */
    companion object {
        const val TBL_PROJECTS = "tbl_projects"
        const val TBL_OBSERVATION_ITEMS = "tbl_observation_items"
        const val TABLE_PROVINCE = "province"
        const val TABLE_DISTRICTS = "districts"
        const val TABLE_MUNICIPALITY = "municipality"
        const val TBL_GENERAL_DETAILS = "general_details"
        /**
         * SQLiteOpenHelper compares this number with the version stored in the file. A higher
         * value makes it call onUpgrade, and every new value needs a matching branch there.
         */
        private const val KEY_DATABASE_VERSION = 4
        /**
         * SQLiteOpenHelper opens this name inside the app's own databases directory.
         */
        const val DATABASE_NAME = "mcms_in.db"
    }
}
