/*
 * Records a short video from the device camera and stores its bytes in a database "file" table,
 * either as a new row or by replacing the bytes of an existing row. onCreate reads the output
 * path, form id, name and edit mode from the intent, opens a camera for a live preview drawn by
 * the inner surface view, and starts an orientation listener that keeps degrees current. The first
 * button press releases the preview camera and records through a freshly opened one inside a
 * MediaRecorder. The second press stops, saves through saveVideo and finishes. The recording flag
 * tells the button, the cancel menu item and onPause whether a stop and save are still pending.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.pm.ActivityInfo
import android.database.DatabaseUtils
import android.hardware.Camera
import android.hardware.SensorManager
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import app.dialog.ActivityViewClickListener
import java.io.File
import java.io.IOException
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.models.FileModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

class Video_Record : CommonActivity(), MediaRecorder.OnInfoListener, OrientationManager.OrientationListener {

    private var mediaRecorder: MediaRecorder? = null
    lateinit var surfaceHolder: SurfaceHolder
    /**
     * True from a successful start() until the stop is handled; the button, the cancel menu item
     * and onPause all branch on it.
     */
    var recording: Boolean = false

    private lateinit var myCameraSurfaceView: MyCameraSurfaceView
    private var myCamera: Camera? = null

    var myButton: Button? = null
    var video_desc: EditText? = null

    /**
     * Holds 0 or 1: the first back press shows a hint and sets 1, and the second moves the task
     * back and resets it to 0.
     */
    var back_flag: Int = 0

    /**
     * Rotation used both for setDisplayOrientation and for the recorder's orientation hint; it
     * starts at 90 to match the portrait lock, and onOrientationChange sets it to 0, 90, 180 or
     * 270.
     */
    var degrees: Int = 90

    /**
     * Path taken from the intent that the recorder writes to; saveVideo reads the bytes at this
     * path and then deletes the file.
     */
    var videoName: String = ""

    var uuid: String = ""
    var dbName: String = ""

    var form_id: String = ""

    var v_name: String = ""
    lateinit var fm: FileModel

    /**
     * At 0 saveVideo inserts a new row; at 1 it replaces file_b of the row whose file_id equals
     * vid_file_id.
     */
    var vid_edit: Int = 0
    var vid_file_id: String = ""

    var orientationManager: OrientationManager? = null

    /**
     * Built on first use, so the database helper is only created once saveVideo runs.
     */
    private val sqlt: ExternalDatabase by lazy {
        ExternalDatabase(applicationContext)
    }

    private val pref = PreferenceDelegate

    /**
     * Each read opens the default camera again, so a second read while a camera is still held gets
     * null from the caught exception. If open() throws, null is returned; if setDisplayOrientation
     * throws after a successful open, the opened camera is still returned.
     */
    private val cameraInstance: Camera?
        get() {
            var c: Camera? = null
            try {
                c = Camera.open()
                Log.i("OrientationgetInstance", "or2 : " + windowManager.defaultDisplay.rotation)
                c!!.setDisplayOrientation(degrees)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return c
        }

    /**
     * Opens a fresh Camera through cameraInstance, so the preview camera must already be released.
     * If no camera opens, false is returned. On a failed prepare() the recorder is released and
     * false is returned; the camera stays open.
     */
    private fun prepareMediaRecorder(): Boolean {
        // The elvis operator returns false before any recorder is created when no camera could be
        // opened.
        myCamera = cameraInstance ?: return false
        mediaRecorder = MediaRecorder()

        // The camera must be unlocked before setCamera so that the recorder can take control of
        // it.
        myCamera!!.unlock()
        mediaRecorder!!.setCamera(myCamera)

        // MediaRecorder needs its sources set before setProfile, and setProfile before the output
        // file, or these calls throw IllegalStateException.
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)
        Log.i("Orientation", "degrees : " + degrees)

        mediaRecorder!!.setOrientationHint(degrees)
        mediaRecorder!!.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA))
        // Called after setProfile, so this bit rate overrides the one taken from the QVGA profile.
        mediaRecorder!!.setVideoEncodingBitRate(690000)

        mediaRecorder!!.setOutputFile(videoName)
        mediaRecorder!!.setMaxDuration(100000) // Set max duration 100 sec.
        mediaRecorder!!.setMaxFileSize(2000000) // Set max file size 2 MB

        // The recorder draws its preview onto the same surface the preview camera used before
        // recording.
        mediaRecorder!!.setPreviewDisplay(myCameraSurfaceView.holder.surface)

        try {
            mediaRecorder!!.prepare()
        } catch (e: IllegalStateException) {
            releaseMediaRecorder()
            return false
        } catch (e: IOException) {
            releaseMediaRecorder()
            return false
        }

        return true

    }

    /**
     * The null check lets onPause and the button path call this whether or not a camera is held,
     * and nulling the field lets onResume know to reopen.
     */
    private fun releaseCamera() {
        if (myCamera != null) {
            myCamera!!.release()
            myCamera = null
        }
    }

    /**
     * reset() returns the recorder to idle before release(), and clearing the field makes later
     * calls do nothing.
     */
    private fun releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
        }
    }

    /**
     * With vid_edit 0 a new "file" row gets form_id, name, type "Video", note and bytes. With 1
     * only file_b of the row with vid_file_id is replaced. If reading the file or the update
     * fails, the recording is kept and no success is shown.
     */
    private fun saveVideo() {
        // video_desc is assigned in onCreate, so this relies on onCreate having run.
        val vdesc = video_desc!!.text.toString()
        val cv = ContentValues()

        if (vid_edit == 0) {
            cv.put("form_id", form_id)
            cv.put("file_name", v_name)
            cv.put("file_type", "Video")
            cv.put("file_note", vdesc)
            try {
                cv.put("file_b", convertFileIntoByteArray(videoName))
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "भिडियो सुरक्षित गर्न सकिएन", Toast.LENGTH_LONG).show()
                return
            }

            sqlt.insertDataInTable(cv, "file")
        } else if (vid_edit == 1) {
            try {
                cv.put("file_b", convertFileIntoByteArray(videoName))
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "भिडियो सुरक्षित गर्न सकिएन", Toast.LENGTH_LONG).show()
                return
            }

            // sqlEscapeString wraps vid_file_id in quotes, so the id is compared as a string
            // literal in the where clause.
            val isup: Boolean = sqlt.updateDataTableWhere(cv, "file_id=" + DatabaseUtils.sqlEscapeString(vid_file_id), "file")
            if (isup) {
                Toast.makeText(applicationContext, "भिडियो सफलतापूर्वक सम्पादन गरियो", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "भिडियो सम्पादन गर्न सकिएन", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Once the bytes are stored in the row, the recording at videoName is deleted.
        val file = File(videoName)
        if (file.exists()) {
            file.delete()
        }

        Toast.makeText(this, "भिडियो सफलतापूर्वक सुरक्षित गरियो !!!", Toast.LENGTH_LONG).show()
    }


    // **************** Back button *********************************************************************
    override fun onBackPressed() {
        if (back_flag == 0) {
            Toast.makeText(this, "बाहिर निस्कन फेरि थिच्नुहोस्", Toast.LENGTH_LONG).show()
            back_flag = 1
        } else if (back_flag == 1) {
            // Moving the task to the back keeps this activity alive rather than finishing it.
            moveTaskToBack(true)
            back_flag = 0
        }
    }
    // ******************************** on Create ********************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(np.com.softwel.mcms_csm.R.layout.activity_video_record)

        pref.init(applicationContext)
        uuid = pref.uuid
        dbName = pref.db_name


        val i = intent
        // Missing extras become empty strings, and vid_edit defaults to 0, which means a new row.
        videoName = i.getStringExtra("videoName") ?: ""
        form_id = i.getStringExtra("form_id") ?: ""

        v_name = i.getStringExtra("v_name") ?: ""

        vid_edit = i.getIntExtra("vid_edit", 0)
        vid_file_id = i.getStringExtra("vid_file_id") ?: ""

        recording = false
        // Starts locked to portrait; onOrientationChange later requests other fixed orientations
        // as the device turns.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        orientationManager = OrientationManager(applicationContext, SensorManager.SENSOR_DELAY_NORMAL, this)

        // Listening is enabled only when the sensor can report orientation, otherwise degrees
        // stays at its last value.
        if (orientationManager!!.canDetectOrientation()) {
            orientationManager!!.enable()

        } else {
            orientationManager!!.disable()

        }
        // Create our Preview view and set it as the content of our
        // activity.
        myCamera = cameraInstance
        // A null camera only shows a toast; the surface view is still built with null, and its
        // callbacks swallow the exceptions this causes.
        if (myCamera == null) {
            Toast.makeText(this, "Fail to get Camera", Toast.LENGTH_LONG).show()
        }

        myCameraSurfaceView = MyCameraSurfaceView(this, myCamera)
        val myCameraPreview = findViewById<View>(np.com.softwel.mcms_csm.R.id.videoview) as FrameLayout
        myCameraPreview.addView(myCameraSurfaceView)

        myButton = findViewById<View>(np.com.softwel.mcms_csm.R.id.mybutton) as Button
        myButton!!.setOnClickListener(ActivityViewClickListener(this))

        video_desc = findViewById<View>(np.com.softwel.mcms_csm.R.id.video_desc) as EditText

    }

    @SuppressLint("NewApi", "NewApi", "NewApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(np.com.softwel.mcms_csm.R.menu.image_video_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called when the limits set in prepareMediaRecorder are reached; nothing here stops the
     * recorder or clears recording, so the user still presses stop to save.
     */
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        when (what) {
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> Toast.makeText(applicationContext, "अधिकतम अवधि पुग्यो।\nभिडियो save गर्न Stop थिच्नुहोस्।", Toast.LENGTH_LONG).show()
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> Toast.makeText(applicationContext, "अधिकतम फाइल साइज पुग्यो।\nभिडियो save गर्न Stop थिच्नुहोस्।", Toast.LENGTH_LONG).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            np.com.softwel.mcms_csm.R.id.action_cancel -> {
                if (!recording) {
                    finish()
                } else {
                    // Cancelling during a recording still stops and saves it rather than
                    // discarding it. stop() throws when nothing usable was recorded yet.
                    val stopped = try { mediaRecorder!!.stop(); true } catch (e: RuntimeException) { false }
                    if (stopped) saveVideo()
                    releaseMediaRecorder()
                    recording = false
                    finish()
                }
                // For the cancel item the super result is returned after finish() has already been
                // requested.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Maps each reported orientation to a rotation and a matching fixed screen orientation; for
     * example REVERSED_PORTRAIT gives 270, which the next prepareMediaRecorder also uses as its
     * orientation hint. A null or other value changes nothing.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        Log.i("OrientationChange", orientation.toString())
        when (orientation) {
            OrientationManager.ScreenOrientation.PORTRAIT -> {
                degrees = 90
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                myCamera?.setDisplayOrientation(degrees)
            }
            OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> {
                degrees = 270
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                myCamera?.setDisplayOrientation(degrees)
            }
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                degrees = 180
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                myCamera?.setDisplayOrientation(degrees)
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                degrees = 0
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                myCamera?.setDisplayOrientation(degrees)
            }
            else -> {
            }
        }
    }

    /**
     * While recording, leaving the screen saves the clip (when stop() finds one) and finishes.
     * Either way recorder and camera are released so other apps can open the camera.
     */
    override fun onPause() {
        super.onPause()
        if (recording) {
            val stopped = try { mediaRecorder!!.stop(); true } catch (e: RuntimeException) { false }
            if (stopped) saveVideo()
            releaseMediaRecorder()
            releaseCamera()
            // Finishes because the recorder and camera are gone and the clip, if any, is already
            // stored.
            finish()
        } else {
            releaseMediaRecorder()
            releaseCamera()
        }
    }

    /** Opens the camera that onPause released again, for the preview of the recreated surface. */
    override fun onResume() {
        super.onResume()
        // Skipped when a camera is still held, as on the first resume right after onCreate opened
        // one.
        if (myCamera == null) {
            myCamera = cameraInstance
            // Hands the new camera to the surface view so its callbacks restart the preview with
            // it.
            myCameraSurfaceView.mCamera = myCamera
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager?.disable()
    }
    // ******************************************************************************************

    fun onMyButtonClick(v: View) {
        if (recording) {
            // stop recording and release camera
            Log.d("Time", SystemClock.elapsedRealtime().toString())
            try {

                // stop() throws a RuntimeException when no valid data was recorded, for example
                // when stop is pressed right after start; the catch clears the state, deletes the
                // file and keeps the screen open with the label reset to REC.
                mediaRecorder!!.stop()
            } catch (e: Exception) {

                recording = false
                releaseMediaRecorder()
                myButton!!.text = "REC"

                val file = getFile(dbName + "/", v_name)
                if (file.exists()) {
                    file.delete()
                }
                e.printStackTrace()
                Log.e("Exception", "Exception catched at mediaRecorder.stop(): $e")

                return
            }

            // The file is final after stop(), so it can be read and stored before the recorder is
            // released.
            saveVideo()
            recording = false

            releaseMediaRecorder()
            // Stops the sensor callbacks before finishing; onDestroy disables them again.
            orientationManager!!.disable()
            finish()

        } else {

            //Release Camera before MediaRecorder start
            releaseCamera()

            // prepareMediaRecorder opens its own camera through cameraInstance, which only
            // succeeds because the preview camera was released just before.
            if (!prepareMediaRecorder()) {
                Toast.makeText(this@Video_Record,
                        "Fail in prepareMediaRecorder()!\n - Ended -",
                        Toast.LENGTH_LONG).show()
                finish()
                return
            }

            mediaRecorder!!.start()
            recording = true
            // Registers onInfo so that the duration and file size limit toasts are shown.
            mediaRecorder!!.setOnInfoListener(this)
            myButton!!.text = "STOP"

        }
    }

    /**
     * Draws the camera preview; mCamera is a var so onResume can swap in a reopened camera, and
     * being an inner class gives it access to degrees.
     */
    inner class MyCameraSurfaceView(context: Context?, var mCamera: Camera?) : SurfaceView(context), SurfaceHolder.Callback {
        private val mHolder: SurfaceHolder = holder

        init {

            mHolder.addCallback(this)
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
            // If your preview can change or rotate, take care of those events here.
            // Make sure to stop the preview before resizing or reformatting it.

            if (mHolder.surface == null) {
                // preview surface does not exist
                return
            }

            // stop preview before making changes
            try {
                mCamera!!.stopPreview()
            } catch (e: Exception) {
                // ignore: tried to stop a non-existent preview
            }

            // start preview with new settings
            try {
                // Any error here, including a null mCamera, is swallowed, so a missing camera only
                // leaves a blank preview.
                mCamera!!.setPreviewDisplay(mHolder)
                mCamera!!.startPreview()

            } catch (e: Exception) {
            }

        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                mCamera!!.setPreviewDisplay(holder)
                // Applies the current degrees so the preview matches the last reported
                // orientation when the surface appears.
                mCamera!!.setDisplayOrientation(degrees)
                mCamera!!.startPreview()
            } catch (e: Exception) {
            }

        }

        /**
         * Empty because the camera is released in onPause, not when the surface goes away.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }


}
