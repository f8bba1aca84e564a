package np.com.softwel.mcms_csm

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

/** The host's part in the tests: storage as a device has it, granted permissions, a synced user. */
object TestHost {
    val app get() = RuntimeEnvironment.getApplication()

    val permissions = arrayOf(
        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * External storage mounted, and the device path of the app's databases linked to where
     * Robolectric keeps them. On a device, exportDB's getDataDirectory() + "/data/<package>/databases"
     * and importDBFromSdCard's File(data, data + "/<package>/databases") are the one folder
     * /data/data/<package>/databases; with ANDROID_DATA pointing into target/ they are two paths.
     */
    fun prepare(grant: Boolean = true) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        if (grant) shadowOf(app).grantPermissions(*permissions)
        val databases = app.getDatabasePath("x").parentFile!!.apply { mkdirs() }.toPath()
        val data = Environment.getDataDirectory()
        for (path in listOf("data", data.path)) {
            val link = File(data, "$path/${app.packageName}/databases").toPath()
            Files.createDirectories(link.parent)
            Files.deleteIfExists(link)
            Files.createSymbolicLink(link, databases)
        }
        PreferenceDelegate.init(app)
        // A fresh install has no preferences; the delegates keep theirs for the whole JVM.
        PreferenceDelegate::class.java.declaredFields.filter { it.name.endsWith("\$delegate") && java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
            it.isAccessible = true
            (it.get(null) as PreferenceDelegate<*>).sharedPreference.edit().clear().commit()
        }
        clearSnackbars()
    }

    /**
     * Empties Material's snackbar queue, as each message's timeout does on a device. Under
     * Robolectric a shown snackbar never times out, so the next one waits in the queue, held
     * only weakly, and the sandbox keeps the queue from the test before.
     */
    fun clearSnackbars() {
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    /** A logged-in user of municipality 60607 whose lists are in mcms_in.db, as J3's sync leaves them. */
    fun syncedUser(group: String = "2") {
        with(PreferenceDelegate) {
            username = "dullu@example.com"; password = "dullu123"; user_flag = 1
            municipality_code = "60607"; this.group = group; synced_from_server_flag = 1
        }
        val db = InternalDatabase(app)
        fun fill(table: String, columns: Array<String>, vararg rows: Array<String>) {
            db.emptyTable(table)
            db.insertData(rows.map { r -> ContentValues().apply { columns.indices.forEach { put(columns[it], r[it]) } } }
                .toTypedArray(), table, columns)
        }
        fill("tbl_observation_items", arrayOf("component", "main_category", "items", "sub_items"),
            arrayOf("सडक", "गुणस्तर (Quality)", "ग्राभेल (Gravel)", "मोटाइ (Thickness)"),
            arrayOf("सबै", "सामान्य", "सामान्य", ""))
        fill("tbl_projects", arrayOf("project_id", "project_name", "project_type", "general_status", "fiscal_year",
            "ward", "contractor_type", "end_fiscal_year"),
            arrayOf("60607001", "Dullu road", "सडक", "", "2082/83", "1", "उपभोक्ता समिति", "2090/91"),
            arrayOf("60607004", "Old canal", "सिँचाइ", "", "2080/81", "1", "उपभोक्ता समिति", "2081/82"))
        fill("province", arrayOf("province_name", "province_code"), arrayOf("Karnali Province", "6"))
        fill("districts", arrayOf("district_code", "district_name", "province_code"), arrayOf("606", "Dailekh", "6"))
        fill("municipality", arrayOf("mun_name", "mun_code", "province_code", "district_code"),
            arrayOf("Dullu Municipality", "60607", "6", "606"))
    }

    /** The preferences InitialDetailsActivity.onSaveClicked leaves for a saved report of project 60607001. */
    fun savedReport(uuid: String, db: String, uploaded: Int = 0) = with(PreferenceDelegate) {
        this.uuid = uuid; db_name = db; this.uploaded = uploaded
        project_id = "60607001"; project_name = "Dullu road"; project_type = "सडक"
    }

    /** Picks the spinner's item with this text, as a user's choice does. */
    fun choose(spinner: Spinner, item: String) {
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == item })
        idle()
    }

    /** Runs what the main looper has due, as a device does between events (dialog buttons post their clicks). */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses a button of the latest dialog, platform or AppCompat. */
    fun press(which: Int) {
        when (val d = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> d.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
        }
        idle()
    }

    /** Texts of the snackbars in the activity's window, the newest last. */
    fun snackbars(activity: Activity): List<String> {
        idle()
        fun walk(v: View): Sequence<View> =
            sequenceOf(v) + if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { walk(v.getChildAt(it)) } else emptySequence()
        return walk(activity.window.decorView).filter { it.id == com.google.android.material.R.id.snackbar_text }
            .map { (it as TextView).text.toString() }.toList()
    }

    /** The server stand-in, outside Robolectric's sandbox, once per JVM. */
    fun server() = standin.StandInServer.start()
}
