package com.example.device_camera.camera

import android.hardware.Camera
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import app.buildinfo.R
import com.example.fitapp.Dart
import com.example.fitapp.Phone
import com.lordanix.watchfacesdk.manager.SFPreviewVideoManager
import image.transform.DisplayUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraPageTest {
    /**
     * Sends only an ACTION_DOWN at x, vertically centred, then idles the main looper so whatever
     * the touch posts has run before the caller checks.
     */
    private fun View.press(x: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSwitchesSetTheFlashAndThePictureShape() {
        // Registers exactly one back-facing camera, id 0, so the activity and Camera.open(0) find
        // it.
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Supported flash modes and picture sizes are set before the activity is built, so the
        // page sees them when it starts.
        val parameters = Camera.open(0).parameters.apply {
            shadowOf(this).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF)
            set("picture-size-values", "1280x960,1920x1080,1080x1080")
        }
        val page = Robolectric.buildActivity(PreviewAndTakeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val flash = page.requireViewById<View>(R.id.camera_flash)
        val aspect = page.requireViewById<View>(R.id.camera_aspect)
        // Slots are one height wide with 15 dp between them; the first shows the current choice.
        val slot = { view: View, index: Int -> view.height * (index + 1.5f) + DisplayUtil.dp(15f) * (index + 1) }
        // A press at x = 1 hits the first slot, the current choice. For example, with height 40
        // and dp(15f) giving 15, slot 1 is at 40 × 2.5 + 15 × 2 = 130.
        flash.press(1f)
        flash.press(slot(flash, 1))
        assertEquals(Camera.Parameters.FLASH_MODE_ON, parameters.flashMode)
        aspect.press(1f)
        // The flash switch is square again, one height wide, after the aspect switch is pressed.
        assertEquals(flash.height, flash.width)
        aspect.press(slot(aspect, 2))
        assertEquals(1920 to 1080, parameters.pictureSize.width to parameters.pictureSize.height)
        aspect.press(1f)
        aspect.press(slot(aspect, 0))
        assertEquals(1080 to 1080, parameters.pictureSize.width to parameters.pictureSize.height)
        flash.press(1f)
        assertEquals(aspect.height, aspect.width)
    }

    @Test
    fun theShutterSavesAJpegInThePhonesGallery() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val page = Robolectric.buildActivity(PreviewAndTakeActivity::class.java).setup()
        Phone(page).tap("camera_take")
        // the page saves on a thread of its own; the gallery then lists the photo with its file
        fun photo() = page.get().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
            .use { if (it.moveToFirst()) File(it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))) else null }
        // Polls for up to 2 s until the gallery row's file exists with nonzero length.
        Dart.waitFor(2000) { (photo()?.length() ?: 0) > 0 }
        assertTrue(photo()!!.path, photo()!!.path.matches(Regex(".*/DCIM/IMG_\\d+\\.jpg")))
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals(listOf(0xFF, 0xD8), photo()!!.readBytes().take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun aStopWaitsUntilThePreviewStreams() {
        val stream = SFPreviewVideoManager.getInstance()
        stream.status = 1
        CameraController.triggerStopCameraPreview(true)
        // The condition is always false, so the looper runs the whole 700 ms; status 1 must
        // survive it.
        Dart.waitFor(700) { false }
        assertEquals(1, stream.status)
        stream.status = 2
        Dart.waitFor(2000) { stream.status == 0 }
        assertEquals(0, stream.status)
    }
}
