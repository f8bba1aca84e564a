/*
 * Collects and stores the general monitoring record for the current project uuid: a GPS fix with
 * its visit date, a set of status spinners that each unlock a reason or count field, and one
 * hoarding-board photo. On start the uuid and project come from PreferenceDelegate; if a
 * general_details row for that uuid exists, setItemValues fills the form and sets edit to 1, which
 * blocks recapturing location and date. A photo goes from open() to the camera app, comes back in
 * onActivityResult, and its compressed bytes are written to the file table by updateImage. The
 * image view's contentDescription acts as the shared photo-present flag: empty means no photo. fm
 * holds the current file row, and general_file holds the name stored with the record. saveDetails
 * upserts the form into general_details by uuid.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.dialog.ActivityDialogClickListener
import app.dialog.GeneralDialogListener
import app.dialog.GeneralViewClickListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import np.com.softwel.asmfieldmonitoring.GPS
import np.com.softwel.asmfieldmonitoring.IGPSActivity
import np.com.softwel.mcms_csm.DateConversion
import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.Validation
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityGeneralBinding
import np.com.softwel.mcms_csm.models.FileModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

class GeneralActivity : CommonActivity(), IGPSActivity {
    private lateinit var binding: ActivityGeneralBinding

    /**
     * Keys every query in this activity: the general_details row by uuid, and the photo row in the
     * file table through its form_id column.
     */
    private var uuid = ""
    private var projectId = ""
    private var projectName = ""
    private var dateTime = ""
    private var nep_dateTime =""
    private val pref = PreferenceDelegate
    /**
     * Set to 1 only between a location button press and the next accepted fix; while it is 0,
     * locationChanged updates gpsTime and leaves the form untouched.
     */
    private var locationFlag = 0
    /**
     * Tracks whether the first back press has already shown the warning toast.
     */
    private var back_flag = 0
    private lateinit var imagesFolder: File
    /**
     * Name of the latest camera capture, set only in open() and reused by onActivityResult and
     * updateImage to find and register that same file.
     */
    private var fileName = ""
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    var CAMERA_RESULT = 1
    /**
     * Set to 1 after a capture has been processed and to 0 when the camera returns any other
     * result.
     */
    var cameraDone = 0
    /**
     * Created lazily, so the database helper is built on first use, when applicationContext is
     * already available.
     */
    private val sqlt: ExternalDatabase by lazy{
        ExternalDatabase(applicationContext)
    }
    /**
     * Photo file name written into the general_details row. It is filled when a stored photo loads
     * or a capture succeeds, and cleared when the photo is deleted.
     */
    private var general_file =""
    /**
     * Starts from the "edit" intent extra (default 0) and is forced to 1 once a stored row is
     * loaded; while it is 1 the location and visit date cannot be recaptured.
     */
    var edit = 0
    private var gps: GPS? = null
    /**
     * Assigned only in locationChanged, from the fix's timestamp in milliseconds.
     */
    private lateinit var gpsTime: Date
    /**
     * Current file-table row for the photo. It is set by setItemValues, replaced by an empty
     * FileModel in updateImage and re-read after a capture. showImage and onDeletePhotoConfirmed
     * read it, so it must be assigned before either runs.
     */
    private lateinit var fm: FileModel
    /**
     * Output location handed to the camera as EXTRA_OUTPUT and read back in onActivityResult to
     * load the full-size image.
     */
    var uriSavedImage: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeneralBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        uuid = pref.uuid
        projectId = pref.project_id
        projectName = pref.project_name
        edit = intent.getIntExtra("edit", 0)

        // Showing the up arrow is what makes onOptionsItemSelected receive android.R.id.home.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.schemeId.text = projectId
        binding.schemeName.text = projectName
        // Each status listener enables its reason field only when the spinner holds the exact
        // value tested. Any other value disables the field and clears its error so a stale
        // validation message does not stay. The text itself is kept, and saveDetails still stores
        // it.
        binding.spPublicHearingStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                // This literal must match the one checkValidation tests for this spinner, or a
                // field could be required while it is disabled.
                if (getSpinnerValue(binding.spPublicHearingStatus) == "नगरेको") {
                    binding.etNoPublicHearingReason.isEnabled = true
                } else {
                    binding.etNoPublicHearingReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoPublicHearingReason)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        binding.spSocialTestStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                if (getSpinnerValue(binding.spSocialTestStatus) == "नभएको") {
                    binding.etNoSocialTestReason.isEnabled = true
                } else {
                    binding.etNoSocialTestReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoSocialTestReason)

                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        binding.spCommitteeFormedStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                if (getSpinnerValue(binding.spCommitteeFormedStatus) == "नगरेको") {
                    binding.etNoCommitteeFormedReason.isEnabled = true
                } else {
                    binding.etNoCommitteeFormedReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoCommitteeFormedReason)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        binding.spRegularLocalMonitoringStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                if (getSpinnerValue(binding.spRegularLocalMonitoringStatus) == "नभएको") {
                    binding.etNoRegularLocalMonitoringReason.isEnabled = true
                } else {
                    binding.etNoRegularLocalMonitoringReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoRegularLocalMonitoringReason)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        // Three-way rule: one value enables the household count, the other enables the reason, and
        // anything else (for example the prompt item) disables and clears both fields.
        binding.spBenefitedWomenNDisadvantagedHhStatus.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                val spinnerValue = getSpinnerValue(binding.spBenefitedWomenNDisadvantagedHhStatus)
                if (spinnerValue == "छैन") {
                    binding.etNoBenefitedWomenNDisadvantagedHhReason.isEnabled = true
                    binding.etBenefitedHousehold.isEnabled = false
                    setEditTextErrorNull(binding.etBenefitedHousehold)
                } else if (spinnerValue == "छ") {
                    binding.etBenefitedHousehold.isEnabled = true
                    binding.etNoBenefitedWomenNDisadvantagedHhReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoBenefitedWomenNDisadvantagedHhReason)
                } else {
                    binding.etBenefitedHousehold.isEnabled = false
                    setEditTextErrorNull(binding.etBenefitedHousehold)
                    binding.etNoBenefitedWomenNDisadvantagedHhReason.isEnabled = false
                    setEditTextErrorNull(binding.etNoBenefitedWomenNDisadvantagedHhReason)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // The integer given to GeneralViewClickListener selects which handler of this activity a
        // click is routed to; each of the four views gets its own index.
        binding.tvExtendedDate.setOnClickListener(GeneralViewClickListener(this, 0))
        binding.ivHoardingBoardPhoto.setOnClickListener(GeneralViewClickListener(this, 1))
        binding.fabLocation.setOnClickListener(GeneralViewClickListener(this, 2))
        binding.btnGeneralSave.setOnClickListener(GeneralViewClickListener(this, 3))

        // The listeners are already attached here, so spinner selections restored by setItemValues
        // go through the same enable and disable rules.
        if(sqlt.getRowCountWhere("general_details", " WHERE uuid='$uuid'")) {
            setItemValues()
        }
    }

    fun onExtendedDateClick(view: View) {
        // An empty field means no date was picked yet, so the picker starts from today. Today is
        // formatted as yyyy-MM-dd, split into three integers and converted with
        // DateConversion().toBS. The result is split on "-" again for showDatePicker, so toBS must
        // return a dash-separated year-month-day string.
        var date = binding.tvExtendedDate.text.toString()
        if (date == ""){
            date = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val d_arr = date.split("-")
            val year = d_arr[0].toInt()
            val month = d_arr[1].toInt()
            val day = d_arr[2].toInt()
            date = DateConversion().toBS(year, month, day)
        }
        showDatePicker(
            binding.tvExtendedDate,
            "Extended Date",
            this@GeneralActivity,
            date.split("-")
        )
    }

    fun onHoardingPhotoClick(view: View) {
        // An empty contentDescription means no photo is attached: the first tap opens the camera,
        // and later taps show the stored photo with delete or edit options.
        if(binding.ivHoardingBoardPhoto.contentDescription.toString() == "") {
            open()
        }
        else {
            showImage("hoarding board")
        }
    }

    fun onLocationFabClick(view: View) {
        // A loaded or edited record keeps its original location and visit date.
        if(edit == 1){
            alertMessage("Warning!", this@GeneralActivity, "स्थान र मिति सम्पादन गर्न सकिँदैन")
        }
        else {
            // Any earlier GPS instance is stopped before a new one is created, so only one keeps
            // reporting fixes. Setting locationFlag arms locationChanged to accept the next fix.
            gps?.stopGPS()
            gps = GPS(this@GeneralActivity, this)
            binding.gpsProgressBar.visibility = View.VISIBLE
            locationFlag = 1
        }
    }

    fun onSaveClick(view: View) {
        if (checkValidation()) {
            // A failed save only shows a toast; the database is still exported and the screen
            // still closes, so the entered data is lost in that case.
            if (!saveDetails()) {
                Toast.makeText(applicationContext, "सुरक्षित गरिएको छैन।", Toast.LENGTH_SHORT)
                    .show()
            }
            // The database file named in preferences is exported after every validated save
            // attempt, before returning to ObservationListActivity.
            exportDB(pref.db_name)
            val back = Intent(this@GeneralActivity, ObservationListActivity::class.java)
            startActivity(back)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving through the up arrow needs confirmation; the OK action is handled by
            // GeneralDialogListener with index 2. The menu event is still passed to super.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Alert!!")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage("के तपाइँ यो पृष्ठ छोड्न निश्चित हुनुहुन्छ? नोट: गरिएको कुनै पनि परिवर्तन खारेज गरिनेछ। जारी राख्न र परिवर्तनहरू बचत गर्न रद्द गर्नुहोस् र बचत गर्नुहोस् थिच्नुहोस्।")
            builder.setPositiveButton("OK", GeneralDialogListener(this, 2))
            builder.setNegativeButton("Cancel", ActivityDialogClickListener.onExitCancelClick)
            builder.show()
        }
        return super.onOptionsItemSelected(item)
    }

    fun onImportConfirmed(dialog: DialogInterface, which: Int) {
        // The database is restored from the exported copy only when a stored row exists for this
        // uuid; for a record never saved there is nothing to restore, and the screen just closes.
        if (sqlt.getRowCountWhere("general_details", " WHERE uuid='$uuid'")) {
            importDBFromSdCard(pref.db_name)
        }
        val back = Intent(this@GeneralActivity, ObservationListActivity::class.java)
        startActivity(back)
        finish()
    }

    override fun locationChanged(location: Location) {
        // Mock fixes are rejected before any state changes, so neither gpsTime nor the form is
        // updated from them.
        if(checkMockLocation(applicationContext, location)){
            Toast.makeText(applicationContext, "नक्कली स्थानलाई अनुमति छैन।", Toast.LENGTH_SHORT).show()
            return
        }
        // Both visit-date strings use a fixed GMT+5:45 offset whatever the device time zone is, so
        // the same fix always gives the same stored time.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        dateFormat.timeZone =
            TimeZone.getTimeZone("GMT+5:45")
        // gpsTime follows every accepted fix, even when no capture is armed.
        gpsTime = Date(location.time)
        if (locationFlag == 1) {
            // The pattern keeps up to eight decimals, so a latitude of 27.123456789 becomes
            // "27.12345679". Parsing it back to Double and printing drops trailing zeros.
            val latfmt = DecimalFormat("##.########", DecimalFormatSymbols(Locale.ENGLISH))
            val latitude = latfmt.format(location.latitude).toDouble()
            binding.etLatitude.setText(latitude.toString())
            val lonfmt = DecimalFormat("##.########", DecimalFormatSymbols(Locale.ENGLISH))
            val longitude = lonfmt.format(location.longitude).toDouble()
            binding.etLongitude.setText(longitude.toString())
            // Altitude and accuracy keep three decimals, so 1234.5678 becomes "1234.568". The "##"
            // integer part does not limit the digits before the point.
            val altfmt = DecimalFormat("##.###", DecimalFormatSymbols(Locale.ENGLISH))
            val altitude = altfmt.format(location.altitude).toDouble()
            binding.etElevation.setText(altitude.toString())
            val accfmt = DecimalFormat("##.###", DecimalFormatSymbols(Locale.ENGLISH))
            val accuracy = accfmt.format(location.accuracy).toFloat()
            binding.etAccuracy.setText(accuracy.toString()+" m")
            dateTime = dateFormat.format(gpsTime)
            // dateTime has the form "yyyy-MM-dd HH:mm". Its date part is split into year, month
            // and day for toBS, and the HH:mm part is appended unchanged to the converted date.
            val d_arr = dateTime.split(" ")[0].split("-")
            val year = d_arr[0].toInt()
            val month = d_arr[1].toInt()
            val day = d_arr[2].toInt()
            nep_dateTime = DateConversion().toBS(year, month, day)+" "+dateTime.split(" ")[1]
            binding.tvVisitDate.text = dateTime
            binding.tvNepVisitDate.text = nep_dateTime
            // Only the first accepted fix after arming is used; the GPS keeps running, but later
            // fixes no longer change the form.
            locationFlag = 0
            binding.gpsProgressBar.visibility = View.GONE
        }
    }

    private fun setItemValues() {
        val gd = sqlt.getGeneralDetails(uuid)
        // Every returned row is applied in turn, each one overwriting the last, so with several
        // rows the last one wins.
        for (i in gd.indices) {
            setEditTextValue(binding.etLatitude, gd[i].latitude.toString())
            setEditTextValue(binding.etLongitude, gd[i].longitude.toString())
            setEditTextValue(binding.etElevation, gd[i].altitude.toString())
            // Marks the form as an existing record, which blocks location recapture in
            // onLocationFabClick.
            edit = 1
            binding.tvVisitDate.text = gd[i].visit_date.toString()
            binding.tvNepVisitDate.text = gd[i].nep_visit_date.toString()
            setSpinnerValue(
                binding.spMonitoringCommittee,
                gd[i].monitoring_committee.toString()
            )
            binding.tvExtendedDate.text = gd[i].extended_date.toString()
            setEditTextValue(
                binding.etContactPersonName,
                gd[i].contact_person_name.toString()
            )
            setEditTextValue(
                binding.etContactPersonNumber,
                gd[i].contact_person_number.toString()
            )
            setSpinnerValue(
                binding.spHoardingBoardInPublicPlace,
                gd[i].hoarding_board_in_public_place.toString()
            )
            setSpinnerValue(binding.spPublicHearingStatus, gd[i].public_hearing_status.toString())
            setEditTextValue(
                binding.etNoPublicHearingReason,
                gd[i].no_public_hearing_reason.toString()
            )
            setSpinnerValue(binding.spSocialTestStatus, gd[i].social_test_status.toString())
            setEditTextValue(binding.etNoSocialTestReason, gd[i].no_social_test_reason.toString())
            setSpinnerValue(
                binding.spCommitteeFormedStatus,
                gd[i].committee_formed_status.toString()
            )
            setEditTextValue(
                binding.etNoCommitteeFormedReason,
                gd[i].no_committee_formed_reason.toString()
            )
            setSpinnerValue(
                binding.spRegularLocalMonitoringStatus,
                gd[i].regular_local_monitoring_status.toString()
            )
            setEditTextValue(
                binding.etNoRegularLocalMonitoringReason,
                gd[i].no_regular_local_monitoring_reason.toString()
            )
            setEditTextValue(
                binding.etBenefitedPopulation,
                gd[i].benefited_population.toString()
            )
            setSpinnerValue(
                binding.spBenefitedWomenNDisadvantagedHhStatus,
                gd[i].benefited_women_n_disadvantaged_hh_status.toString()
            )
            setEditTextValue(binding.etBenefitedHousehold, gd[i].benefited_household.toString())
            setEditTextValue(
                binding.etNoBenefitedWomenNDisadvantagedHhReason,
                gd[i].no_benefited_women_n_disadvantaged_hh_reason.toString()
            )
            setSpinnerValue(
                binding.spPaymentRecommendation,
                gd[i].payment_recommendation.toString()
            )

            // The photo is shown and general_file set only when the file row has bytes. Its stored
            // file_note becomes the contentDescription, which marks the photo as present.
            fm = sqlt.getGeneralFile(uuid)
            if (fm.file_b != null) {
                setImages(fm.file_note.toString(), fm.file_b)
                general_file = fm.file_name.toString()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun open() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The timestamp with second resolution names the capture, so two captures in the same
        // second would share a name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())

        // The folder is created if missing so the camera app has somewhere to write. The file path
        // itself comes from getFile with the database name.
        imagesFolder = getFileFolder("")
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs()
        }
        fileName = timeStamp + ".jpg"
        val image = getFile(pref.db_name, fileName)


        // On API 21 and below a plain file URI is passed. Newer versions need a FileProvider URI
        // whose authority, package name plus ".provider", must match the provider declared for the
        // app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            uriSavedImage = Uri.fromFile(image)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)

        } else {

            uriSavedImage = FileProvider.getUriForFile(
                applicationContext,
                applicationContext.packageName + ".provider",
                image
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)
            // The grant flags let the camera app write the full-size image into the provider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // When no camera activity can handle the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, CAMERA_RESULT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == CAMERA_RESULT) {
            try {
                // The full-size image is read from the URI the camera wrote to, scaled, oriented
                // using the file on disk, and compressed to JPEG at quality 78 in memory.
                val selectedImage =
                    MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, uriSavedImage)
                val myBitmap = scalePhoto(selectedImage)

                val baos = ByteArrayOutputStream()

                val f = getFile(pref.db_name, fileName)
                val bm = setImageOrientation(f, myBitmap)
                bm.compress(Bitmap.CompressFormat.JPEG, 78, baos)
                cameraDone = 1
                // updateImage must run before setImages. It chooses between insert and update by
                // whether contentDescription is still empty, and setImages fills that description.
                // In the other order, a first capture would try to update a row that does not
                // exist.
                updateImage(baos.toByteArray())
                // After its bytes are in the database, the temporary camera file is deleted, so
                // the photo is kept only in the file table.
                if (f.exists()) {
                    f.delete()
                }
                setImages("hoarding board", baos.toByteArray())
                // updateImage left fm as an empty model, so the stored row is read back here to
                // give showImage and delete the real file_id and bytes.
                fm = sqlt.getGeneralFile(uuid)
                general_file = fm.file_name.toString()


            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // On a read failure any partial capture file is removed, so a failed attempt
                // leaves nothing on disk.
                getFile(pref.db_name, fileName).delete()
                Toast.makeText(applicationContext, "फोटो सुरक्षित गर्न सकिएन", Toast.LENGTH_LONG).show()
            } catch (e: IOException) {
                e.printStackTrace()
                getFile(pref.db_name, fileName).delete()
                Toast.makeText(applicationContext, "फोटो सुरक्षित गर्न सकिएन", Toast.LENGTH_LONG).show()
            }

        } else {
            cameraDone = 0
        }

    }

    // First press warns, second press sends the app to the background
    override fun onBackPressed() {
        // The warning state is not reset by time: after one warning, any later back press moves
        // the task to the background without finishing the activity, so the unsaved form is kept.
        if (back_flag == 0) {
            Toast.makeText(this, "बाहिर निस्कन फेरि थिच्नुहोस्।", Toast.LENGTH_LONG).show()
            back_flag = 1
        } else if (back_flag == 1) {
            moveTaskToBack(true)
            back_flag = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // GPS is only resumed if a location capture already created it; opening the screen does
        // not start location updates by itself.
        if (gps != null) {
            if (!gps!!.isRunning) {
                gps!!.resumeGPS()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // GPS is stopped whenever the activity leaves the screen. locationFlag stays as it was, so
        // a capture armed before leaving still completes after onResume restarts updates.
        if (gps != null) {
            gps!!.stopGPS()
        }
    }

    /**
     * Builds the whole record from the current widgets, including text in disabled reason fields,
     * and upserts it by uuid. It returns the result of whichever database call ran.
     */
    fun saveDetails(): Boolean {
        val values = ContentValues()
        values.put("uuid", uuid)
        values.put("project_id", projectId)
        values.put("project_name", projectName)
        values.put("latitude", getEditTextValue(binding.etLatitude))
        values.put("longitude", getEditTextValue(binding.etLongitude))
        values.put("altitude", getEditTextValue(binding.etElevation))
        values.put("visit_date", binding.tvVisitDate.text.toString())
        values.put("nep_visit_date", binding.tvNepVisitDate.text.toString())
        values.put("monitoring_committee", getSpinnerValue(binding.spMonitoringCommittee))
        values.put("extended_date", binding.tvExtendedDate.text.toString())
        values.put("contact_person_name", binding.etContactPersonName.text.toString())
        values.put("contact_person_number", binding.etContactPersonNumber.text.toString())
        values.put("hoarding_board_in_public_place", getSpinnerValue(binding.spHoardingBoardInPublicPlace))
        values.put("public_hearing_status", getSpinnerValue(binding.spPublicHearingStatus))
        values.put("no_public_hearing_reason", getEditTextValue(binding.etNoPublicHearingReason))
        values.put("social_test_status", getSpinnerValue(binding.spSocialTestStatus))
        values.put("no_social_test_reason", getEditTextValue(binding.etNoSocialTestReason))
        values.put("committee_formed_status", getSpinnerValue(binding.spCommitteeFormedStatus))
        values.put("no_committee_formed_reason", getEditTextValue(binding.etNoCommitteeFormedReason))
        values.put("regular_local_monitoring_status", getSpinnerValue(binding.spRegularLocalMonitoringStatus))
        values.put("no_regular_local_monitoring_reason", getEditTextValue(binding.etNoRegularLocalMonitoringReason))
        values.put("benefited_population", getEditTextValue(binding.etBenefitedPopulation))
        values.put("benefited_women_n_disadvantaged_hh_status", getSpinnerValue(binding.spBenefitedWomenNDisadvantagedHhStatus))
        values.put("benefited_household", getEditTextValue(binding.etBenefitedHousehold))
        values.put("no_benefited_women_n_disadvantaged_hh_reason", getEditTextValue(binding.etNoBenefitedWomenNDisadvantagedHhReason))
        values.put("payment_recommendation", getSpinnerValue(binding.spPaymentRecommendation))
        // general_file ties this record to its photo row by file name and is empty when no photo
        // was taken or the photo was deleted.
        values.put("general_file", general_file)
        return if (sqlt.getRowCountWhere("general_details", " WHERE uuid='$uuid'")) {
            sqlt.updateDataTableWhere(values, "uuid='$uuid'", "general_details")
        } else {
            sqlt.insertDataInTable(values, "general_details")
        }
    }

    /**
     * The checks run in on-screen order and stop at the first failure, so only one error is shown
     * at a time.
     */
    private fun checkValidation(): Boolean {
        if(!Validation.hasTextAndNonZero(binding.etLatitude, "GPS आवश्यक छ")) return false
        if(!Validation.checkValidSelectedItem(binding.spMonitoringCommittee, resources.getString(R.string.select), "कृपया अनुगमन गर्ने निकय छान्नुहोस्")) return false
        if(!Validation.checkValidSelectedItem(binding.spHoardingBoardInPublicPlace, resources.getString(R.string.select), "कृपया होर्डिङ् बोर्ड/सूचना पाटि सार्वजनिक स्थलमा राखे/नराखेको छान्नुहोस्")) return false
        // A photo is required only when the hoarding-board spinner holds the tested value. The
        // photo check reads the same contentDescription flag that setImages and
        // onDeletePhotoConfirmed maintain.
        if(getSpinnerValue(binding.spHoardingBoardInPublicPlace) == "छ") {
            if (binding.ivHoardingBoardPhoto.contentDescription == "") {
                alertMessage(
                    "Warning!",
                    this@GeneralActivity,
                    "कृपया होर्डिङ् बोर्ड/सूचना पाटिको फोटो लिनुहोस्"
                )
                return false
            }
        }
        if(getSpinnerValue(binding.spPublicHearingStatus) == "नगरेको") {
            if(!Validation.hasText(binding.etNoPublicHearingReason, "कृपया सार्वजनिक सुनवाई नगरेको कारण लेख्नुहोस्")) return false
        }
        if(getSpinnerValue(binding.spSocialTestStatus) == "नभएको") {
            if(!Validation.hasText(binding.etNoSocialTestReason, "कृपया सामाजिक परीक्षण नभएको कारण लेख्नुहोस्")) return false
        }
        if(getSpinnerValue(binding.spCommitteeFormedStatus) == "नगरेको") {
            if(!Validation.hasText(binding.etNoCommitteeFormedReason, "कृपया स्थानीय अनुगमन समिति गठन नगरेको कारण लेख्नुहोस्")) return false
        }
        if(getSpinnerValue(binding.spRegularLocalMonitoringStatus) == "नभएको") {
            if(!Validation.hasText(binding.etNoRegularLocalMonitoringReason, "कृपया स्थानीय अनुगमन समितिबाट नियमित रुपमा अनुगमन नभएको कारण लेख्नुहोस्")) return false
        }

        // Benefited population is required in every case. The household count and the reason below
        // are each required only under the spinner value that enables them in onCreate.
        if(!Validation.hasText(binding.etBenefitedPopulation, "कृपया योजनाबाट लाभान्भित मोटामोटी जनसंख्या लेख्नुहोस्")) return false
        if(getSpinnerValue(binding.spBenefitedWomenNDisadvantagedHhStatus) == "छ") {
            if(!Validation.hasText(binding.etBenefitedHousehold, "कृपया बन्चितीकरण परेका समुहको घरधुरी सङ्ख्या लेख्नुहोस्")) return false
        }
        if(getSpinnerValue(binding.spBenefitedWomenNDisadvantagedHhStatus) == "छैन") {
            if(!Validation.hasText(binding.etNoBenefitedWomenNDisadvantagedHhReason, "कृपया लाभ नपएको कारण लेख्नुहोस्")) return false
        }
        if(!Validation.checkValidSelectedItem(binding.spPaymentRecommendation, resources.getString(R.string.select), "कृपया भुक्तानी दिन सिफारिस छान्नुहोस्")) return false

        return true
    }

    private fun showImage(img_desc: String) {
        val factory = LayoutInflater.from(this)
        val img = factory.inflate(R.layout.view_full_image, null)
        val alertShowPhoto = AlertDialog.Builder(this)
        alertShowPhoto.setView(img)
        val showImage = img.findViewById<ImageView>(R.id.iv_view_image)
        val file: ByteArray
        // For the hoarding board, fm.file_b must be set; it is non-null after a load with stored
        // bytes or after a capture. Any other description falls back to the gallery placeholder,
        // compressed at quality 40.
        if (img_desc == "hoarding board") {
            file = fm.file_b!!
        } else {
            val icon = ContextCompat.getDrawable(this, android.R.drawable.ic_menu_gallery)
            val bitmap = (icon as BitmapDrawable).bitmap
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
            file = baos.toByteArray()
        }
        val bmOptions = BitmapFactory.Options()
        bmOptions.inSampleSize = 2
        val resized = BitmapFactory.decodeByteArray(file, 0, file.size)
        // Bytes that cannot be decoded leave the dialog image empty, but the dialog still opens
        // with its buttons.
        if (resized != null) {
            val bos = ByteArrayOutputStream()
            val bmp = BitmapFactory.decodeByteArray(file, 0, file.size)
            val drawable = BitmapDrawable(resources, bmp)
            Log.i(
                "TakeImage",
                "SizeInImageVideo: " + resized.byteCount
            )

            showImage.setImageDrawable(drawable)
        }
        alertShowPhoto.setCancelable(true)
            .setPositiveButton("Cancel", ActivityDialogClickListener.onImageCancelClick)
        // While pref.uploaded is 0, the dialog offers to delete the photo. Otherwise it offers an
        // edit action through GeneralDialogListener index 0; onRetakePhotoClick is the handler
        // here that calls open() again.
        if (pref.uploaded == 0) {
            alertShowPhoto.setTitle("Delete Record")
                .setMessage("के तपाइँ रेकर्ड मेटाउन निश्चित हुनुहुन्छ?")
                .setNegativeButton("फोटो मेटाउनुहोस्", GeneralDialogListener(this, 1))
        } else {
            alertShowPhoto.setTitle("Edit Photo")
                .setMessage("के तपाइँ रेकर्ड सम्पादन गर्न निश्चित हुनुहुन्छ?")
                .setNegativeButton("Edit", GeneralDialogListener(this, 0))
        }
        alertShowPhoto.show()
    }

    /**
     * Removes the photo row by fm.file_id and any file on disk with the stored name, then resets
     * the view to the placeholder with an empty description. The next tap then opens the camera
     * and validation sees no photo. The general_details row keeps its old file name until the next
     * save.
     */
    fun onDeletePhotoConfirmed(dialog: DialogInterface, which: Int) {
        val flid = fm.file_id.toString()
        val fname = fm.file_name.toString()
        sqlt.deleteData(
            "file_id",
            flid,
            "file"
        )
        val photoFile = getFile(pref.db_name, fname)
        if (photoFile.exists()) {
            photoFile.delete()
        }
        binding.ivHoardingBoardPhoto.setImageDrawable(
            ContextCompat.getDrawable(
                this@GeneralActivity,
                android.R.drawable.ic_menu_gallery
            )
        )
        binding.ivHoardingBoardPhoto.contentDescription = ""
        general_file = ""
        Toast.makeText(applicationContext, "फोटो मेटाइयो", Toast.LENGTH_SHORT).show()
        binding.ivHoardingBoardPhoto.contentDescription = ""
    }

    fun onRetakePhotoClick(dialog: DialogInterface, which: Int) {
        open()
    }

    fun setImages(img_desc: String, bs: ByteArray?) {
        // An empty description is ignored, so a stored row with an empty file_note is never
        // displayed or marked as present.
        if (img_desc != "") {
            val resized = BitmapFactory.decodeByteArray(bs, 0, bs!!.size)
            if (resized != null) {
                val bos = ByteArrayOutputStream()
                resized.compress(Bitmap.CompressFormat.JPEG, 0, bos)
                val drawable = BitmapDrawable(resources, resized)
                binding.ivHoardingBoardPhoto.setImageDrawable(drawable)
                // Setting contentDescription here is what marks the photo as present for
                // onHoardingPhotoClick, checkValidation and updateImage.
                binding.ivHoardingBoardPhoto.contentDescription = img_desc
                // Requesting focus on the image and calling requestChildFocus on its parent bring
                // the photo into view.
                binding.ivHoardingBoardPhoto.requestFocus()
                binding.ivHoardingBoardPhoto.parent.requestChildFocus(
                    binding.ivHoardingBoardPhoto,
                    binding.ivHoardingBoardPhoto
                )

            }
        }
    }

    fun updateImage(bs: ByteArray?) {
        // fm is reset to an empty model here, so callers must re-read the file row before using fm
        // again.
        fm = FileModel()
        val values = ContentValues()
        // The first capture inserts a new row with this uuid as form_id, the capture's file name
        // and the "hoarding board" note. A retake only replaces file_b in the row matched by
        // form_id and note, so the stored file_name stays that of the first capture.
        if (binding.ivHoardingBoardPhoto.contentDescription == "") {
            values.put("form_id", uuid)
            values.put("file_name", fileName)
            values.put("file_note", "hoarding board")
            values.put("file_type", "Image")
            values.put("file_b", bs)
            sqlt.insertDataInTable(values, "file")
        } else {
            values.put("file_b", bs)
            sqlt.updateDataTableWhere(values, "form_id='" + uuid + "' AND file_note='" + "hoarding board" + "'", "file" )
        }
    }

    /**
     * Static dialog handlers that only dismiss their dialog.
     */
    companion object {
        @JvmStatic
        fun onImageCancelClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onExitCancelClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
