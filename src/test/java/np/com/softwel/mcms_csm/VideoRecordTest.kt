package np.com.softwel.mcms_csm

import android.hardware.Camera
import android.media.CamcorderProfile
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
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class VideoRecordTest {
    private val db get() = ExternalDatabase(TestHost.app)

    @Test
    fun recClipIsSavedAsTheFormsVideoAndASecondIsRefused() {
        TestHost.prepare()
        TestHost.syncedUser()
        with(PreferenceDelegate) {
            uuid = "u1"; db_name = "60607001_Dullu_road_2083-09-02"; project_id = "60607001"
            project_name = "Dullu road"; project_type = "सडक"; uploaded = 0
        }
        db.emptyTable("file")
        db.emptyTable("construction_observation_detail")
        // The device's back camera and its QVGA recording profile.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_QVGA,
            ShadowCamcorderProfile.createProfile(0, 0, 2, 2, 512000, 30, 320, 240, 3, 12200, 1, 8000))

        val form = Robolectric.buildActivity(ObservationActivity::class.java).setup()
        val obs = form.get()
        obs.findViewById<View>(R.id.iv_video).performClick()
        val intent = shadowOf(obs).nextStartedActivity
        assertEquals(Video_Record::class.java.name, intent.component!!.className)
        form.pause().stop()
        val rec = Robolectric.buildActivity(Video_Record::class.java, intent).setup().get()
        val preview = rec.findViewById<FrameLayout>(R.id.videoview).getChildAt(0) as SurfaceView
        // The display system creates the preview's surface.
        val holder = shadowOf(preview).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val camera = Video_Record::class.java.getDeclaredField("myCamera").apply { isAccessible = true }.get(rec) as Camera
        assertTrue(shadowOf(camera).isPreviewing)
        assertEquals(holder, shadowOf(camera).previewDisplay)
        rec.findViewById<EditText>(R.id.video_desc).setText("Culvert outlet")
        val button = rec.findViewById<Button>(R.id.mybutton)
        button.performClick()
        assertEquals("STOP", button.text.toString())
        // The camcorder has written the clip where the app asked when recording stops.
        val clip = File(intent.getStringExtra("videoName")!!)
        val bytes = byteArrayOf(0, 0, 0, 32, 102, 116, 121, 112)
        clip.writeBytes(bytes)
        button.performClick()
        assertTrue(rec.isFinishing)
        val row = db.getFile(intent.getStringExtra("form_id")!!, "Video").single()
        assertEquals("Culvert outlet", row.file_note)
        assertArrayEquals(bytes, row.file_b)
        assertFalse(clip.exists())

        // Back on the form, which reloads its videos.
        form.restart().start().resume()
        TestHost.idle()
        val videos = obs.findViewById<GridView>(R.id.gv_video)
        assertEquals(View.VISIBLE, videos.visibility)
        assertEquals(1, videos.adapter.count)
        obs.findViewById<View>(R.id.iv_video).performClick()
        assertNull(shadowOf(obs).nextStartedActivity)
        assertEquals("अधिकतम सीमा पुगेको छ।", ShadowToast.getTextOfLatestToast())
    }
}
