/*
 * Keeps field-monitoring records in a local SQLite database with four tables: initial details,
 * construction observations, files stored with their binary contents, and general details. One
 * SQLiteOpenHelper subclass creates the schema, migrates older schema versions, and offers generic
 * insert, update, delete and count helpers. Those helpers take a table name and ContentValues or a
 * condition from the caller. Typed readers turn cursor rows into model objects. Each method opens
 * the database, does its work and closes it, so no connection or cursor is kept between calls.
 * Rows in different tables share text keys such as uuid and form_id, which the readers filter on.
 */
package np.com.softwel.mcms_csm.databases

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import np.com.softwel.mcms_csm.models.FileModel
import np.com.softwel.mcms_csm.models.GeneralModel
import np.com.softwel.mcms_csm.models.InitialDetailModel
import np.com.softwel.mcms_csm.models.ObservationsModel

/**
 * Opens the database file named DATABASE_NAME at schema version KEY_DATABASE_VERSION.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower.
 */
class ExternalDatabase(context: Context?): SQLiteOpenHelper(context, DATABASE_NAME, null, KEY_DATABASE_VERSION) {

    /**
     * Table names are public so callers can pass them to the generic helpers; the version stays
     * private. Raising the version makes the next open run onUpgrade.
     */
    companion object{
        // Database Info
        const val DATABASE_NAME             = "mcms_ex.db"

        // Database Version
        private const val KEY_DATABASE_VERSION      = 3

        // Table Names
        const val TBL_INITIAL_DETAILS       = "initial_details"
        /**
         * Only this table has the cons_id column that fetchLastId orders by.
         */
        const val TBL_CONSTRUCTION_OBSERVATION       = "construction_observation_detail"
        /**
         * Holds attachments keyed by form_id; file_b keeps the whole file content as a BLOB.
         */
        const val TBL_FILE                  = "file"
        const val TBL_GENERAL_DETAILS       = "general_details"
    }

