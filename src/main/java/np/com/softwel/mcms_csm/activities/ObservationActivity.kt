/*
 * Drives one construction observation form: the user picks a category, item and sub-item from
 * cascading spinners, fills in details, captures a GPS fix with its date, and attaches up to four
 * photos, one video and an audio recording. A new form gets a form_id built from the last stored
 * id, while a form reopened through the "edit" extra has its stored values pushed back into the
 * views by setItemValues. The form row goes to construction_observation_detail, and media go as
 * byte blobs into a "file" table keyed by form_id; after a photo or recording is stored, its local
 * file is deleted. Buttons and dialogs go through listener objects built with numeric codes, which
 * call back into the public methods here. Both saving and the leave path end by starting
 * ObservationListActivity and finishing.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.dialog.ActivityDialogClickListener
import app.dialog.ObservationAdapterDialogListener
import app.dialog.ObservationAdapterViewClickListener
import app.dialog.ObservationDialogListener
import app.dialog.ObservationRunnable
import app.dialog.ObservationViewClickListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import np.com.softwel.asmfieldmonitoring.GPS
import np.com.softwel.asmfieldmonitoring.IGPSActivity
import np.com.softwel.mcms_csm.DateConversion
import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.Validation
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityObservationBinding
import np.com.softwel.mcms_csm.models.FileModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

/**
 * Implements IGPSActivity so the GPS helper can deliver fixes to locationChanged, and
 * MediaRecorder.OnInfoListener so onInfo hears when a recording reaches its maximum length.
 */
class ObservationActivity : CommonActivity(), IGPSActivity, MediaRecorder.OnInfoListener {

    private var flag = 0
    private lateinit var binding: ActivityObservationBinding

    /**
     * Rebuilds the main-category spinner from the categories stored for the current component. The
     * placeholder "छान्नुहोस्" is always put at index 0, ahead of the database rows, so a fresh
     * spinner shows it and checkValidation can reject it. component must be set first, which
     * onCreate does before calling this.
     */
    private fun loadCategory() {
        list_cat.clear()
        val db = sqlt_in.getMainCategory(component)
        list_cat.add("छान्नुहोस्")
        if (db.size > 0)
            list_cat.addAll(db)

        val dataAdapter = ArrayAdapter(this, R.layout.custom_spinner, list_cat)

        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.mainCategory.adapter = dataAdapter
    }

    /**
     * Fills the items spinner for the current component and mainCategory, with the placeholder
     * first again. Installing a new adapter resets the selection to index 0, so any earlier choice
     * is lost; for this reason setItemValues selects the stored item only after calling this.
     */
    private fun loadItems() {
        list_item.clear()
        val db = sqlt_in.getItemsFromCategory(component, mainCategory)
        list_item.add("छान्नुहोस्")
        if (db.size > 0)
            list_item.addAll(db)

        val dataAdapter = ArrayAdapter(this, R.layout.custom_spinner, list_item)

        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.items.adapter = dataAdapter
    }

    /**
     * Follows the same pattern for sub-items, keyed by component, mainCategory and itemsVal. "अन्य
     * (Other)" is appended after the database rows, so it is always the last choice, and selecting
     * it is what reveals otherSubItems in onCreate's listener.
     */
    private fun loadSubItems() {
        list_sub_item.clear()
        val db = sqlt_in.getSubItemsFromCategory(component, mainCategory, itemsVal)
        list_sub_item.add("छान्नुहोस्")
        if (db.size > 0)
            list_sub_item.addAll(db)
        list_sub_item.add("अन्य (Other)")

        val dataAdapter = ArrayAdapter(this, R.layout.custom_spinner, list_sub_item)

        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        binding.subItems.adapter = dataAdapter
    }


    /**
     * Backing lists for the three cascading spinners; each load method clears and refills its list
     * before wrapping it in a new adapter.
     */
    private var list_cat = ArrayList<String>()
    private var list_item = ArrayList<String>()
    private var list_sub_item = ArrayList<String>()


    /**
     * Holds 0 for a new form and 1 when the form is reopened for editing. It comes from the "edit"
     * extra and decides how form_id is made, whether GPS may be recaptured, and which columns
     * saveDetails writes.
     */
    private var edit = 0
    /**
     * Both databases open lazily with the application context on first use. In this class sqlt_in
     * serves only the category, item and sub-item lookups, while sqlt holds the observation rows
     * and files.
     */
    private val sqlt_in by lazy { InternalDatabase(applicationContext) }
    private val sqlt by lazy { ExternalDatabase(applicationContext) }
    private val pref = PreferenceDelegate
    private var component = ""
    /**
     * mainCategory, itemsVal and subItemsVal hold the current selections. mc, iv and siv keep the
     * values restored by setItemValues, and the spinner listeners compare new selections against
     * them, so the selection events fired after a restore do not reload the lower spinners and
     * wipe the restored choices.
     */
    private var mainCategory = ""
    private var mc = ""
    private var itemsVal = ""
    private var iv = ""
    private var subItemsVal = ""
    private var siv = ""


    /**
     * Read from preferences. When it is 0, the image and video tap dialogs offer Delete; any other
     * value makes them offer Edit (re-capture) instead.
     */
    private var uploaded = 0
    /**
     * Holds the file_id of the row being replaced when a photo or video is re-captured.
     */
    private var img_file_id = ""
    private var vid_file_id = ""
    var dateTime = ""
    var nep_dateTime = ""
    /**
     * Name of the photo currently being taken. open() sets it, and onActivityResult uses it to
     * find the camera's output and to name the inserted row.
     */
    private var fileName = "no_image.jpg"
    lateinit var gpsTime: Date
    private var project_id = ""
    private var subProjectId = ""
    private var uuid = ""
    private var form_id = ""
    private var dbName = ""
    private var subCatId = ""
    /**
     * Set to 1 while an existing photo is being re-captured, so onActivityResult updates that
     * row's blob instead of inserting a new row. addImage sets it back to 0.
     */
    private var img_edit = 0
    private var videoName = ""
    private var v_name = ""
    /**
     * list_model holds this form's image rows and list_model2 its video rows. Their sizes enforce
     * the limits of four photos in addImage and one video in recordVideo.
     */
    var list_model = ArrayList<FileModel>()
    var list_model2 = ArrayList<FileModel>()
    var audio_list = ArrayList<FileModel>()
    /**
     * Number of rows the image grid needs. It is computed after each image load and read by the
     * grid's touch listener.
     */
    var num_of_rows = 0.0
    private var back_flag = 0
    var prev_au = ""
    var audio_name = "no_audio.mp3"
    private var vid_edit = 0

    private lateinit var imagesFolder: File
    var fm: FileModel? = null
    private var gps: GPS? = null
    var cameraDone = 0

