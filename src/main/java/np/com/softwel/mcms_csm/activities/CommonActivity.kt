/*
 * Shared base activity whose helpers other screens inherit: alert dialogs, view slide animations,
 * spinner and text-field value handling, photo scaling and EXIF rotation, a Bikram Sambat-style
 * date picker, and copying a SQLite database file between internal storage and an app-specific
 * external folder. The file helpers all resolve folders through getFileFolder, so exportDB,
 * importDBFromSdCard and listOfFolders share the same export_folder root under
 * getExternalFilesDir. Photo handling runs in two steps: setImageOrientation rotates a decoded
 * bitmap from the file's EXIF tag, and scalePhoto works out the aspect ratios that getScaledBitmap
 * and its two private helpers use. In the date picker, the spinner listeners and the OK handler
 * share one-element arrays, because a lambda cannot reassign a captured local val.
 */
package np.com.softwel.mcms_csm.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Matrix
import android.location.Location
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import app.dialog.ActivityDialogClickListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.MessageFormat
import java.util.Arrays

import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.YearData

@Suppress("SameParameterValue", "unused", "PropertyName")
open class CommonActivity : AppCompatActivity() {
    private val export_folder = "MCMS"
    private val export_path = Environment.getExternalStorageDirectory()
        .toString() + "/" + export_folder + "/"
    /**
     * Relative path under Environment.getDataDirectory(); exportDB joins it with ex_db_name to
     * find the live database file it copies out.
     */
    private val db_path = "/data/np.com.softwel.mcms_csm/databases/"
    /**
     * Public and mutable, so a subclass can point importDBFromSdCard at a different target before
     * calling it.
     */
    var CURRENT_DB_PATH = Environment.getDataDirectory()
        .toString() + "/np.com.softwel.mcms_csm/databases/" + "mcms_ex.db"
    private val ex_db_name = "mcms_ex.db"

    /**
     * Not cancelable, so the dialog closes only through the OK listener supplied by the caller or
     * through Cancel.
     */
    open fun alertDialog(
        context: Context?,
        message: String?,
        listener: DialogInterface.OnClickListener
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Alert!!")
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton("OK", listener)
        // negative button only cancels the confirmation dialog
        builder.setNegativeButton("Cancel", ActivityDialogClickListener.cancelAlert)
        builder.show()
    }