    /**
     * Builds all four tables on first open, in this order. Every statement is in one try block, so
     * if one CREATE throws, the error is only printed and the tables after it are not created.
     */
    override fun onCreate(database: SQLiteDatabase?) {
        try {
            database!!.execSQL("CREATE TABLE $TBL_INITIAL_DETAILS (" +
                    "    ini_id         INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    uuid           VARCHAR," +
                    "    db_name        VARCHAR," +
                    "    username       VARCHAR," +
                    "    project_id     VARCHAR," +
                    "    project_name   VARCHAR," +
                    "    project_type   VARCHAR," +
                    "    visit_date     VARCHAR," +
                    "    nep_visit_date VARCHAR," +
                    "    fiscal_year   VARCHAR" +
                    ");")

            // Columns declared NOT NULL DEFAULT 0 get 0 when an insert leaves them out, so the
            // readers' getDouble calls on latitude, longitude and altitude always see a number.
            database.execSQL("CREATE TABLE $TBL_CONSTRUCTION_OBSERVATION (" +
                    "    cons_id            INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    uuid               VARCHAR," +
                    "    form_id            VARCHAR," +
                    "    project_id         VARCHAR," +
                    "    component          VARCHAR," +
                    "    main_category      VARCHAR," +
                    "    items              VARCHAR," +
                    "    sub_items          VARCHAR," +
                    "    other_sub_items    VARCHAR," +
                    "    implementation     VARCHAR," +
                    "    location           VARCHAR," +
                    "    type               VARCHAR," +
                    "    quantity           VARCHAR NOT NULL DEFAULT 0," +
                    "    unit               VARCHAR," +
                    "    observation_rating VARCHAR," +
                    "    observation_notes  VARCHAR," +
                    "    completion         VARCHAR," +
                    "    completion_target  VARCHAR," +
                    "    latitude           REAL NOT NULL DEFAULT 0," +
                    "    longitude          REAL NOT NULL DEFAULT 0," +
                    "    altitude           REAL NOT NULL DEFAULT 0," +
                    "    cons_date          VARCHAR," +
                    "    nep_cons_date      VARCHAR" +
                    ");" )

            // Files carry no uuid; they are found only through form_id plus file_type.
            database.execSQL("CREATE TABLE $TBL_FILE (" +
                    "    file_id     INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    form_id     VARCHAR," +
                    "    file_name   VARCHAR," +
                    "    file_note   VARCHAR," +
                    "    file_type   VARCHAR," +
                    "    file_b      BLOB" +
                    ");")

            // general_file and fiscal_year in initial_details are the columns that onUpgrade adds
            // to older databases, so a fresh database gets the version 3 schema directly.
            database.execSQL("CREATE TABLE $TBL_GENERAL_DETAILS (" +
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

        }catch (e: Exception){e.printStackTrace()}
    }

    /**
     * Reads the stored version from the database rather than using oldVersion. While this callback
     * runs, the stored version is still the old one, so it picks the migration path.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val version: Int ?= database?.version
        // Versions 1 and 2 get in-place ALTERs that keep existing rows. Any other stored version
        // drops all four tables and rebuilds them, losing every row.
        when {
            version == 1 -> {
                // A version 1 database gains general_file, then fiscal_year as a version 2 one does.
                database!!.execSQL("ALTER TABLE $TBL_GENERAL_DETAILS ADD COLUMN general_file VARCHAR;")
                database.execSQL("ALTER TABLE $TBL_INITIAL_DETAILS ADD COLUMN fiscal_year VARCHAR;")
            }
            version == 2 -> {
                // A version 2 database already has general_file, so only fiscal_year is missing.
                database!!.execSQL("ALTER TABLE $TBL_INITIAL_DETAILS ADD COLUMN fiscal_year VARCHAR;")
            }
            else -> {

                // Tables are dropped in the same order onCreate builds them; IF EXISTS keeps a
                // missing table from stopping the rebuild.
                database?.execSQL("DROP TABLE IF EXISTS $TBL_INITIAL_DETAILS;")
                database?.execSQL("DROP TABLE IF EXISTS $TBL_CONSTRUCTION_OBSERVATION;")
                database?.execSQL("DROP TABLE IF EXISTS $TBL_FILE;")
                database?.execSQL("DROP TABLE IF EXISTS $TBL_GENERAL_DETAILS;")
                onCreate(database)
            }
        }

    }

    /**
     * The caller supplies both the table and the column values. SQLiteDatabase.insert returns the
     * new rowid, or -1 on failure, so the result is true only when a row was written.
     */
    fun insertDataInTable(values: ContentValues?, table_name: String?): Boolean{
        val db = writableDatabase
        val id = db.insert(table_name, null, values)
        db.close()
        return (id > 0)
    }

    /**
     * Deletes every row whose where_column equals where_val. The value is bound as a parameter,
     * but the column and table names go into the SQL as given.
     */
    fun deleteData  (where_column: String, where_val: String, table_name: String): Boolean {
        var isDeleted: Long = 0
        try {
            // delete returns the number of rows removed, for example 3. Any exception is printed
            // and leaves the count at 0, so the method returns false.
            isDeleted = writableDatabase.delete(table_name, where_column + "=?", arrayOf(where_val)).toLong()
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Gets the helper's database again only to close it, even when the delete threw.
        writableDatabase.close()
        return isDeleted > 0
    }

    /* Removes all rows and resets the autoincrement counter of the table */
    fun emptyTable(table_name: String) {
        // Both statements and the close are in one try block, so an exception in either delete is
        // printed and skips the statements after it.
        try {
            val db = writableDatabase
            db.execSQL("delete from $table_name")
            // sqlite_sequence keeps the last AUTOINCREMENT value for each table. Removing this
            // table's entry makes the next insert start again at 1.
            db.execSQL("delete from sqlite_sequence where name=?", arrayOf(table_name))
            db.close()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * wher_condn is raw SQL text placed after WHERE with no bound arguments, for example
     * "uuid='a1'". Returns true only if at least one row changed.
     */
    fun updateDataTableWhere (values: ContentValues?, wher_condn: String, table_name: String):Boolean{
        val db = writableDatabase
        val id = db.update(table_name, values, wher_condn, null)
        db.close()
        return (id > 0)
    }

    /**
     * Counts every row in the table; a null table name goes straight to
     * DatabaseUtils.queryNumEntries.
     */
    fun getRowCount(table_name: String?): Int{
        val db = readableDatabase
        val count: Int = DatabaseUtils.queryNumEntries(db, table_name).toInt()
        db.close()
        return count
    }

    /**
     * where_condn is added after the table name as given, so it must contain its own WHERE
     * keyword. For "WHERE uuid='a1'" the query becomes SELECT COUNT (*) FROM t WHERE uuid='a1'. An
     * empty string counts all rows. Only whether any row matched is returned.
     */
    fun getRowCountWhere(table_name: String, where_condn: String): Boolean{
        val db = readableDatabase
        val count: Long = DatabaseUtils.longForQuery(db, "SELECT COUNT (*) FROM $table_name $where_condn", arrayOf())
        db.close()
        return count > 0
    }

    /**
     * Returns the number after the first underscore in the form_id of the newest observation for
     * this uuid, or 0 when there is none.
     */
    fun fetchLastId(table_name: String, uuid: String): Int {
        val db  = readableDatabase
        // Ordering by cons_id DESC with limit 1 picks the most recently inserted row. The query
        // names cons_id, so it only suits the construction observation table.
        val query   = "SELECT form_id from $table_name WHERE uuid=? order by cons_id DESC limit 1"
        val cursor  = db.rawQuery(query, arrayOf(uuid))
        var id = 0
        if(cursor!=null){
            if(cursor.moveToFirst()){
                val last_id = cursor.getString(0)
                // Splits on every underscore and reads the second piece: "abc_7" gives 7, and
                // "p_12_3" gives 12, not 3.
                val list    = last_id.split(("_").toRegex()).toTypedArray()
                id = list[1].toInt()
            }
            cursor.close()
        }
        db.close()
        return id
    }



    /**
     * Returns the initial-detail rows saved for one db_name, newest first by ini_id. The list is
     * empty when nothing matches.
     */
    fun getInitialDetails(db_name: String): ArrayList<InitialDetailModel> {
        val db: SQLiteDatabase = readableDatabase
        val vList = ArrayList<InitialDetailModel>()
        val query = "SELECT * FROM $TBL_INITIAL_DETAILS WHERE db_name=? ORDER BY ini_id DESC"
        val cursor = db.rawQuery(query, arrayOf(db_name))
        // The count check and moveToFirst both guard against an empty cursor; the do-while then
        // reads the first row before it advances.
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val record = InitialDetailModel()
                    record.ini_id = cursor.getInt(cursor.getColumnIndex("ini_id"))
                    record.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    record.db_name = cursor.getString(cursor.getColumnIndex("db_name"))
                    record.username = cursor.getString(cursor.getColumnIndex("username"))
                    record.project_id = cursor.getString(cursor.getColumnIndex("project_id"))
                    record.project_name = cursor.getString(cursor.getColumnIndex("project_name"))
                    record.project_type = cursor.getString(cursor.getColumnIndex("project_type"))
                    record.visit_date = cursor.getString(cursor.getColumnIndex("visit_date"))
                    record.nep_visit_date = cursor.getString(cursor.getColumnIndex("nep_visit_date"))
                    // Rows from before fiscal_year was added hold NULL there.
                    record.fiscal_year = cursor.getString(cursor.getColumnIndex("fiscal_year")) ?: ""
                    vList.add(record)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return vList
    }

    /*
    CONSTRUCTION OBSERVATION
     */
    fun getObservationList(): ArrayList<ObservationsModel> {
        val db: SQLiteDatabase = readableDatabase
        val vList = ArrayList<ObservationsModel>()
        val query = "SELECT * FROM $TBL_CONSTRUCTION_OBSERVATION ORDER BY cons_id ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val record = ObservationsModel()
                    record.cons_id = cursor.getInt(cursor.getColumnIndex("cons_id"))
                    record.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    record.form_id = cursor.getString(cursor.getColumnIndex("form_id"))
                    record.project_id = cursor.getString(cursor.getColumnIndex("project_id"))
                    record.component = cursor.getString(cursor.getColumnIndex("component"))
                    record.main_category = cursor.getString(cursor.getColumnIndex("main_category"))
                    record.items = cursor.getString(cursor.getColumnIndex("items"))
                    record.sub_items = cursor.getString(cursor.getColumnIndex("sub_items"))
                    record.other_sub_items = cursor.getString(cursor.getColumnIndex("other_sub_items"))
                    vList.add(record)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return vList
    }



    /* CONSTRUCTION OBSERVATION (with data)*/
    fun getAllObservationValues(form_id: String): ArrayList<ObservationsModel> {
        val db: SQLiteDatabase = readableDatabase
        val vList = ArrayList<ObservationsModel>()
        val query = "SELECT * FROM $TBL_CONSTRUCTION_OBSERVATION WHERE form_id=? ORDER BY cons_id ASC"
        val cursor = db.rawQuery(query, arrayOf(form_id))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val record = ObservationsModel()
                    record.cons_id = cursor.getInt(cursor.getColumnIndex("cons_id"))
                    record.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    record.form_id = cursor.getString(cursor.getColumnIndex("form_id"))
                    record.project_id = cursor.getString(cursor.getColumnIndex("project_id"))
                    record.component = cursor.getString(cursor.getColumnIndex("component"))
                    record.main_category = cursor.getString(cursor.getColumnIndex("main_category"))
                    record.items = cursor.getString(cursor.getColumnIndex("items"))
                    record.sub_items = cursor.getString(cursor.getColumnIndex("sub_items"))
                    record.other_sub_items = cursor.getString(cursor.getColumnIndex("other_sub_items"))
                    record.implementation = cursor.getString(cursor.getColumnIndex("implementation"))
                    record.location = cursor.getString(cursor.getColumnIndex("location"))
                    record.type = cursor.getString(cursor.getColumnIndex("type"))
                    record.quantity = cursor.getString(cursor.getColumnIndex("quantity"))
                    record.unit = cursor.getString(cursor.getColumnIndex("unit"))
                    record.observation_rating = cursor.getString(cursor.getColumnIndex("observation_rating"))
                    record.observation_notes = cursor.getString(cursor.getColumnIndex("observation_notes"))
                    record.completion = cursor.getString(cursor.getColumnIndex("completion"))
                    record.completion_target = cursor.getString(cursor.getColumnIndex("completion_target"))
                    // Coordinates are declared NOT NULL DEFAULT 0, so a location that was never
                    // recorded comes back as 0.0 rather than null.
                    record.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"))
                    record.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"))
                    record.altitude = cursor.getDouble(cursor.getColumnIndex("altitude"))
                    record.cons_date = cursor.getString(cursor.getColumnIndex("cons_date"))
                    record.nep_cons_date = cursor.getString(cursor.getColumnIndex("nep_cons_date"))
                    vList.add(record)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return vList
    }


    /* FILE MODEL*/
    fun getFile(form_id: String, file_type: String): ArrayList<FileModel>{
        val db: SQLiteDatabase = readableDatabase
        val vList = ArrayList<FileModel>()
        val query = "SELECT * FROM $TBL_FILE WHERE form_id=? AND file_type=? ORDER BY file_id DESC"
        val cursor = db.rawQuery(query, arrayOf(form_id, file_type))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val record = FileModel()
                    record.file_id = cursor.getInt(cursor.getColumnIndex("file_id"))
                    record.form_id = cursor.getString(cursor.getColumnIndex("form_id"))
                    record.file_name = cursor.getString(cursor.getColumnIndex("file_name"))
                    record.file_note = cursor.getString(cursor.getColumnIndex("file_note"))
                    record.file_type = cursor.getString(cursor.getColumnIndex("file_type"))
                    record.file_b = cursor.getBlob(cursor.getColumnIndex("file_b"))
                    vList.add(record)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return vList
    }

    /**
     * Counts observations still without a main category. Both tests are needed because in SQL an
     * empty string is not NULL and NULL never equals ''.
     */
    fun getEmptyObservationCount(): Int{
        val db: SQLiteDatabase = readableDatabase
        val count: Long = DatabaseUtils.longForQuery(db, "SELECT COUNT (*) FROM $TBL_CONSTRUCTION_OBSERVATION WHERE main_category is NULL OR main_category = ''", arrayOf())
        db.close()
        return count.toInt()
    }

    /**
     * On API 28 and later, write-ahead logging is turned off on each open. Committed data then
     * sits in the main .db file rather than in a separate -wal file.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging()
        }
    }

    /*
    * GENERAL DETAILS
    * */
    /*Get General Details*/
    fun getGeneralDetails(uuid: String): ArrayList<GeneralModel>{
        val db: SQLiteDatabase = readableDatabase
        val vList = ArrayList<GeneralModel>()
        val query = "SELECT * FROM $TBL_GENERAL_DETAILS WHERE uuid=? ORDER BY g_id DESC"
        val cursor = db.rawQuery(query, arrayOf(uuid))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val record = GeneralModel()
                    record.g_id = cursor.getInt(cursor.getColumnIndex("g_id"))
                    record.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    record.project_id = cursor.getString(cursor.getColumnIndex("project_id"))
                    record.project_name = cursor.getString(cursor.getColumnIndex("project_name"))
                    record.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"))
                    record.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"))
                    record.altitude = cursor.getDouble(cursor.getColumnIndex("altitude"))
                    record.visit_date = cursor.getString(cursor.getColumnIndex("visit_date"))
                    record.nep_visit_date = cursor.getString(cursor.getColumnIndex("nep_visit_date"))
                    record.monitoring_committee = cursor.getString(cursor.getColumnIndex("monitoring_committee"))
                    record.extended_date = cursor.getString(cursor.getColumnIndex("extended_date"))
                    record.contact_person_name = cursor.getString(cursor.getColumnIndex("contact_person_name"))
                    record.contact_person_number = cursor.getString(cursor.getColumnIndex("contact_person_number"))
                    record.hoarding_board_in_public_place = cursor.getString(cursor.getColumnIndex("hoarding_board_in_public_place"))
                    record.public_hearing_status = cursor.getString(cursor.getColumnIndex("public_hearing_status"))
                    record.no_public_hearing_reason = cursor.getString(cursor.getColumnIndex("no_public_hearing_reason"))
                    record.social_test_status = cursor.getString(cursor.getColumnIndex("social_test_status"))
                    record.no_social_test_reason = cursor.getString(cursor.getColumnIndex("no_social_test_reason"))
                    record.committee_formed_status = cursor.getString(cursor.getColumnIndex("committee_formed_status"))
                    record.no_committee_formed_reason = cursor.getString(cursor.getColumnIndex("no_committee_formed_reason"))
                    record.regular_local_monitoring_status = cursor.getString(cursor.getColumnIndex("regular_local_monitoring_status"))
                    record.no_regular_local_monitoring_reason = cursor.getString(cursor.getColumnIndex("no_regular_local_monitoring_reason"))
                    // Benefited population, household count and contact number are text columns
                    // with a default of 0, so they are read as strings.
                    record.benefited_population = cursor.getString(cursor.getColumnIndex("benefited_population"))
                    record.benefited_women_n_disadvantaged_hh_status = cursor.getString(cursor.getColumnIndex("benefited_women_n_disadvantaged_hh_status"))
                    record.benefited_household = cursor.getString(cursor.getColumnIndex("benefited_household"))
                    record.no_benefited_women_n_disadvantaged_hh_reason = cursor.getString(cursor.getColumnIndex("no_benefited_women_n_disadvantaged_hh_reason"))
                    record.payment_recommendation = cursor.getString(cursor.getColumnIndex("payment_recommendation"))
                    record.general_file = cursor.getString(cursor.getColumnIndex("general_file"))
                    vList.add(record)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return vList
    }

    /**
     * The uuid is matched against form_id, and only files whose file_type is exactly 'Image' are
     * selected.
     */
    fun getGeneralFile(uuid: String): FileModel {
        val model = FileModel()
        val db: SQLiteDatabase = readableDatabase
        val query = "SELECT * FROM $TBL_FILE WHERE form_id=? AND file_type='Image' ORDER BY file_id DESC"
        val cursor = db.rawQuery(query, arrayOf(uuid))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                // Each row overwrites the same model. Because rows come in descending file_id, the
                // result is the lowest file_id: for ids 5, 3 and 1 the model ends holding file 1.
                do {
                    model.file_id = cursor.getInt(cursor.getColumnIndex("file_id"))
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"))
                    model.file_name = cursor.getString(cursor.getColumnIndex("file_name"))
                    model.file_note = cursor.getString(cursor.getColumnIndex("file_note"))
                    model.file_type = cursor.getString(cursor.getColumnIndex("file_type"))
                    model.file_b = cursor.getBlob(cursor.getColumnIndex("file_b"))
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        // With no matching row, the new FileModel comes back untouched with its default field
        // values.
        return model
    }


}