    /**
     * captureGps sets this to 1. locationChanged fills the fields only while it is 1 and then
     * resets it, so each press takes the first accepted fix that arrives.
     */
    private var locationFlag = 0
    private var edited = 0

    /**
     * Path of the audio file being recorded or last loaded; saveAudio reads its bytes and then
     * deletes the file.
     */
    private var outputFile: String? = null
    /**
     * Non-null only between a successful start and the next stop, release or start failure.
     * onDestroy checks it to decide whether a recording is still running.
     */
    private var myAudioRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audio_stopped = 0
    /**
     * Holds the file_id of the last audio row that getAudioData looked at.
     */
    var au_file_id = 0

    var imageAdapter: ImageAdapter? = null
    var videoAdapter: VideoAdapter? = null
    /**
     * ObservationRunnable instances built in onCreate with codes 1 and 0. They are posted to the
     * UI thread after images or videos change and on resume.
     */
    var img_run: Runnable? = null
    var vid_run: Runnable? = null
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; onActivityResult reads the finished photo back
     * from it. CAMERA_RESULT is the request code that pairs the two calls.
     */
    var uriSavedImage: Uri? = null
    var CAMERA_RESULT = 1


    /**
     * Builds one row from the form and upserts it into construction_observation_detail. If a row
     * with this form_id exists it is updated, otherwise a row is inserted, and the method returns
     * the Boolean that call reports.
     */
    private fun saveDetails(): Boolean {
        val cv = ContentValues()

        // Identity, GPS and date columns are written only for a new form. On edit they are left
        // out of the update, so the stored location and date stay as first captured, which matches
        // captureGps refusing to run in edit mode.
        if (edit == 0) {
            cv.put("uuid", uuid)
            cv.put("form_id", form_id)
            cv.put("project_id", project_id)
            cv.put("latitude", binding.etLatitude.getEditTextValue())
            cv.put("longitude", binding.etLongitude.getEditTextValue())
            cv.put("altitude", binding.etElevation.getEditTextValue())
            cv.put("cons_date", binding.etConsDate.getEditTextValue())
            cv.put("nep_cons_date", binding.tvNepConsDate.text.toString())
        }
        cv.put("component", component)
        cv.put("main_category", binding.mainCategory.getSpinnerValue())
        cv.put("items", binding.items.getSpinnerValue())
        cv.put("sub_items", binding.subItems.getSpinnerValue())
        cv.put("other_sub_items", binding.otherSubItems.getEditTextValue())
        cv.put("implementation", binding.implementation.getSpinnerValue())
        cv.put("location", binding.location.getEditTextValue())
        cv.put("type", binding.type.getEditTextValue())
        cv.put("quantity", binding.quantity.getEditTextValue())
        cv.put("unit", binding.unit.getEditTextValue())
        cv.put("observation_notes", binding.observationNotes.getEditTextValue())
        cv.put("observation_rating", binding.observationRating.getSpinnerValue())
        cv.put("completion", binding.completion.getSpinnerValue())
        cv.put("completion_target", binding.completionTarget.getEditTextValue())

        // The same form_id test decides between update and insert, so saving twice updates one row
        // instead of adding a second.
        return if (sqlt.getRowCountWhere("construction_observation_detail", " WHERE form_id='$form_id'")) {
            sqlt.updateDataTableWhere(cv, "form_id='$form_id'", "construction_observation_detail")
        } else {
            sqlt.insertDataInTable(cv, "construction_observation_detail")
        }
    }

    /**
     * Pushes the stored observation back into the views. Order matters: each spinner's value is
     * set before the next spinner's list is loaded, because loadItems and loadSubItems read
     * mainCategory and itemsVal. The snapshots mc, iv and siv are taken so the listeners skip
     * reloading. If several rows come back, each is applied in turn and the last one's values
     * remain.
     */
    private fun setItemValues() {
        val list_values = sqlt.getAllObservationValues(form_id)

        for (i in list_values.indices) {
            project_id = list_values[i].project_id.toString()
            component = list_values[i].component.toString()

            mainCategory = list_values[i].main_category.toString()
            mc = mainCategory
            binding.mainCategory.setSpinnerValue(mainCategory)

            loadItems()

            itemsVal = list_values[i].items.toString()
            iv = itemsVal
            binding.items.setSpinnerValue(itemsVal)

            loadSubItems()

            subItemsVal = list_values[i].sub_items.toString()
            siv = subItemsVal
            binding.subItems.setSpinnerValue(subItemsVal)

            binding.otherSubItems.setEditTextValue(list_values[i].other_sub_items.toString())
            binding.implementation.setSpinnerValue(list_values[i].implementation.toString())
            binding.location.setEditTextValue(list_values[i].location.toString())
            binding.type.setEditTextValue(list_values[i].type.toString())
            binding.quantity.setEditTextValue(list_values[i].quantity.toString())
            binding.unit.setEditTextValue(list_values[i].unit.toString())
            binding.observationNotes.setEditTextValue(list_values[i].observation_notes.toString())
            binding.observationRating.setSpinnerValue(list_values[i].observation_rating.toString())
            binding.completion.setSpinnerValue(list_values[i].completion.toString())
            binding.completionTarget.setEditTextValue(list_values[i].completion_target.toString())

            //GPS Fields
            binding.etLatitude.setEditTextValue(list_values[i].latitude.toString())
            binding.etLongitude.setEditTextValue(list_values[i].longitude.toString())
            binding.etElevation.setEditTextValue(list_values[i].altitude.toString())
            binding.etConsDate.setEditTextValue(list_values[i].cons_date.toString())
            binding.tvNepConsDate.text = list_values[i].nep_cons_date.toString()
        }
    }

    /**
     * Checks fields in a fixed order and returns false at the first failure, passing a message
     * with each check. The placeholder "छान्नुहोस्" counts as no choice.
     */
    fun checkValidation(): Boolean {
        with(Validation) {
            if (!binding.mainCategory.checkValidSelectedItem("छान्नुहोस्", "अवलोकनको बिषय छान्नुहोस्"))
                return false
            // The "सामान्य" category has no item or sub-item, so those two spinners are required
            // only for other categories.
            if (binding.mainCategory.getSpinnerValue() != "सामान्य") {
                if (!binding.items.checkValidSelectedItem("छान्नुहोस्", "प्रकार छान्नुहोस्")) return false
                if (!binding.subItems.checkValidSelectedItem("छान्नुहोस्", "उप-प्रकार छान्नुहोस्")) return false
            }
            // The latitude check stands for the whole GPS block; longitude and elevation are not
            // checked separately.
            if (!binding.etLatitude.hasTextAndNonZero("GPS आवश्यक छ")) return false
            if (!binding.completion.checkValidSelectedItem("छान्नुहोस्", "समापन स्थिति छान्नुहोस्")) return false
            // A target is demanded only while the work is "जारी (Ongoing)". For "पुरा भएको
            // (Completed)", the completion listener has already filled in 100.
            if (binding.completion.getSpinnerValue() == "जारी (Ongoing)") {
                if (!binding.completionTarget.hasText("कृपया पूरा लक्षित दिनहरू टाइप गर्नुहोस्")) return false
            }
            return true
        }
    }