    open fun alertMessage(title: String?, context: Context?, message: String?) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("OK", ActivityDialogClickListener.dismissAlert)
        alertDialog.show()
    }

    /**
     * Height is zero until the view is laid out, so the setup waits for the first global layout
     * pass and then removes the listener at once so it runs only one time.
     */
    open fun animateViewFromBottomToTop(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewHeight: Float = view.height.toFloat()
                // Moves the view up by its full height and hides it; the animation then brings it
                // down by the same amount to translation 0 after a 200 ms delay, and makes it
                // visible only when the animation actually starts.
                view.translationY = viewHeight * (-1)
                view.visibility = View.GONE
                view.animate()
                    .translationYBy(viewHeight)
                    .setDuration(500)
                    .setStartDelay(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            view.visibility = View.VISIBLE
                        }
                    })
                    .start()
            }
        })
    }

    // MOCK LOCATION CHECK
    // Will help on detecting mock location if available after SDK 18
    open fun checkMockLocation(context: Context, location: Location): Boolean {
        // On API 18 and newer the Location itself reports a mock provider; older versions can only
        // read the global developer setting, where any value other than "0" counts as mock
        // locations allowed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) location.isFromMockProvider else Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ALLOW_MOCK_LOCATION
        ) != "0"
    }

    /**
     * Selects the first item equal to value and reports whether one was found; items that are not
     * Strings never compare equal, and the selection stays unchanged if nothing matches.
     */
    fun checkSpinnerIfContainsValue(spinner: Spinner, value: String): Boolean {
        var positionExists = false
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i) == value) {
                spinner.setSelection(i)
                positionExists = true
                break
            }
        }
        return positionExists
    }

    /**
     * Reads the file in 1024-byte chunks until read returns -1; a missing file or read error is
     * not caught here, so the exception reaches the caller.
     */
    open fun convertFileIntoByteArray(path: String?): ByteArray? {
        val bos = ByteArrayOutputStream()
        FileInputStream(path).use { fileInputStream ->
            val b = ByteArray(1024)
            var bytesRead: Int
            while (fileInputStream.read(b).also { bytesRead = it } != -1) {
                bos.write(b, 0, bytesRead)
            }
        }
        return bos.toByteArray()
    }

    /**
     * Copies the live database to <external files>/export_folder/<db_name>/<db_name>.db, creating
     * the folder first. For example, db_name "site1" gives site1/site1.db. It returns false only
     * when an IOException is raised during the copy.
     */
    open fun exportDB(db_name: String): Boolean {
        Environment.getExternalStorageDirectory()
        val data = Environment.getDataDirectory()
        var exportDir = getFileFolder(db_name)
        if (!exportDir.exists()) {
            exportDir.mkdirs()
        }
        val currentDBPath = db_path + ex_db_name
        val backupDBPath = db_name + ".db"
        val currentDB = File(data, currentDBPath)
        val backupDB = getFile(db_name + "/", backupDBPath)
        try {
            // A single transferFrom over the whole source size copies the file in one call; use
            // closes both channels even when the copy throws.
            FileInputStream(currentDB).channel.use { src ->
                FileOutputStream(backupDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    fun getEditTextValue(editText: EditText): String {
        var value = editText.text.toString().trim()
        if (value.isEmpty() || value.isBlank()) {
            value = ""
        }
        return value
    }

    /**
     * Passing f == 1 returns "0" for an empty or whitespace-only field, so the result can go
     * straight into a number conversion; any other f returns "".
     */
    fun getEditTextValue(editText: EditText, f: Int): String {
        var value = editText.text.toString().trim()
        if (value.isEmpty() || value.isBlank()) {
            value = if (f == 1) "0" else ""
        }
        return value
    }

    open fun getFile(folder_name: String, file_name: String): File {
        return File(getFileFolder(folder_name), file_name)
    }

    /**
     * An empty folder_name gives the export root itself. getExternalFilesDir creates the
     * directory, and the !! throws if external storage is unavailable and the call returns null.
     */
    open fun getFileFolder(folder_name: String): File {
        val folder: File
        if (folder_name == "") {
            folder = getExternalFilesDir(export_folder + "/")!!
        } else {
            folder = getExternalFilesDir(export_folder + "/" + folder_name + "/")!!
        }
        return folder
    }

    /**
     * The scaling step runs only when one side exceeds its limit. Landscape images are capped by
     * width and portrait or square images by height, and the other side is derived from the ratio
     * passed in.
     */
    open fun getScaledBitmap(
        bm: Bitmap, width: Int, height: Int,
        xScale: Double, yScale: Double, MAX_HEIGHT: Int, MAX_WIDTH: Int
    ): Bitmap {
        var bitmap = bm
        if (width > MAX_WIDTH || height > MAX_HEIGHT) {
            Log.v(
                "Response",
                MessageFormat.format("RESIZING bitmap FROM {0,number,#}x{1,number,#} ", width, height)
            )
            if (width > height) {
                //just width matters here
                bitmap = scaleDimensFromWidth(bitmap, MAX_WIDTH, height, yScale)
            } else {
                //just height matters here
                bitmap = scaleDimensFromHeight(bitmap, MAX_HEIGHT, height, xScale)
            }
            Log.v(
                "Response",
                MessageFormat.format("RESIZED bitmap TO {0,number,#}x{1,number,#} ", bitmap.width, bitmap.height)
            )
        }
        return bitmap
    }

    // New height is capped at 55% of the current height, width follows the aspect ratio
    private fun scaleDimensFromHeight(bm: Bitmap, maxHeight: Int, height: Int, xScale: Double): Bitmap {
        // Example: a 1500x2000 portrait with xScale 0.75 gives newHeight min(1024, 1100) = 1024
        // and newWidth 768.
        val newHeight = Math.min(maxHeight.toDouble(), height * 0.55).toInt()
        val newWidth = (newHeight * xScale).toInt()
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true)
    }

    // New width is capped at 75% of the current height, height follows the aspect ratio
    private fun scaleDimensFromWidth(bm: Bitmap, maxWidth: Int, height: Int, yScale: Double): Bitmap {
        // Example: a 2000x1500 landscape with yScale 0.75 gives newWidth min(1024, 1125) = 1024
        // and newHeight 768.
        val newWidth = Math.min(maxWidth.toDouble(), height * 0.75).toInt()
        val newHeight = (newWidth * yScale).toInt()
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true)
    }

    @JvmName("getSpinnerValueOfSpinner") fun Spinner.getSpinnerValue() = getSpinnerValue(this)

    @JvmName("setSpinnerValueOfSpinner") fun Spinner.setSpinnerValue(value: String) = setSpinnerValue(this, value)

    @JvmName("getEditTextValueOfEditText") fun EditText.getEditTextValue() = getEditTextValue(this)

    @JvmName("setEditTextValueOfEditText") fun EditText.setEditTextValue(value: String) = setEditTextValue(this, value)

    @JvmName("setEditTextErrorNullOfEditText") fun EditText.setEditTextErrorNull() = setEditTextErrorNull(this)

    /**
     * selectedItem is converted with toString and trimmed; an empty spinner has no selected item,
     * so the call fails there.
     */
    fun getSpinnerValue(spinner: Spinner): String {
        var value = spinner.selectedItem.toString().trim()
        if (value.isEmpty()) {
            value = ""
        }
        return value
    }

    /**
     * A report starting with "_" looks in folder <report> for <report>.db, and if that file is
     * absent it falls back to the name without the underscore. For example, "_abc" tries
     * _abc/_abc.db and then _abc/abc.db. Any other report reads <report>/<report>.db. The chosen
     * file overwrites the current database.
     */
    open fun importDBFromSdCard(report: String): Boolean {
        try {
            val write_folder = getFileFolder("")
            val data = Environment.getDataDirectory()
            // Returns false without copying when the export root cannot be written.
            if (write_folder.canWrite()) {
                val r_type = report.substring(0, 1)
                var db_file_name = ""
                if (r_type == "_") {
                    val primary_db = report.substring(1)
                    db_file_name = if (File(getFileFolder(report), "$report.db").exists()) {
                        "$report.db"
                    } else {
                        "$primary_db.db"
                    }
                    val currentDB = File(data, CURRENT_DB_PATH)
                    val backupDB = File(write_folder.toString() + "/" + report, db_file_name)
                    FileInputStream(backupDB).channel.use { src ->
                        FileOutputStream(currentDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                } else {
                    db_file_name = "$report.db"
                    val currentDB = File(data, CURRENT_DB_PATH)
                    val backupDB = File(
                        write_folder.toString() + "/" + report + "/",
                        db_file_name
                    )
                    FileInputStream(backupDB).channel.use { src ->
                        FileOutputStream(currentDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                }
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val runtime = Runtime.getRuntime()
        try {
            val ipProcess: Process = runtime.exec("/system/bin/ping -c 1 8.8.8.8")
            val exitValue = ipProcess.waitFor()
            return exitValue == 0
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sorting ascending and then inserting each name at index 0 leaves the list in descending
     * order: folders a, b, c give [c, b, a]. If listFiles returns null, the result is an empty
     * list.
     */
    open fun listOfFolders(): ArrayList<String> {
        val folder_list = ArrayList<String>()
        val folders = getFileFolder("").listFiles { file -> file.isDirectory }
        if (folders != null && folders.size > 0) {
            Arrays.sort(folders, compareBy<File> { it.name })
            for (file in folders) {
                folder_list.add(0, file.name)
            }
        }
        return folder_list
    }

    /**
     * Only days_list[0] is read. The caller stores the value from YearData.nepYearData there, and
     * getDayList turns it into the day items for the spinner.
     */
    fun loadDaysList(context: Context?, spinner: Spinner, days_list: IntArray) {
        val daysObj = YearData()
        val list = daysObj.getDayList(days_list[0])
        val dataAdapter = ArrayAdapter(
            context!!,
            android.R.layout.simple_spinner_item,
            list
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = dataAdapter
    }

    /**
     * Each ratio is one side divided by the other: for 2000x1500, xScale is 1.333 and yScale is
     * 0.75, and both sides are limited to 1024.
     */
    open fun scalePhoto(bm: Bitmap): Bitmap {
        val height = bm.height
        val width = bm.width
        val xScale = 1.0
        val yScale = 1.0
        return getScaledBitmap(
            bm,
            width,
            height,
            xScale * (width.toDouble() / height.toDouble()),
            yScale * (height.toDouble() / width.toDouble()),
            1024,
            1024
        )
    }

    fun setEditTextErrorNull(editText: EditText) {
        editText.setText("")
        editText.error = null
    }

    /**
     * Blank or empty input clears the field, so a whitespace-only value is shown as empty text.
     */
    fun setEditTextValue(editText: EditText, value: String) {
        if (value.isBlank()) {
            editText.setText("")
        } else if (value.isEmpty()) {
            editText.setText("")
        } else {
            editText.setText(value)
        }
    }

    /**
     * Rotates the decoded bitmap by the angle in the file's EXIF orientation tag and then writes
     * the tag back through writeFile. On an IOException the bitmap that was passed in is returned
     * unchanged.
     */
    open fun setImageOrientation(file_path: File, bitmap_file: Bitmap): Bitmap {
        val exif: ExifInterface?
        var bitmap_rotate = bitmap_file
        try {
            // GET EXIF Meta data
            exif = ExifInterface(file_path.canonicalPath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val rotation: Int
            rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            if (rotation != 0) {
                val w = bitmap_rotate.width
                val h = bitmap_rotate.height

                // Setting pre rotate
                val mtx = Matrix()
                mtx.preRotate(rotation.toFloat())

                // Rotating Bitmap & convert to ARGB_8888
                bitmap_rotate =
                    Bitmap.createBitmap(bitmap_rotate, 0, 0, w, h, mtx, false)
                // copy with the mutable flag gives an editable ARGB_8888 bitmap, whatever config
                // createBitmap produced.
                bitmap_rotate = bitmap_rotate.copy(Bitmap.Config.ARGB_8888, true)
            }
            writeFile(file_path, orientation)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap_rotate
    }

    /**
     * Selects the first item whose string form equals value. A value of exactly "0" then forces
     * position 0 afterwards, even if some other item matched "0".
     */
    fun setSpinnerValue(spinner: Spinner, value: String) {
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString() == value) {
                spinner.setSelection(i)
                break
            }
        }
        if (value.isNotEmpty() && value.isNotBlank() && value == "0") {
            spinner.setSelection(0)
        }
    }

    fun setTextView(textView: TextView, value: String) {
        if (value.isBlank()) {
            textView.text = ""
        } else if (value.isEmpty()) {
            textView.text = ""
        } else {
            textView.text = value
        }
    }

    /**
     * defaultVal must hold year, month and day strings at indexes 0 to 2. Each is parsed with
     * toInt, so a non-numeric entry throws before the dialog is shown.
     */
    open fun showDatePicker(
        textView: TextView,
        layoutTitle: String?,
        context: Context?,
        defaultVal: List<String>
    ) {
        val inflater = LayoutInflater.from(context)
        val dateTimePickerView = inflater.inflate(R.layout.date_picker_layout, null)
        val alert = AlertDialog.Builder(context)
        alert.setView(dateTimePickerView)
        // CUSTOM LAYOUT SETUP
        val tvTitle = dateTimePickerView.findViewById<TextView>(R.id.tv_title)
        val spYear = dateTimePickerView.findViewById<Spinner>(R.id.sp_year)
        val spMonth = dateTimePickerView.findViewById<Spinner>(R.id.sp_month)
        val spDays = dateTimePickerView.findViewById<Spinner>(R.id.sp_day)

        tvTitle.text = layoutTitle
        val list = YearData().bsYear
        val dataAdapter = ArrayAdapter(
            context!!,
            android.R.layout.simple_spinner_item,
            list
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spYear.adapter = dataAdapter
        // The defaults here are replaced as soon as the spinner listeners fire. The OK handler
        // reads these arrays, so the listeners must have run before it produces the picked date.
        var nepYear = arrayOf("2077")
        var nepMonth = intArrayOf(1)
        var nepYear_only = intArrayOf(2076)
        var nepyearData = intArrayOf(30)
        setSpinnerValue(spYear, defaultVal[0])
        var prevMonth = 0
        prevMonth = defaultVal[1].toInt()
        setSpinnerValue(spMonth, prevMonth.toString())
        // Only the last two digits of the year go to nepYearData: "2078" becomes 78.
        nepyearData[0] = YearData().nepYearData(
            defaultVal[0].toInt() % 100,
            defaultVal[1].toInt()
        )
        loadDaysList(context, spDays, nepyearData)
        setSpinnerValue(spDays, defaultVal[2].toInt().toString())
        spYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View,
                pos: Int,
                id: Long
            ) {
                nepYear[0] = getSpinnerValue(spYear)
                // Keeps the two-digit year that the month listener passes to nepYearData when it
                // reloads the days.
                nepYear_only[0] = nepYear[0].toInt() % 100
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spMonth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                nepMonth[0] = getSpinnerValue(spMonth).toInt()
                // Days are reloaded only when the month really changes. prevMonth starts at
                // the default month, so the first selection event keeps the day chosen from
                // defaultVal[2]. Changing only the year does not reload days.
                if (nepMonth[0] != prevMonth) {
                    prevMonth = nepMonth[0]
                    nepyearData[0] = YearData().nepYearData(nepYear_only[0], nepMonth[0])
                    loadDaysList(context, spDays, nepyearData)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Month and day are zero-padded to two digits, so year 2078, month 3 and day 7 give
        // "2078-03-07".
        alert.setPositiveButton("OK") { dialog, _ ->
            var month = nepMonth[0].toString()
            var day = getSpinnerValue(spDays)
            if (nepMonth[0] < 10) {
                month = "0$month"
            }
            if (day.toInt() < 10) {
                day = "0$day"
            }
            textView.text = nepYear[0] + "-" + month + "-" + day
            dialog.dismiss()
        }
        alert.setNegativeButton("Cancel", ActivityDialogClickListener.dismissDatePicker)
        alert.setCancelable(false)
        val dialog = alert.create()
        dialog.show()
    }

    /**
     * Slides the view down by its own height while fading it out. At the end it restores alpha and
     * translation and sets GONE, so the view is back at its normal position the next time it is
     * shown.
     */
    open fun slideDown(view: View, mode: Int, c_view: View) {
        view.animate().translationY(view.height.toFloat()).alpha(0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // With mode 1, c_view is moved back to translation 0 over 30 ms.
                    if (mode == 1) {
                        c_view.animate().translationY(0.0f).setDuration(30)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                }
                            })

                    }
                    view.alpha = 1.0f
                    view.translationY = 0.0f
                    view.visibility = View.GONE
                }
            })
    }

    /**
     * Starts one full width to the left, then slides to 0 while fading in over 500 ms.
     */
    private fun slideRightNow(view: View) {
        view.translationX = -view.width.toFloat()
        view.animate().translationX(0.0f).setDuration(500).alpha(1.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                }
            })
    }

    @SuppressLint("ObjectAnimatorBinding")
    open fun slideRight(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0.0f
        // Start the animation
        if (view.height > 0) {
            slideRightNow(view)
        } else {
            view.post { slideRightNow(view) }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    open fun slidedup(view: View, mode: Int, c_view: View, views: Array<View>, show_views: Boolean) {
        view.animate().translationY(-view.height.toFloat()).alpha(0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    view.alpha = 1.0f;
                    view.translationY = 0.0f;
                    if (mode == 1) {
                        c_view.animate().translationY(0.0f).setDuration(100)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // Child views slide in only after c_view has moved back, and
                                    // only when show_views is true.
                                    views.forEach { view ->
                                        if (show_views) {
                                            slideRight(view)
                                        }
                                    }
                                }
                            })
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                }
            })
    }

    //Function for writing the orientation tag back into the photo's EXIF data
    open fun writeFile(photo: File, Orientation: Int) {
        try {
            var exif: ExifInterface? = null
            exif = ExifInterface(photo.canonicalPath)
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + Orientation)
            exif.saveAttributes()
            Log.v("Orientation:", "" + exif.getAttribute(ExifInterface.TAG_ORIENTATION))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // ActivityDialogClickListener holds no activity, so the handlers it names are static.
    companion object {
        /**
         * Cancel sends the dialog's cancel event, while the two dismiss handlers only close the
         * dialog.
         */
        @JvmStatic fun cancelAlert(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        @JvmStatic fun dismissDatePicker(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic fun dismissAlert(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
