/*
 * Drives the video_dial plugin as Dart would. A Pigeon call to ApiVideoDial starts the picker or
 * the camera, and Phone taps through the picker, editor and result screens. The answer, a
 * MediaFile or null, comes back through send's callback into reply. What the export did is read
 * from the logs sent to ApiVideoDialListener.onWriteLog. Their command lines carry the crop and
 * trim worked out from the screen and the timeline. Each test starts a fresh MainActivity, Dart
 * and Phone, and the engine is destroyed after it.
 */
package com.example.video.dial.video_dial

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.example.video.dial.video_dial.video.ClipContainer
import android.widget.TextView
import com.example.fitapp.Dart
import com.example.fitapp.Phone
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.ExportProgressDialog
import com.vallelia.standrand_project.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoDialPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api = "dev.flutter.pigeon.video_dial.ApiVideoDial"
    private val listener = "dev.flutter.pigeon.video_dial.ApiVideoDialListener"
    private val clip get() = File(app.filesDir, "temp_video_clip.mp4")
    private lateinit var dart: Dart
    private lateinit var phone: Phone
    private var reply: Dart.Reply? = null

    @Before
    fun start() {
        // Cleared before each test so none starts with a gif path already set.
        WallpaperDialManager.gifPath = null
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = Dart()
        phone = Phone(controller)
        // Reading images and videos is granted up front; the camera permission is granted only in
        // the test that takes a photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    @After
    fun stopEngine() = dart.engine.destroy()

    private fun send(method: String, args: List<Any?>?) {
        // reply is cleared so a test sees only the answer to this call. The call must come back
        // with kind "none", no answer yet, since the answer waits for the user on the screens that
        // phone.settle lets come up.
        reply = null
        assertEquals("none", dart.message("$api.$method", args, 50) { reply = it }.kind)
        phone.settle()
    }

    /** The MediaFile Dart got: [path, thumbnail, type, gif path], or null. */
    private fun mediaFile(): List<*>? {
        // reply!! fails the test if Dart got no answer; a null first element is the cancelled
        // case.
        val value = (reply!!.value as List<*>)[0] ?: return null
        return (value as Map<*, *>)["list"] as List<*>
    }

    private fun logs() = dart.sentOn("$listener.onWriteLog").map { (it.value as List<*>)[0] as Map<*, *> }

    /** Asks for media of that type and picks the gallery's first item, a video, into the editor. */
    private fun editPickedVideo(type: Int) {
        // Item 0 of the grid is the camera tile, as the photo test shows, so item 1 is the first
        // media item. The first open shows the picker and the second the editor the tap starts.
        send("selectMediaFile", listOf(type))
        phone.open()
        phone.tap("recycler_view", 1)
        phone.open()
        assertTrue(phone.top is WallpaperVideoEditActivity)
    }

    /** Confirms the edit, and opens the result screen once the export has started it. */
    private fun export() {
        // The editor starts the result screen only once the export has run, so the wait (up to
        // 3000) polls for that start before opening it.
        phone.tap("clip_confirm")
        Dart.waitFor(3000) { shadowOf(phone.top).peekNextStartedActivity() != null }
        phone.open()
        assertTrue(phone.top is WallpaperVideoResultActivity)
    }

    @Test
    fun selectingAnImageAnswersItsPath() {
        val photo = phone.addMedia("a.jpg")
        send("selectMediaFile", listOf(0))
        phone.open()
        assertTrue(phone.top is WallpaperImageGridActivity)
        phone.tap("recycler_view", 1)
        assertEquals(listOf(photo.path, photo.path, 0, null), mediaFile())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun selectingAVideoTrimsCropsAndExportsIt() {
        // The qualifiers fix the screen size that the displayed video size, and so the crop
        // numbers below, follow from.
        val video = phone.addMedia("v.mp4", 1920, 1080, 8000)
        editPickedVideo(1)
        export()
        phone.tap("result_confirm")
        val file = mediaFile()!!
        // A video comes back with an empty thumbnail and type 1; the fourth entry is a
        // temp_video_<number>.gif path.
        assertEquals(listOf(clip.path, "", 1), file.take(3))
        assertTrue(file[3] as String, File(file[3] as String).name.matches(Regex("temp_video_\\d+\\.gif")))
        // The clip's text must equal the picked file's name, the content it is checked against.
        assertEquals("v.mp4", clip.readText())
        // the 1920x1080 video is shown 1233x693: the 693 px square in its middle is 1080 px of video, its edges on even pixels
        val command = " -y -i \"${video.path}\" -vf \"crop = 1080:1080:420:0\" -an -t 5 -profile:v baseline -level 1.0 -c:v libx264 -pix_fmt yuv420p \"${clip.path}\""
        assertTrue(logs().any { it["detail"] == "[VideoEditor]  $command" })
    }

    @Test
    fun theTimelineTrimsTheClip() {
        phone.addMedia("v.mp4", 640, 360, 8000)
        editPickedVideo(1)
        val timeline = phone.top.findViewById<ClipContainer>(R.id.clip_container)!!
        // the 288 px frame stands for 5 s of the 8 s video: its right edge dragged to 180 px keeps 3.1 s
        fun touch(action: Int, x: Float) = timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        // The drag ends at 180, so 180 / 288 × 5 = 3.125 s, which the command writes as -t 3; 200
        // is only a point on the way.
        assertEquals(288, timeline.width)
        touch(MotionEvent.ACTION_DOWN, 288f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_UP, 180f)
        // the thumbnails scrolled two 500 ms segments (29 px each) to the left start the window at 1 s
        (timeline.getChildAt(0) as RecyclerView).scrollBy(58, 0)
        phone.settle()
        export()
        // The command is checked by its start (-ss 1 from the scroll) and by -t 3 from the drag,
        // not in full.
        assertTrue(logs().any { (it["detail"] as String).startsWith("[VideoEditor]   -y -ss 1 -i ") && (it["detail"] as String).contains(" -an -t 3 ") })
    }

    @Test
    fun aVideoShorterThanTheShortestWindowCanStillBeTrimmed() {
        phone.addMedia("v.mp4", 640, 360, 800)
        editPickedVideo(1)
        val timeline = phone.top.findViewById<ClipContainer>(R.id.clip_container)!!
        // the 288 px frame stands for the whole 0.8 s video, already below the 1 s shortest window: dragging its edge keeps it whole
        fun touch(action: Int, x: Float) = timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        // Nothing is asserted beyond export reaching the result screen after the drag on a video
        // already shorter than the window.
        touch(MotionEvent.ACTION_DOWN, 288f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_UP, 180f)
        phone.settle()
        export()
    }

    @Test
    fun recordingAVideoGoesThroughTheEditor() {
        // recordVideo takes no arguments and starts the capture intent at once, with the video
        // quality extra set to 1.
        send("recordVideo", null)
        val capture = shadowOf(phone.top).peekNextStartedActivityForResult().intent
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        assertEquals(1, capture.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0))
        // phone.record answers the camera with a 720x720 file of 3000 in DCIM, which the next open
        // shows in the editor.
        phone.record("r.mp4", 720, 720, 3000)
        phone.open()
        assertTrue(phone.top is WallpaperVideoEditActivity)
        export()
        phone.tap("result_confirm")
        assertEquals(listOf(clip.path, "", 1), mediaFile()!!.take(3))
        assertEquals("r.mp4", clip.readText())
        // the square video keeps its aspect in the 320x414 bounds: shown at 320x320, the square is the whole frame
        val video = File(Environment.getExternalStorageDirectory(), "DCIM/r.mp4")
        // -t 3 is the whole recording, shorter than the 5 s window.
        val command = " -y -i \"$video\" -vf \"crop = 720:720:0:0\" -an -t 3 -profile:v baseline -level 1.0 -c:v libx264 -pix_fmt yuv420p \"$clip\""
        assertTrue(logs().any { it["detail"] == "[VideoEditor]  $command" })
    }

    @Test
    fun aPhotoTakenInThePickerIsAnsweredAsTheImage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        send("selectMediaFile", listOf(0))
        phone.open()
        // With CAMERA granted, the camera tile starts an image capture; the photo is written to
        // the file ImagePicker expects before RESULT_OK is given.
        phone.tap("recycler_view", 0)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(phone.top).peekNextStartedActivityForResult().intent.action)
        val taken = ImagePicker.getInstance().takeImageFile.apply { writeText("photo") }
        phone.answer(Activity.RESULT_OK)
        // A taken photo gets an empty thumbnail, unlike a gallery photo whose path fills both
        // places.
        assertEquals(listOf(taken.path, "", 0, null), mediaFile())
    }

    @Test
    fun cancellingAtEachStepAnswersNull() {
        phone.addMedia("v.mp4", 640, 360, 8000)
        // Each step below begins with send, which clears reply, so every assertNull reads that
        // step's own answer.
        send("selectMediaFile", listOf(2))
        phone.open()
        phone.tap("btn_back")
        assertNull(mediaFile())
        // Closing the picker also logs from onPickerClosed.
        assertTrue(logs().any { it["detail"] == "picker closed" && it["method"] == "onPickerClosed" })

        editPickedVideo(2)
        phone.tap("cancel")
        assertNull(mediaFile())

        send("recordVideo", null)
        phone.answer(Activity.RESULT_CANCELED)
        assertNull(mediaFile())

        send("recordVideo", null)
        phone.record("r.mp4", 360, 640, 3000)
        phone.open()
        export()
        // Back on the result screen returns to the editor without answering Dart; only cancel
        // there answers null.
        phone.tap("result_back")
        assertTrue(phone.top is WallpaperVideoEditActivity)
        assertNull(reply)
        phone.tap("cancel")
        assertNull(mediaFile())

        // a camera that answers with an intent but no recording
        send("recordVideo", null)
        // An empty result intent with RESULT_CANCELED is still answered null.
        phone.answer(Activity.RESULT_CANCELED, Intent())
        assertNull(mediaFile())
    }

    @Test
    fun aFailedExportKeepsTheEditorOpen() {
        val video = phone.addMedia("v.mp4", 640, 360, 8000)
        editPickedVideo(1)
        // Deleting the source once it is in the editor makes the export fail.
        video.delete()
        phone.tap("clip_confirm")
        // Waits up to 1000 for the editor's failure log line. After it, no result screen is
        // started, the editor stays open and Dart has no answer.
        Dart.waitFor(1000) { logs().any { it["detail"] == "[VideoEditor] 处理失败" } }
        phone.settle()
        assertNull(shadowOf(phone.top).peekNextStartedActivity())
        assertFalse(phone.top.isFinishing)
        assertNull(reply)
    }

    @Test
    fun screensShowDartsTranslationsAskedOnce() {
        val texts = mapOf("idoKey507" to "Abbrechen", "idoKey710" to "Zuschneiden", "idoKey1390" to "Exportieren")
        // dart.answer sets the reply to getTranslateMap before any screen asks; the keys are
        // looked up for the cancel button, the titles and the progress text.
        dart.answer("$listener.getTranslateMap", null, listOf(texts))
        phone.addMedia("v.mp4", 640, 360, 8000)
        editPickedVideo(1)
        assertEquals("Abbrechen", phone.top.findViewById<TextView>(R.id.cancel)!!.text)
        assertEquals("Zuschneiden", phone.top.findViewById<TextView>(R.id.edit_title)!!.text)
        export()
        // The export's progress dialog shows the translated text and is already dismissed once the
        // result screen is open.
        val progress = ShadowDialog.getLatestDialog() as ExportProgressDialog
        assertEquals("Exportieren", shadowOf(progress).message)
        assertTrue(shadowOf(progress).hasBeenDismissed())
        assertEquals("Zuschneiden", phone.top.findViewById<TextView>(R.id.result_title)!!.text)
        // The editor, the dialog and the result screen all used the map, yet it was asked for only
        // once.
        assertEquals(1, dart.sentOn("$listener.getTranslateMap").size)
    }
}