    /**
     * Reloads this form's audio rows. With none, the record button is enabled and the audio row is
     * hidden. Otherwise each row whose form_id matches shows the row and sets the label,
     * outputFile and audio_blob, so with several matches the last one wins. au_file_id is taken
     * from every row, whether it matches or not.
     */
    fun getAudioData() {
        audio_list = sqlt.getFile(form_id, "Audio")
        if (audio_list.size <= 0) {
            binding.record.isEnabled = true
            binding.tlAudioList.visibility = View.GONE
        }

        for (i in audio_list.indices) {
            au_file_id = audio_list[i].file_id!!
            val form_id_temp = audio_list[i].form_id.toString()
            val file_name = audio_list[i].file_name.toString()
            val file_b = audio_list[i].file_b!!

            if (form_id_temp == form_id) {
                binding.tlAudioList.visibility = View.VISIBLE
                binding.tvAudioName.text = file_name
                outputFile = getFile("", file_name).toString()
                // Playback reads from this blob rather than from a file on disk, because saveAudio
                // deletes the file after storing it.
                audio_blob = file_b
            }
        }
    }

    /**
     * Bytes of the current recording as stored in the database. It stays an empty array until
     * getAudioData finds a row, and playAudio writes it to a temp file.
     */
    var audio_blob = "".toByteArray()

    /**
     * Appends this form's image rows to list_model, so callers that reload must clear the list
     * first, as reloadImages does. It shows the grid when there is at least one image, installs a
     * fresh ImageAdapter, and then derives num_of_rows from the grid's count and column count. For
     * example, 3 images in 2 columns give ceil(1.5) = 2 rows.
     */
    fun getImageData() {
        val image_list = sqlt.getFile(form_id, "Image")

        for (i in image_list.indices) {
            val file_id = image_list[i].file_id
            val form_id_temp = image_list[i].form_id.toString()
            val filename = image_list[i].file_name.toString()
            val filenote = image_list[i].file_note.toString()
            val filetype = image_list[i].file_type.toString()
            val uuid_temp = image_list[i].uuid.toString()
            val bimage = image_list[i].file_b

            // Rows are filtered by form_id again, even though the query is already made for this
            // form.
            if (form_id_temp == form_id) {
                val model = FileModel()
                model.file_id = file_id
                model.form_id = form_id_temp
                model.file_name = filename
                model.file_note = filenote
                model.file_type = filetype
                model.uuid = uuid_temp
                model.file_b = bimage
                list_model.add(model)
            }
        }

        if (list_model.size > 0) {
            binding.gvImage.visibility = View.VISIBLE
            binding.tvImage.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                android.R.drawable.arrow_down_float,
                0
            );
        }

