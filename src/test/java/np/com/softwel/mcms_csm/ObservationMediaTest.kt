/*
 * Tests photos and audio on the observation form of a saved report, with real bitmap decoding and
 * the framework's own MediaStore.getBitmap. Helpers stand in for the devices. camera() answers the
 * capture intent by writing a JPEG of a chosen size and EXIF orientation to the output URI.
 * recordAudio() writes chosen bytes where the activity's MediaRecorder records. Results are read
 * back from the file table for form u1_1 and from the image grid. The tests cover scaling,
 * rotation, captions, the four-photo limit, deletion, playback, in-place retakes on an uploaded
 * report and a recorder that cannot start.
 */
package np.com.softwel.mcms_csm

import android.app.Activity
import android.content.ContentResolver
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.FileProvider
import np.com.softwel.mcms_csm.activities.ObservationActivity
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import javax.imageio.ImageIO

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ObservationMediaTest.FrameworkGetBitmap::class])
class ObservationMediaTest {
    /** Robolectric's MediaStore shadow answers getBitmap with a blank 100x100 bitmap: the framework's own code reads the photo. */
    @Implements(MediaStore.Images.Media::class)
    class FrameworkGetBitmap {
        /**
         * Direct makes the call run the real framework method past any shadow, so the camera's
         * JPEG is actually decoded.
         */
        @ForType(MediaStore.Images.Media::class)
        interface Framework { @Static @Direct fun getBitmap(cr: ContentResolver, url: Uri): Bitmap }

        companion object {
            @JvmStatic @Implementation
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = reflector(Framework::class.java).getBitmap(cr, url)
        }
    }

    /** A microphone another app holds: the recorder cannot prepare. */
    @Implements(MediaRecorder::class)
    class BusyMicrophone : ShadowMediaRecorder() {
        /**
         * Throwing IOException from prepare is how the activity sees a busy microphone.
         */
        @Implementation
        override fun prepare() = throw IOException("microphone busy")
    }

    /**
     * A getter, so each access opens a new ExternalDatabase helper on the app.
     */
    private val db get() = ExternalDatabase(TestHost.app)

    /** The form of a new observation of a saved report, with the prefs InitialDetailsActivity.onSaveClicked leaves. */
    private fun openForm(uploaded: Int = 0): ObservationActivity {
        TestHost.prepare()
        TestHost.syncedUser()
        // uploaded is passed on to the saved report. At 1 the form retakes files in place instead
        // of deleting them.
        TestHost.savedReport("u1", "60607001_Dullu_road_2083-09-02", uploaded)
        db.emptyTable("file")
        db.emptyTable("construction_observation_detail")
        // FileProvider keeps its roots for the process; each test's storage is a new folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Built with no extras, which gives the form for a new observation.
        return Robolectric.buildActivity(ObservationActivity::class.java).setup().get()
    }

    /**
     * u1_1 is the form id the new observation of report u1 saves its files under.
     */
    private fun rows(type: String) = db.getFile("u1_1", type)

    private fun click(obs: Activity, id: Int) {
        obs.findViewById<View>(id).performClick()
        TestHost.idle()
    }

    /** The camera app: writes its JPEG (EXIF orientation as the phone was held) to EXTRA_OUTPUT and returns OK. */
    private fun camera(obs: ObservationActivity, width: Int = 64, height: Int = 48, orientation: Int = ExifInterface.ORIENTATION_NORMAL) {
        // Reading the next started-for-result intent checks that the form asked for the camera. It
        // also supplies the EXTRA_OUTPUT URI to write into.
        val intent = shadowOf(obs).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        val jpeg = File.createTempFile("camera", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg)
        // The orientation is stored only as EXIF, so the form must read it from the file to turn
        // the photo upright.
        ExifInterface(jpeg.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
        @Suppress("DEPRECATION")
        obs.contentResolver.openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(jpeg.readBytes()) }
        // RESULT_OK arrives with null data, as the photo itself is already at EXTRA_OUTPUT.
        shadowOf(obs).receiveResult(intent, Activity.RESULT_OK, null)
        TestHost.idle()
    }

