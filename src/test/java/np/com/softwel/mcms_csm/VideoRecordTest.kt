/*
 * Tests the video path of an observation form under Robolectric. The form's iv_video starts
 * Video_Record, which previews on a camera held in its private myCamera field and records into the
 * file the videoName extra names. On STOP, or on pause while recording, the clip is stored as a
 * Video row of form u1_1 in the external database's file table. Shadows replace the back camera,
 * its recording profile, a camera that cannot be opened and a recorder whose stop fails. Every
 * test builds its form through openForm, which resets preferences, the synced user, the saved
 * report and both tables first.
 */
package np.com.softwel.mcms_csm

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import np.com.softwel.mcms_csm.activities.ObservationActivity
import np.com.softwel.mcms_csm.activities.Video_Record
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class VideoRecordTest {
    /** A camera another app holds: Camera.open() fails. */
    @Implements(Camera::class)
    class BusyCamera {
        companion object {
            @JvmStatic @Implementation
            fun open(): Camera = throw RuntimeException("Fail to connect to camera service")
        }
    }

    /** A recorder that has written nothing yet: stop() fails, as it does right after start. */
    @Implements(MediaRecorder::class)
    class NothingRecorded : ShadowMediaRecorder() {
        @Implementation
        override fun stop() = throw RuntimeException("stop failed.")
    }

    /**
     * A getter, so each use constructs an ExternalDatabase on the current application instead of
     * keeping one across tests.
     */
    private val db get() = ExternalDatabase(TestHost.app)

    /** A new observation's form of a saved report (as InitialDetailsActivity.onSaveClicked leaves the prefs), holding the given videos. */
    private fun openForm(uploaded: Int = 0, vararg videos: String): ActivityController<ObservationActivity> {
        TestHost.prepare()
        TestHost.syncedUser()
        // uploaded is what the tap-a-video test varies: 0 lets a tapped video be deleted, 1 makes
        // the same button re-record it.
        TestHost.savedReport("u1", "60607001_Dullu_road_2083-09-02", uploaded)
        // Emptied so that only the videos passed here exist; each note becomes one Video row of
        // form u1_1 whose content is the three bytes 1, 2, 3.
        db.emptyTable("file")
        db.emptyTable("construction_observation_detail")
        for (note in videos) db.insertDataInTable(ContentValues().apply {
            put("form_id", "u1_1"); put("file_name", "20261217_101010.mp4"); put("file_type", "Video")
            put("file_note", note); put("file_b", byteArrayOf(1, 2, 3))
        }, "file")
        // The device's back camera and its QVGA recording profile.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Registered before any Video_Record is built, since it looks for the camera while being
        // created: the BusyCamera test sees its failure toast right after setup.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_QVGA,
            ShadowCamcorderProfile.createProfile(0, 0, 2, 2, 512000, 30, 320, 240, 3, 12200, 1, 8000))
        return Robolectric.buildActivity(ObservationActivity::class.java).setup()
    }

    /** Video_Record as the form started it: the camera previews, REC, the camcorder writes the clip, STOP. */
    private fun record(intent: Intent, clip: ByteArray, description: String = "") {
        // record needs the very intent the form started, because its extras carry the output path
        // (videoName) and the stored file name (v_name).
        assertEquals(Video_Record::class.java.name, intent.component!!.className)
        val rec = Robolectric.buildActivity(Video_Record::class.java, intent).setup().get()
        // The display system creates the preview's surface.
        val holder = shadowOf(rec.findViewById<FrameLayout>(R.id.videoview).getChildAt(0) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // myCamera is private, so reflection reads it to check the preview through the camera's
        // shadow.
        val camera = Video_Record::class.java.getDeclaredField("myCamera").apply { isAccessible = true }.get(rec) as Camera
        assertTrue(shadowOf(camera).isPreviewing)
        assertEquals(holder, shadowOf(camera).previewDisplay)
        rec.findViewById<EditText>(R.id.video_desc).setText(description)
        val button = rec.findViewById<Button>(R.id.mybutton)
        // The first click starts recording and relabels the button STOP; the second click stops
        // it.
        button.performClick()
        assertEquals("STOP", button.text.toString())
        // The camcorder has written the clip where the app asked when recording stops.
        File(intent.getStringExtra("videoName")!!).writeBytes(clip)
        button.performClick()
        assertTrue(rec.isFinishing)
        assertFalse(File(intent.getStringExtra("videoName")!!).exists())
    }

    /**
     * Form id u1_1 is shared by the fixture rows and the clips the form records.
     */
    private fun videos() = db.getFile("u1_1", "Video")

    private fun tapVideo(obs: ObservationActivity) {
        // The grid has had no layout pass, so measure and layout give it a 1080 by 2000 frame;
        // only then does child 0 exist to be tapped.
        val grid = obs.findViewById<GridView>(R.id.gv_video).apply { measure(1080, 2000); layout(0, 0, 1080, 2000) }
        grid.getChildAt(0).findViewById<View>(R.id.photo).performClick()
        // Runs what the tap posted, so the dialog exists before a test presses its button.
        TestHost.idle()
    }

    @Test
    fun recClipIsSavedAsTheFormsVideoAndASecondIsRefused() {
        val form = openForm()
        val obs = form.get()
        obs.findViewById<View>(R.id.iv_video).performClick()
        val intent = shadowOf(obs).nextStartedActivity
        // Covers the form as Video_Record would, so the later restart makes it reload its videos.
        form.pause().stop()
        // Eight arbitrary bytes, compared byte for byte with the stored file_b below.
        val clip = byteArrayOf(0, 0, 0, 32, 102, 116, 121, 112)
        record(intent, clip, "Culvert outlet")
        val row = videos().single()
        assertEquals("Culvert outlet", row.file_note)
        assertEquals(intent.getStringExtra("v_name"), row.file_name)
        assertArrayEquals(clip, row.file_b)

        // Back on the form, which reloads its videos.
        form.restart().start().resume()
        TestHost.idle()
        val videos = obs.findViewById<GridView>(R.id.gv_video)
        assertEquals(View.VISIBLE, videos.visibility)
        assertEquals(1, videos.adapter.count)
        // With one video stored, a second tap starts nothing and only shows the limit toast, so
        // the form holds at most one video.
        obs.findViewById<View>(R.id.iv_video).performClick()
        assertNull(shadowOf(obs).nextStartedActivity)
        assertEquals("अधिकतम सीमा पुगेको छ।", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTappedVideoIsDeletedBeforeUploadAndReRecordedInPlaceAfter() {
        // uploaded 0: the dialog's negative button removes the stored row.
        var obs = openForm(0, "Old clip").get()
        tapVideo(obs)
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(videos().isEmpty())

        // openForm reinserts Old clip with uploaded 1; the same button now starts Video_Record
        // with vid_edit 1 instead of deleting.
        obs = openForm(1, "Old clip").get()
        tapVideo(obs)
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)
        val intent = shadowOf(obs).nextStartedActivity
        assertEquals(1, intent.getIntExtra("vid_edit", 0))
        // An empty description keeps the old note while the bytes are replaced and the row stays
        // single, so the edit updates in place.
        record(intent, byteArrayOf(9, 9))
        assertTrue(ShadowToast.showedToast("भिडियो सफलतापूर्वक सम्पादन गरियो"))
        val row = videos().single()
        assertEquals("Old clip", row.file_note)
        assertArrayEquals(byteArrayOf(9, 9), row.file_b)
    }

    /** The form's iv_video starts Video_Record. */
    private fun recorderIntent(): Intent {
        val obs = openForm().get()
        obs.findViewById<View>(R.id.iv_video).performClick()
        return shadowOf(obs).nextStartedActivity
    }

    /**
     * Read afresh on each call, because after a return myCamera holds a different, unreleased
     * camera than the one released on leaving.
     */
    private fun camera(rec: Video_Record) = Video_Record::class.java.getDeclaredField("myCamera").apply { isAccessible = true }.get(rec) as Camera

    /** The display system creates the preview's surface. */
    private fun showPreview(rec: Video_Record) {
        val holder = shadowOf(rec.findViewById<FrameLayout>(R.id.videoview).getChildAt(0) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
    }

    @Test
    fun theCameraIsFreedOnLeavingAndOpenedAgainOnReturn() {
        val intent = recorderIntent()
        val controller = Robolectric.buildActivity(Video_Record::class.java, intent).setup()
        val rec = controller.get()
        showPreview(rec)
        val first = camera(rec)
        // Leaving releases the camera that was previewing.
        controller.pause().stop()
        assertTrue(shadowOf(first).isReleased)
        // Back on the screen, the preview shows again.
        controller.restart().start().resume()
        // Creating the surface again, as on return, starts the preview on the newly opened camera.
        showPreview(rec)
        assertFalse(shadowOf(camera(rec)).isReleased)
        assertTrue(shadowOf(camera(rec)).isPreviewing)

        // Leaving while recording saves the clip and frees the camera it was recorded with.
        rec.findViewById<Button>(R.id.mybutton).performClick()
        // Kept so the check after pause targets the camera that was recording, not one opened
        // later.
        val recording = camera(rec)
        File(intent.getStringExtra("videoName")!!).writeBytes(byteArrayOf(1, 2))
        // pause alone, with no STOP, finishes the screen and stores the two bytes written while
        // recording.
        controller.pause()
        assertTrue(rec.isFinishing)
        assertArrayEquals(byteArrayOf(1, 2), videos().single().file_b)
        assertTrue(shadowOf(recording).isReleased)
    }

    @Test
    @Config(shadows = [BusyCamera::class])
    fun aCameraInUseIsReportedAndRecEndsTheScreen() {
        // BusyCamera makes the open during setup fail, which the first toast reports; the screen
        // stays open until REC is pressed.
        val rec = Robolectric.buildActivity(Video_Record::class.java, recorderIntent()).setup().get()
        assertEquals("Fail to get Camera", ShadowToast.getTextOfLatestToast())
        showPreview(rec)
        // REC with no camera fails to prepare the recorder, shows the second toast and finishes
        // the screen.
        rec.findViewById<Button>(R.id.mybutton).performClick()
        assertEquals("Fail in prepareMediaRecorder()!\n - Ended -", ShadowToast.getTextOfLatestToast())
        assertTrue(rec.isFinishing)
    }

    @Test
    @Config(shadows = [NothingRecorded::class])
    fun leavingRightAfterRecSavesNothing() {
        // NothingRecorded's stop throws right after REC and no clip file is written, so pausing
        // finishes the screen but stores no row.
        val controller = Robolectric.buildActivity(Video_Record::class.java, recorderIntent()).setup()
        controller.get().findViewById<Button>(R.id.mybutton).performClick()
        controller.pause()
        assertTrue(controller.get().isFinishing)
        assertTrue(videos().isEmpty())
    }
}