        imageAdapter = ImageAdapter(this)
        binding.gvImage.adapter = imageAdapter
        num_of_rows = ceil(binding.gvImage.count.toDouble() / binding.gvImage.numColumns.toDouble())
    }

    /**
     * Grid adapter over list_model that decodes each photo from its stored bytes. getItem returns
     * the position itself, and tapping a cell reports its position with code 0.
     */
    inner class ImageAdapter(context: Context?) : BaseAdapter() {
        var inflater: LayoutInflater
        var viewHolder: ViewHolder? = null

        init {
            inflater = LayoutInflater.from(context)
        }

        override fun getCount(): Int {
            return list_model.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Uses the view-holder pattern: a cell is inflated once, its views are cached in the tag,
         * and recycled cells reuse them. The photo is decoded only when file_type is not
         * "no_image.jpg"; rows saved by onActivityResult carry "Image". If decoding returns null,
         * the cell keeps whatever drawable it already had.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_single_layout, null)
                viewHolder = ViewHolder()
                viewHolder!!.photo = convertView.findViewById(R.id.photo)
                viewHolder!!.tv_caption = convertView.findViewById(R.id.tv_caption)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val file_note: String? =
                list_model[position].file_note
                    .toString().trim()
            val file_type: String =
                list_model[position].file_type
                    .toString().trim()

            val bytes_image = list_model[position].file_b

            if (file_type != "no_image.jpg") {
                val path = getFile(dbName, file_type).toString()
                val options = BitmapFactory.Options()
                options.inSampleSize = 2
                val bitmap =
                    BitmapFactory.decodeByteArray(bytes_image, 0, bytes_image!!.size)

                if (bitmap != null) {
                    val stream = ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
                    val d = BitmapDrawable(resources, bitmap)
                    viewHolder!!.photo!!.setImageDrawable(d)
                }
            }
            // The caption is set only when the note is non-empty.
            if (file_note != "") viewHolder!!.tv_caption!!.text = file_note

            // The click listener is rebuilt on every bind, so a recycled cell reports its current
            // position.
            viewHolder!!.photo!!.setOnClickListener(ObservationAdapterViewClickListener(this@ObservationActivity, position, 0))
            return convertView
        }

        inner class ViewHolder {
            var photo: ImageView? = null
            var tv_caption: TextView? = null
        }
    }

    /**
     * Offers Delete while uploaded is 0 and Edit otherwise. The choice goes to
     * ObservationAdapterDialogListener with the position and code 0 or 1, and Cancel only
     * dismisses the dialog.
     */
    fun showImageOptions(position: Int, view: View) {
        val builder = AlertDialog.Builder(this@ObservationActivity)
        builder.setCancelable(true)
        if (uploaded == 0) {
            builder.setTitle("Delete Record")
            builder.setMessage("के तपाइँ रेकर्ड मेटाउन निश्चित हुनुहुन्छ?")
            builder.setNegativeButton("Delete", ObservationAdapterDialogListener(this, position, 0))
        } else {
            builder.setTitle("Edit Record")
            builder.setMessage("के तपाइँ रेकर्ड सम्पादन गर्न निश्चित हुनुहुन्छ?")
            builder.setNegativeButton("Edit", ObservationAdapterDialogListener(this, position, 1))
        }
        builder.setPositiveButton("Cancel", ActivityDialogClickListener.dismissImageOptions)
        builder.show()
    }

    /**
     * Removes the row with this file_id from the "file" table and deletes the matching file under
     * the dbName folder if it is still there. It then posts img_run to the UI thread. The position
     * must still index list_model, so the list must not change between the dialog and this call.
     */
    fun deleteImage(position: Int, dialog: DialogInterface, which: Int) {
        val file_id: String =
            list_model[position].file_id
                .toString()
        val file_name: String =
            list_model[position].file_name
                .toString()
        sqlt.deleteData("file_id", file_id, "file")
        val f = getFile(dbName, file_name)
        if (f.exists()) {
            f.delete()
        }
        runOnUiThread(img_run)
        Toast.makeText(applicationContext, "Image Deleted", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Marks the next camera result as a replacement for this row's photo, then opens the camera.
     */
    fun editImage(position: Int, dialog: DialogInterface, which: Int) {
        img_edit = 1
        img_file_id =
            list_model[position].file_id.toString()
        open()
    }




    /**
     * Appends this form's video rows to list_model2, shows the grid if there are any, and binds
     * the grid to videoAdapter. reloadVideos clears the list before calling this.
     */
    fun getVideoData() {
        val video_list = sqlt.getFile(form_id, "Video")

        for (i in video_list.indices) {
            val file_id = video_list[i].file_id
            val form_id_temp = video_list[i].form_id.toString()
            val filename = video_list[i].file_name.toString()
            val filenote = video_list[i].file_note.toString()
            val filetype = video_list[i].file_type.toString()
            val uuid_temp = video_list[i].uuid.toString()
            val bimage = video_list[i].file_b

            if (form_id_temp == form_id) {
                val model = FileModel()
                model.file_id = file_id
                model.form_id = form_id_temp
                model.file_name = filename
                model.file_note = filenote
                model.file_type = filetype
                model.uuid = uuid_temp
                model.file_b = bimage
                list_model2.add(model)
            }
        }

        if (list_model2.size > 0) binding.gvVideo.visibility = View.VISIBLE
        binding.gvVideo.adapter = videoAdapter
    }

    /**
     * Grid adapter over list_model2. Every cell shows the same centred video icon with the row's
     * note as its caption, and a tap reports the position with code 1.
     */
    inner class VideoAdapter(context: Context?) : BaseAdapter() {
        private var inflater: LayoutInflater
        private var viewHolder: ViewHolder? = null

        init {
            inflater = LayoutInflater.from(context)
        }

        override fun getCount(): Int {
            return list_model2.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_single_layout, null)
                viewHolder = ViewHolder()
                viewHolder!!.photo = convertView.findViewById(R.id.photo)
                viewHolder!!.tv_caption = convertView.findViewById(R.id.tv_caption)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val filecaption =
                list_model2[position].file_note
                    .toString().trim()

            // No frame of the video is decoded; only the fixed drawable is shown.
            viewHolder!!.photo!!.setImageDrawable(
                resources
                    .getDrawable(R.drawable.video2)
            )
            viewHolder!!.photo!!.scaleType = ImageView.ScaleType.CENTER
            viewHolder!!.tv_caption!!.text = filecaption
            viewHolder!!.photo!!.setOnClickListener(ObservationAdapterViewClickListener(this@ObservationActivity, position, 1))
            return convertView
        }

        inner class ViewHolder {
            var photo: ImageView? = null
            var tv_caption: TextView? = null
        }
    }

    /**
     * Offers the same choice as for images, using code 2 for Delete and code 3 for Edit.
     */
    fun showVideoOptions(position: Int, view: View) {
        val builder = AlertDialog.Builder(this@ObservationActivity)
        builder.setCancelable(true)
        if (uploaded == 0) {
            builder.setTitle("Delete Record")
            builder.setMessage("के तपाइँ रेकर्ड मेटाउन निश्चित हुनुहुन्छ?")
            builder.setNegativeButton("Delete", ObservationAdapterDialogListener(this, position, 2))
        } else {
            builder.setTitle("Edit Video")
            builder.setMessage("के तपाइँ भिडियो सम्पादन गर्न निश्चित हुनुहुन्छ?")
            builder.setNegativeButton("Edit", ObservationAdapterDialogListener(this, position, 3))
        }
        builder.setPositiveButton("Cancel", ActivityDialogClickListener.dismissVideoOptions)
        builder.show()
    }

    /**
     * Deletes the video row by file_id and its local file under dbName if present, then posts
     * vid_run to the UI thread.
     */
    fun deleteVideo(position: Int, dialog: DialogInterface, which: Int) {
        val file_id =
            list_model2[position].file_id
                .toString()
        val vid_file_name =
            list_model2[position].file_name
                .toString()
        sqlt.deleteData("file_id", file_id, "file")
        val f = getFile(dbName, vid_file_name)
        if (f.exists()) {
            f.delete()
        }
        runOnUiThread(vid_run)
        Toast.makeText(
            applicationContext,
            "Image Deleted",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Starts Video_Record to re-record this row. A new timestamped .mp4 path is made under the
     * dbName folder, which is created if missing, and it is passed along with vid_edit = 1 and
     * this row's vid_file_id.
     */
    fun editVideo(position: Int, dialog: DialogInterface, which: Int) {
        vid_edit = 1
        vid_file_id = list_model2[position].file_id.toString()
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val videosFolder = getFileFolder(dbName)
        if (!videosFolder.exists()) videosFolder.mkdirs()

        // Create a media file name
        videoName = getFile(dbName, "$timeStamp.mp4").toString()
        v_name = "$timeStamp.mp4"
        val intent = Intent(this@ObservationActivity, Video_Record::class.java)
        intent.putExtra("videoName", videoName)
        intent.putExtra("v_name", v_name)
        intent.putExtra("form_id", form_id)
        intent.putExtra("uuid", uuid)
        intent.putExtra("vid_edit", vid_edit)
        intent.putExtra("vid_file_id", vid_file_id)
        startActivity(intent)
    }

    /**
     * Acts only on a successful result for CAMERA_RESULT. The photo is read back from
     * uriSavedImage, scaled with scalePhoto, passed with the file on disk to setImageOrientation,
     * and compressed to JPEG at quality 78 in memory. The bytes go into the "file" table, either
     * as a new row or replacing the blob of img_file_id, and then the file on disk is deleted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == CAMERA_RESULT) {
            try {
                val thumbnail =
                    MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, uriSavedImage)
                val newbitmap = scalePhoto(thumbnail)

                val out1 = ByteArrayOutputStream()
                val f = getFile(dbName, fileName)
                // The file is still on disk at this point; it is deleted only after the database
                // write.
                setImageOrientation(f, newbitmap).compress(Bitmap.CompressFormat.JPEG, 78, out1)

                cameraDone = 1
                // The caption typed before opening the camera is saved as file_note on a new row.
                val fileNote = binding.etImgCaption.text.toString()

                if (img_edit == 0) {
                    val cv = ContentValues()
                    cv.put("form_id", form_id)
                    cv.put("file_name", fileName)
                    cv.put("file_note", fileNote)
                    cv.put("file_type", "Image")
                    cv.put("file_b", out1.toByteArray())
                    sqlt.insertDataInTable(cv, "file")
                } else {
                    val cv = ContentValues()
                    cv.put("file_b", out1.toByteArray())
                    // On replace only file_b changes; the name and caption stay as first saved.
                    sqlt.updateDataTableWhere(cv, "file_id=$img_file_id", "file")
                }
                if (f.exists()) f.delete()
                runOnUiThread(img_run)
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            // The caption field is cleared whether or not saving succeeded, and also when the
            // camera is cancelled.
            binding.etImgCaption.setText("")
        } else {
            cameraDone = 0
            binding.etImgCaption.setText("")
        }
    }

    /**
     * The setup order matters. The binding is inflated before setContentView, and preferences are
     * initialised before dbName, component, uuid, project_id and uploaded are read from them.
     * form_id is fixed before any data is loaded, and listeners are attached before setItemValues
     * runs, so a restore passes through those listeners, guarded by mc and iv.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding = ActivityObservationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        pref.init(applicationContext)
        dbName = pref.db_name
        // The "component" extra overrides the project type stored in preferences.
        component = intent.getStringExtra("component") ?: pref.project_type
        uuid = pref.uuid
        project_id = pref.project_id
        uploaded = pref.uploaded

        edit = intent.getIntExtra("edit", 0)
        // A new form's id is uuid, an underscore and one more than the last stored id for that
        // uuid. For example, uuid "u1" with last id 4 gives "u1_5".
        if (edit == 0) {
            val fID = sqlt.fetchLastId("construction_observation_detail", uuid)
            form_id = uuid + "_" + (fID + 1)
        } else
            form_id = intent?.getStringExtra("form_id").toString()

        // Categories load first so the category spinner has entries before any value is restored.
        loadCategory()
        getImageData()
        getAudioData()
        getVideoData()


        // Runs on every selection, including the one Android fires after the adapter is set. Only
        // a real change from mc acts: "सामान्य" hides both detail sections, resets their spinners
        // to the placeholder and clears their text, while any other category shows the sections
        // and reloads items. If the category equals mc and is "सामान्य", as after restoring such a
        // form, the sections are only hidden.
        binding.mainCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                mainCategory = binding.mainCategory.getSpinnerValue()

                when {
                    mainCategory != mc -> {
                        when {
                            mainCategory == "सामान्य" -> {
                                binding.lObsContent1.visibility = View.GONE
                                binding.lObsContent2.visibility = View.GONE
                                binding.items.setSelection(0)
                                binding.subItems.setSelection(0)
                                binding.implementation.setSelection(0)
                                binding.completion.setSelection(0)
                                binding.observationRating.setSelection(0)
                                binding.completionTarget.setText("")
                                binding.type.setText("")
                                binding.quantity.setText("")
                                binding.unit.setText("")
                            }
                            else -> {
                                binding.lObsContent1.visibility = View.VISIBLE
                                binding.lObsContent2.visibility = View.VISIBLE
                                loadItems()
                            }
                        }
                    }
                    mainCategory=="सामान्य" -> {
                        binding.lObsContent1.visibility = View.GONE
                        binding.lObsContent2.visibility = View.GONE
                    }
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }


        // Reloads sub-items only when the item differs from iv, so restoring an edited form does
        // not replace its sub-item list and lose the restored choice.
        binding.items.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                itemsVal = binding.items.getSpinnerValue()

                if (itemsVal != iv) {
                    loadSubItems()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }

        // Shows the free-text field only for "अन्य (Other)". For any other choice the field is
        // hidden and its error cleared.
        binding.subItems.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                subItemsVal = binding.subItems.getSpinnerValue()
                if (subItemsVal == "अन्य (Other)"){
                    binding.otherSubItems.visibility = View.VISIBLE
                } else {
                    binding.otherSubItems.visibility = View.GONE
                    binding.otherSubItems.setEditTextErrorNull()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }

        // Each button gets an ObservationViewClickListener with this activity and its own code;
        // the code is what tells the shared listener which button was pressed.
        binding.fabLocation.setOnClickListener(ObservationViewClickListener(this, 0))

        // "जारी (Ongoing)" enables the target field and drops its error if it still reads 100.
        // "पुरा भएको (Completed)" locks the field at "100". Any other choice, including the
        // placeholder, locks it and clears its error but leaves the text as it is.
        binding.completion.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                when(binding.completion.getSpinnerValue()) {
                    "जारी (Ongoing)" -> {
                        binding.completionTarget.isEnabled = true
                        if (binding.completionTarget.getEditTextValue() == "100") {
                            binding.completionTarget.setEditTextErrorNull()
                        }
                    }
                    "पुरा भएको (Completed)"  -> {
                        binding.completionTarget.isEnabled = false
                        binding.completionTarget.setText("100")
                    }
                    else -> {
                        binding.completionTarget.isEnabled = false
                        binding.completionTarget.setEditTextErrorNull()
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }

        }

        binding.ivImage.setOnClickListener(ObservationViewClickListener(this, 3))
        binding.ivVideo.setOnClickListener(ObservationViewClickListener(this, 4))
        binding.record.setOnClickListener(ObservationViewClickListener(this, 5))
        binding.stop.setOnClickListener(ObservationViewClickListener(this, 6))
        binding.tvAudioName.setOnClickListener(ObservationViewClickListener(this, 7))
        binding.btnPlay.setOnClickListener(ObservationViewClickListener(this, 8))
        binding.btnStop.setOnClickListener(ObservationViewClickListener(this, 9))

        // When the image grid spans more than one row, the parent is asked not to intercept
        // touches, so the grid can scroll inside it. Returning false lets the grid still handle
        // the event. With 3 images in 2 columns num_of_rows is 2, so interception is blocked.
        binding.gvImage.setOnTouchListener { v, event ->
            if (num_of_rows > 1){
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // The adapters and runnables are created here, after the first data load.
        imageAdapter = ImageAdapter(this)
        videoAdapter = VideoAdapter(this)
        img_run = ObservationRunnable(this, 1)
        vid_run = ObservationRunnable(this, 0)

        binding.save.setOnClickListener(ObservationViewClickListener(this, 1))
        binding.btnCancel.setOnClickListener(ObservationViewClickListener(this, 2))

        // Restoring comes last, so the spinners already have their category list and their
        // listeners.
        if (edit == 1){
            setItemValues()
        }
    }

    /**
     * Refused in edit mode, because saveDetails does not write location or date on edit. Otherwise
     * any running GPS helper is stopped before a new one is made, so only one feeds
     * locationChanged, and locationFlag arms the next fix to fill the fields.
     */
    fun captureGps(view: View) {
        if (edit == 1) {
            Toast.makeText(applicationContext, "स्थान र मिति सम्पादन गर्न सकिँदैन", Toast.LENGTH_SHORT).show()
        } else {
            gps?.stopGPS()
            gps = GPS(this, this)
            binding.gpsProgressBar.visibility = View.VISIBLE
            locationFlag = 1
        }
    }

    /**
     * Validates, then upserts. Only when the write succeeds is exportDB called with dbName and
     * this screen replaced by the list; a failed write shows a toast and keeps the input in place.
     */
    fun saveObservation(view: View) {
        if (checkValidation()) {
            if (saveDetails()) {
                exportDB(dbName)
                startActivity(Intent(this, ObservationListActivity::class.java))
                finish()
            } else
                Toast.makeText(applicationContext, "सुरक्षित गरिएको छैन", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * OK goes through ObservationDialogListener with code 2, and Cancel only closes the dialog.
     */
    fun showLeaveDialog(view: View) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Alert!!")
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
        alertDialogBuilder.setMessage("के तपाइँ यो पृष्ठ छोड्न निश्चित हुनुहुन्छ? नोट: गरिएको कुनै पनि परिवर्तन खारेज गरिनेछ। जारी राख्न र परिवर्तनहरू बचत गर्न Cancel गर्नुहोस् र Save गर्नुहोस् थिच्नुहोस्।")
        alertDialogBuilder.setPositiveButton("OK", ObservationDialogListener(this, 2))
        alertDialogBuilder.setNegativeButton("Cancel", ActivityDialogClickListener.dismissLeaveCancel)
        alertDialogBuilder.show()
    }

    /**
     * Entry point for the dialog listener; it behaves exactly as leaveAndImport.
     */
    fun leaveAndImportSave(dialog: DialogInterface, which: Int) {
        leaveAndImport(dialog, which)
    }

    /**
     * Caps photos at four. Below that it opens the camera for a new row and resets img_edit, so an
     * earlier edit does not turn this capture into a replacement.
     */
    fun addImage(view: View) {
        if (list_model.size == 4) {
            Toast.makeText(this, "अधिकतम सीमा पुगेको छ।", Toast.LENGTH_SHORT).show()
        } else {
            img_edit = 0
            open()
        }
    }

    /**
     * Allows one video per form. The path is a timestamped .mp4 under the dbName folder, which is
     * created if missing, and Video_Record receives it together with the form id, uuid and the
     * current vid_edit and vid_file_id.
     */
    fun recordVideo(view: View) {
        if (list_model2.size == 1) {
            Toast.makeText(this, "अधिकतम सीमा पुगेको छ।", Toast.LENGTH_SHORT).show()
        } else {
            val timeStamp =
                SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val videosFolder = getFileFolder(dbName)
            if (!videosFolder.exists()) videosFolder.mkdirs()

            // Create a media file name
            videoName = getFile(dbName, "$timeStamp.mp4").toString()
            v_name = "$timeStamp.mp4"
            val intent = Intent(this, Video_Record::class.java)
            intent.putExtra("videoName", videoName)
            intent.putExtra("v_name", v_name)
            intent.putExtra("form_id", form_id)
            intent.putExtra("uuid", uuid)
            intent.putExtra("vid_edit", vid_edit)
            intent.putExtra("vid_file_id", vid_file_id)
            startActivity(intent)
        }
    }

    /**
     * Starts a new recording under a timestamped name, capped by setMaxDuration so that onInfo can
     * end it. Locale.ENGLISH keeps the digits in the name ASCII. The stop button stays disabled
     * until start succeeds; then record is disabled, stop is enabled and the recording label is
     * shown.
     */
    fun startAudioRecord(view: View) {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        audio_name = "$timeStamp.mp3"
        outputFile = getFile("", audio_name).toString()
        binding.stop.isEnabled = false
        myAudioRecorder = MediaRecorder()
        myAudioRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        myAudioRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        myAudioRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        myAudioRecorder!!.setOutputFile(outputFile)
        try {
            flag = 1
            myAudioRecorder!!.setMaxDuration(300000) // 5  minute
            myAudioRecorder!!.prepare()
            myAudioRecorder!!.start()
            // The info listener is attached after start, and it is what saves the recording when
            // the limit is reached.
            myAudioRecorder!!.setOnInfoListener(this)
        } catch (e: Exception) {
            // A recorder that failed to prepare or start, for example with the microphone busy,
            // is released, and the screen stays ready to record.
            e.printStackTrace()
            myAudioRecorder!!.release()
            myAudioRecorder = null
            Toast.makeText(applicationContext, "रेकर्डिङ सुरु गर्न सकिएन", Toast.LENGTH_LONG).show()
            return
        }
        binding.record.isEnabled = false
        binding.stop.isEnabled = true
        audio_stopped = 1
        Toast.makeText(applicationContext, "रेकर्डिङ सुरु भयो", Toast.LENGTH_LONG).show()

        if (binding.tvRecordingText.visibility == View.GONE)
            binding.tvRecordingText.visibility = View.VISIBLE
    }

    /**
     * Leaves the recorder untouched when none is active, but always hides the recording label.
     */
    fun stopRecording(view: View) {
        if (myAudioRecorder != null) {
            // stop() throws when nothing usable was recorded yet, for example right after start;
            // there is then no recording to save.
            val stopped = try { myAudioRecorder!!.stop(); true } catch (e: RuntimeException) { false }
            // The recorder is released and cleared in every case, so onDestroy and a later
            // recording see no active recorder. The audio list is reloaded even when nothing was
            // saved.
            myAudioRecorder!!.release()
            myAudioRecorder = null
            audio_stopped = 0
            binding.stop.isEnabled = false
            if (stopped) saveAudio()
            getAudioData()
            if (stopped) Toast.makeText(applicationContext,"अडियो सफलतापूर्वक रेकर्ड गरियो।", Toast.LENGTH_LONG).show()
        }
        if (binding.tvRecordingText.visibility == View.VISIBLE)
            binding.tvRecordingText.visibility = View.GONE
    }

    /**
     * Stops any playback and stores the shown name in prev_au. It offers Edit when uploaded is 1
     * and Delete when it is 0; with any other value only Cancel appears. In both the Edit and
     * Delete cases the dialog cannot be cancelled by tapping outside it or pressing back.
     */
    fun showAudioOptions(view: View) {
        stopAudio()
        prev_au = binding.tvAudioName.text.toString().trim { it <= ' ' }

        val builder = AlertDialog.Builder(this)
        if (uploaded == 1){
            builder.setTitle("Edit Recording!")
            builder.setMessage("के तपाइँ अडियो रेकर्डिङ सम्पादन गर्न निश्चित हुनुहुन्छ? नोट: तपाईंले Edit बटन थिच्दा रेकर्डिङ तुरुन्तै सुरु हुन्छ, रेकर्डिङ सकिएपछि रोक्नको लागि सामान्य रूपमा stop बटन थिच्नुहोस्।")
            builder.setCancelable(false)
            builder.setPositiveButton("Edit", ObservationDialogListener(this, 0))

        } else if (uploaded == 0){
            // Delete matches rows by this name, so audio_name is set from the label before the
            // dialog shows.
            audio_name = binding.tvAudioName.text.toString().trim { it <= ' ' }
            builder.setTitle("Delete Recording!")
            builder.setMessage("के तपाइँ अडियो रेकर्डिङ मेटाउन निश्चित हुनुहुन्छ?")
            builder.setCancelable(false)
            builder.setPositiveButton("Delete", ObservationDialogListener(this, 1))
        }

        builder.setNegativeButton("Cancel", ActivityDialogClickListener.dismissAudioDialog)

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Re-records under the previous name. The old local file, if any, is deleted and the recorder
     * writes to the same name, so saveAudio later finds the existing row for this form_id, name
     * and "Audio" type and updates its blob instead of inserting. The audio row is hidden while
     * recording.
     */
    fun restartAudioRecording(dialog: DialogInterface, which: Int) {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
        val currentDateAndTime = sdf.format(Date())
        val file = getFile("", prev_au)
        if (file.exists()) file.delete()

        audio_name = prev_au
        outputFile = getFile("", audio_name).toString()
        myAudioRecorder = MediaRecorder()
        myAudioRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        myAudioRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        myAudioRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        myAudioRecorder!!.setOutputFile(outputFile)
        try {
            flag = 1
            myAudioRecorder!!.setMaxDuration(300000) // 5  minute
            myAudioRecorder!!.prepare()
            myAudioRecorder!!.start()
            myAudioRecorder!!.setOnInfoListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
            myAudioRecorder!!.release()
            myAudioRecorder = null
            Toast.makeText(applicationContext, "रेकर्डिङ सुरु गर्न सकिएन", Toast.LENGTH_LONG).show()
            return
        }
        binding.record.isEnabled = false
        binding.stop.isEnabled = true
        audio_stopped = 1
        binding.tlAudioList.visibility = View.GONE
        Toast.makeText(applicationContext,"रेकर्डिङ सुरु भयो", Toast.LENGTH_LONG).show()
    }

    /**
     * Deletes the rows in "file" whose file_name equals audio_name. Only if that succeeds is the
     * local file removed and ObservationRunnable with code 2 posted; otherwise an error toast is
     * shown and nothing else changes.
     */
    fun deleteAudio(dialog: DialogInterface, which: Int) {
        if (sqlt.deleteData("file_name", audio_name, "file")) {
            val f = getFile("", audio_name)
            if (f.exists()) {
                f.delete()
            }
            runOnUiThread(ObservationRunnable(this, 2))
            Toast.makeText(this, "सफलतापूर्वक मेटियो", Toast.LENGTH_SHORT).show()
        } else Toast.makeText(this, "फाइल मेटाउन सकिएन।", Toast.LENGTH_SHORT).show()
    }

    /**
     * Writes audio_blob to a temp file in cacheDir and hands it to a new MediaPlayer by file
     * descriptor. Any existing player is stopped first, so only one plays at a time. The temp file
     * is marked for deletion when the VM exits.
     */
    fun playAudio(view: View) {
        val audioBytes = audio_blob

        stopAudio()
        mediaPlayer = MediaPlayer()

        try {
            val temp = File.createTempFile("kurchina", "mp3", cacheDir)
            temp.deleteOnExit()
            val fos = FileOutputStream(temp)
            fos.write(audioBytes)
            fos.close()

            mediaPlayer!!.reset()
            // The descriptor is needed only during setDataSource; use closes the stream once that
            // call returns.
            FileInputStream(temp).use { fis -> mediaPlayer!!.setDataSource(fis.fd) }


        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaPlayer!!.start()
        Toast.makeText(applicationContext, "अडियो प्ले गर्दै", Toast.LENGTH_SHORT).show()
    }

    fun stopAudioClick(view: View) {
        stopAudio()
        Toast.makeText(applicationContext, "अडियो रोकियो", Toast.LENGTH_SHORT).show()
    }

    fun reloadVideos() {
        // Same as reloadImages: getVideoData appends, so list_model2 is cleared first.
        list_model2.clear()
        getVideoData()
        // notifyDataSetChanged and invalidateViews redraw the grid with the refreshed list.
        videoAdapter!!.notifyDataSetChanged()
        binding.gvVideo.invalidateViews()
        binding.gvVideo.refreshDrawableState()
    }

    /**
     * getImageData appends, so the list is cleared first. getImageData also installs a new
     * adapter, and the notify and invalidate calls then redraw the grid.
     */
    fun reloadImages() {
        list_model.clear()
        getImageData()
        imageAdapter!!.notifyDataSetChanged()
        binding.gvImage.invalidateViews()
        binding.gvImage.refreshDrawableState()
    }

    fun refreshAudioList() {
        getAudioData()
    }

    /**
     * Launches the camera with a target file. fileName is set to a timestamped .jpg that
     * onActivityResult reads later. Up to Lollipop a file Uri is passed; newer versions get a
     * FileProvider content Uri with the package name plus ".provider" as authority, and read and
     * write grants, because recent Android versions reject file Uris passed to other apps.
     */
    @SuppressLint("SimpleDateFormat")
    fun open() { // Camera Intent open
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        imagesFolder = getFileFolder("")
        if (!imagesFolder.exists()) imagesFolder.mkdirs()

        fileName = timeStamp + ".jpg"
        val file = getFile(dbName, fileName)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            uriSavedImage = Uri.fromFile(file)
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)
        } else {
            uriSavedImage = FileProvider.getUriForFile(
                applicationContext,
                applicationContext.packageName + ".provider",
                file
            )
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivityForResult(openCameraIntent, CAMERA_RESULT)
    }


    /**
     * Reads the recorded file into bytes and upserts one Audio row keyed by form_id and
     * audio_name. An existing row gets only its blob replaced, while a new row also gets its name,
     * type and form_id. If reading fails, the exception is printed and the row is written without
     * file_b. The local file is deleted afterwards.
     */
    fun saveAudio() {
        val cv = ContentValues()
        try {
            cv.put("file_b", convertFileIntoByteArray(outputFile))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (sqlt.getRowCountWhere("file", " WHERE form_id='$form_id' AND file_name='$audio_name' AND file_type='Audio'"))
            sqlt.updateDataTableWhere(cv,"form_id='"+form_id+"' AND file_name='"+audio_name+"' AND file_type='Audio'", "file")
        else {
            cv.put("file_name", audio_name)
            cv.put("file_type", "Audio")
            cv.put("form_id", form_id)
            sqlt.insertDataInTable(cv, "file")
        }

        val file = File(outputFile)
        if (file.exists())
            file.delete()
    }

    /**
     * Handles only MAX_DURATION_REACHED: the recorder is stopped, released and cleared, and the
     * recording is saved and reloaded, as on a successful stopRecording. Other info codes are
     * ignored.
     */
    override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
        when {
            what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                mr.stop()
                mr.release()
                myAudioRecorder = null
                audio_stopped = 0
                binding.stop.isEnabled = false
                saveAudio()
                getAudioData()
                Toast.makeText(applicationContext,"अधिकतम अवधि पुग्यो।\nअडियो सफलतापूर्वक रेकर्ड गरियो।",Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * The toolbar Up arrow asks for confirmation, with code 3 on OK, and returns true to consume
     * the event. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle("Alert!!")
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
            alertDialogBuilder.setMessage("के तपाइँ यो पृष्ठ छोड्न निश्चित हुनुहुन्छ? नोट: गरिएको कुनै पनि परिवर्तन खारेज गरिनेछ। जारी राख्न र परिवर्तनहरू बचत गर्न Cancel गर्नुहोस् र Save गर्नुहोस् थिच्नुहोस्।")
            alertDialogBuilder.setPositiveButton("OK", ObservationDialogListener(this, 3))
            alertDialogBuilder.setNegativeButton("Cancel", ActivityDialogClickListener.dismissOptionsDialog)
            alertDialogBuilder.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Entry point for the Up-arrow dialog; it behaves exactly as leaveAndImport.
     */
    fun leaveAndImportOptions(dialog: DialogInterface, which: Int) {
        leaveAndImport(dialog, which)
    }

    /**
     * Back never closes the screen directly: super is not called, and only the confirmation dialog
     * is shown, whose OK carries code 4.
     */
    override fun onBackPressed() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Alert!!")
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
        alertDialogBuilder.setMessage("के तपाइँ यो पृष्ठ छोड्न निश्चित हुनुहुन्छ? नोट: गरिएको कुनै पनि परिवर्तन खारेज गरिनेछ। जारी राख्न र परिवर्तनहरू बचत गर्न Cancel गर्नुहोस् र Save गर्नुहोस् थिच्नुहोस्।")
        alertDialogBuilder.setPositiveButton("OK", ObservationDialogListener(this, 4))
        alertDialogBuilder.setNegativeButton("Cancel", ActivityDialogClickListener.dismissBackDialog)
        alertDialogBuilder.show()
    }

    /**
     * If a row for this form_id exists in construction_observation_detail, importDBFromSdCard is
     * called with dbName before leaving; a form that was never saved skips this call. Either way
     * the list screen opens and this one finishes.
     */
    fun leaveAndImport(dialog: DialogInterface, which: Int) {
        if (sqlt.getRowCountWhere("construction_observation_detail", " WHERE form_id='$form_id'")) {
            importDBFromSdCard(dbName)
        }
        startActivity(Intent(this, ObservationListActivity::class.java))
        finish()
    }

    /**
     * vid_run is posted on every resume, including the return from Video_Record. A GPS helper that
     * onStop stopped is resumed if it is not running.
     */
    override fun onResume() {
        super.onResume()
        runOnUiThread(vid_run)
        if (gps != null && !gps!!.isRunning) gps?.resumeGPS()
    }

    /**
     * Releases the media player so playback does not continue after the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        stopAudio()
    }

    /**
     * Stops the GPS helper but keeps it, so onResume can resume it.
     */
    override fun onStop() {
        super.onStop()
        gps?.stopGPS()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recording still running when the screen goes is stopped and saved, freeing the microphone.
        if (myAudioRecorder != null) stopRecording(binding.stop)
    }

    /**
     * Fixes flagged by checkMockLocation are rejected with a toast. Otherwise the fix time goes
     * into gpsTime, and only while locationFlag is 1 are the fields filled and the flag reset.
     */
    override fun locationChanged(loc: Location) {
        if (checkMockLocation(applicationContext , loc)) {
            Toast.makeText(applicationContext, "नक्कली स्थानलाई अनुमति छैन", Toast.LENGTH_SHORT).show()
        } else {
            // Times are formatted in the fixed GMT+5:45 offset rather than the device's zone.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            formatter.timeZone = TimeZone.getTimeZone("GMT+5:45")
            gpsTime = Date(loc.time)
            if (locationFlag == 1) {
                binding.etLatitude.setText(
                    DecimalFormat("##.########", DecimalFormatSymbols(Locale.ENGLISH)).format(loc.latitude).toDouble().toString())
                binding.etLongitude.setText(
                    DecimalFormat("##.########", DecimalFormatSymbols(Locale.ENGLISH)).format(loc.longitude).toDouble().toString())
                // Elevation and accuracy keep at most three decimals, so 1350.4567 becomes
                // 1350.457, and accuracy gets a " m" suffix.
                binding.etElevation.setText(
                    DecimalFormat("##.###", DecimalFormatSymbols(Locale.ENGLISH)).format(loc.altitude).toDouble().toString())
                binding.etAccuracy.setText(
                    DecimalFormat("##.###", DecimalFormatSymbols(Locale.ENGLISH)).format(loc.accuracy).toFloat().toString() + " m")
                dateTime = formatter.format(gpsTime)

                binding.etConsDate.setText(dateTime)
                // The "yyyy-MM-dd" part is split into year, month and day and converted with
                // DateConversion().toBS. The "HH:mm" part is then appended after a space.
                val dtS = dateTime.split(" ")
                val ds = dtS[0].split("-")
                nep_dateTime =
                    DateConversion().toBS(
                        ds[0].toInt(),
                        ds[1].toInt(),
                        ds[2].toInt()
                    ) + " " + dateTime.split(" ")[1]
                binding.tvNepConsDate.text = nep_dateTime

                locationFlag = 0
                binding.gpsProgressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when there is no player; otherwise it stops, releases and clears it, so
     * playAudio, showAudioOptions and onPause can call it at any time.
     */
    fun stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    companion object {
        @JvmStatic
        fun dismissAudioDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissLeaveCancel(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissOptionsDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissBackDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        // "Cancel" of both the image and the video tap dialogs.
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