    /** The microphone: the recorder has written its file when recording stops. */
    private fun recordAudio(obs: ObservationActivity, sound: ByteArray): File {
        // myAudioRecorder is private, so reflection fetches the recorder the activity created. Its
        // shadow holds the output path the activity set.
        val recorder = ObservationActivity::class.java.getDeclaredField("myAudioRecorder").apply { isAccessible = true }.get(obs) as MediaRecorder
        // Writing the bytes there stands in for the recording, and must happen before stop is
        // clicked.
        return File(shadowOf(recorder).outputPath).apply { writeBytes(sound) }
    }

    /**
     * inJustDecodeBounds reads only the header, giving width and height without decoding the
     * pixels.
     */
    private fun size(blob: ByteArray) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeByteArray(blob, 0, blob.size, it) }.let { it.outWidth to it.outHeight }

    /**
     * A GridView creates child views only after measure and layout, so it is laid out at 1080x4000
     * before getChildAt.
     */
    private fun grid(obs: Activity) = obs.findViewById<GridView>(R.id.gv_image).apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }

    @Test
    fun photoIsScaledOrientedStoredWithItsCaptionAndShown() {
        val obs = openForm()
        obs.findViewById<EditText>(R.id.et_img_caption).setText("Culvert")
        click(obs, R.id.iv_image)
        camera(obs, 2048, 1536, ExifInterface.ORIENTATION_ROTATE_90)
        val row = rows("Image").single()
        assertEquals("Culvert", row.file_note)
        // 2048x1536 scaled into 1024, then turned upright.
        assertEquals(768 to 1024, size(row.file_b!!))
        assertEquals("", obs.findViewById<EditText>(R.id.et_img_caption).text.toString())
        // The camera's file is gone: the photo lives in the row.
        assertEquals(0, obs.getFileFolder(PreferenceDelegate.db_name).list()!!.size)
        val shown = grid(obs).getChildAt(0)
        assertEquals("Culvert", shown.findViewById<TextView>(R.id.tv_caption).text.toString())
    }

    @Test
    fun aFifthPhotoIsRefusedAndATapDeletesOne() {
        val obs = openForm()
        // A cancelled capture stores nothing and clears the caption.
        obs.findViewById<EditText>(R.id.et_img_caption).setText("Wall")
        click(obs, R.id.iv_image)
        // A cancelled result reaches the same handler, which must store nothing.
        shadowOf(obs).receiveResult(shadowOf(obs).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(rows("Image").isEmpty())
        assertEquals("", obs.findViewById<EditText>(R.id.et_img_caption).text.toString())

        repeat(4) { click(obs, R.id.iv_image); camera(obs) }
        assertEquals(4, rows("Image").size)
        click(obs, R.id.iv_image)
        // With four photos stored, a fifth tap starts no camera and shows the limit toast instead.
        assertNull(shadowOf(obs).nextStartedActivityForResult)
        assertEquals("अधिकतम सीमा पुगेको छ।", ShadowToast.getTextOfLatestToast())

        grid(obs).getChildAt(0).findViewById<View>(R.id.photo).performClick()
        // On a report not yet uploaded, the photo dialog's negative button deletes; both the rows
        // and the grid drop to 3.
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(3, rows("Image").size)
        assertEquals(3, grid(obs).adapter.count)
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun audioIsRecordedStoredPlayedAndDeleted() {
        val obs = openForm()
        click(obs, R.id.record)
        // Record is disabled while recording and is enabled again only once the audio is deleted
        // at the end.
        assertFalse(obs.findViewById<View>(R.id.record).isEnabled)
        // The content is arbitrary; the test only checks the bytes come back unchanged.
        val sound = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)
        val recorded = recordAudio(obs, sound)
        click(obs, R.id.stop)
        val row = rows("Audio").single()
        assertArrayEquals(sound, row.file_b)
        assertEquals(recorded.name, row.file_name)
        // The recorder's file is deleted once its bytes are in the row, and its name shows in the
        // audio list.
        assertFalse(recorded.exists())
        assertEquals(View.VISIBLE, obs.findViewById<View>(R.id.tl_audio_list).visibility)
        assertEquals(recorded.name, obs.findViewById<TextView>(R.id.tv_audio_name).text.toString())

        // The player knows whatever it is given; play hands it the stored sound.
        val played = mutableListOf<DataSource>()
        // The provider records each data source it is asked about and reports 1000 ms. This lets
        // the player prepare and the test count what play handed over.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        click(obs, R.id.btn_play)
        assertEquals(1, played.size)
        assertEquals("अडियो प्ले गर्दै", ShadowToast.getTextOfLatestToast())
        // Play writes the stored bytes to a cache file whose name starts with kurchina, and that
        // file is what the player gets.
        assertArrayEquals(sound, obs.cacheDir.listFiles { f -> f.name.startsWith("kurchina") }!!.single().readBytes())
        click(obs, R.id.btn_stop)
        assertEquals("अडियो रोकियो", ShadowToast.getTextOfLatestToast())

        // Tapping the name and confirming deletes the row, hides the list and enables record
        // again.
        click(obs, R.id.tv_audio_name)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(rows("Audio").isEmpty())
        assertEquals(View.GONE, obs.findViewById<View>(R.id.tl_audio_list).visibility)
        assertTrue(obs.findViewById<View>(R.id.record).isEnabled)
    }

    @Test
    fun anUploadedReportRetakesPhotoAndAudioInPlace() {
        val obs = openForm(uploaded = 1)
        click(obs, R.id.iv_image)
        camera(obs, 64, 48)
        val photo = rows("Image").single()
        // On an uploaded report the negative button retakes instead of deleting. It starts the
        // camera again, which is answered here with a 32x24 photo.
        grid(obs).getChildAt(0).findViewById<View>(R.id.photo).performClick()
        TestHost.press(DialogInterface.BUTTON_NEGATIVE)
        camera(obs, 32, 24)
        val retaken = rows("Image").single()
        // The same file_id with new bytes shows the row was updated. 32x24 is kept as is, being
        // below the 1024 bound.
        assertEquals(photo.file_id, retaken.file_id)
        assertEquals(32 to 24, size(retaken.file_b!!))

        click(obs, R.id.record)
        val name = recordAudio(obs, byteArrayOf(1)).name
        click(obs, R.id.stop)
        click(obs, R.id.tv_audio_name)
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        // Recording after the delete reuses the earlier file name, and the single row ends up with
        // the new bytes under that name.
        assertEquals(name, recordAudio(obs, byteArrayOf(2, 2)).name)
        click(obs, R.id.stop)
        val audio = rows("Audio").single()
        assertEquals(name, audio.file_name)
        assertArrayEquals(byteArrayOf(2, 2), audio.file_b)
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aBusyMicrophoneStartsNoRecording() {
        val obs = openForm()
        click(obs, R.id.record)
        assertEquals("रेकर्डिङ सुरु गर्न सकिएन", ShadowToast.getTextOfLatestToast())
        assertTrue(obs.findViewById<View>(R.id.record).isEnabled)
        assertFalse(obs.findViewById<View>(R.id.stop).isEnabled)
        assertEquals(View.GONE, obs.findViewById<View>(R.id.tv_recording_text).visibility)
    }

    @Test
    @Config(shadows = [VideoRecordTest.NothingRecorded::class])
    fun stopRightAfterRecordSavesNothing() {
        val obs = openForm()
        click(obs, R.id.record)
        click(obs, R.id.stop)
        assertTrue(rows("Audio").isEmpty())
        assertTrue(obs.findViewById<View>(R.id.record).isEnabled)
        assertFalse(obs.findViewById<View>(R.id.stop).isEnabled)
    }
}
