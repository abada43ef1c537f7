/*
 * Checks VideoEditor.compressVideo and convertToGif inside a Robolectric app connected to Dart.
 * One callbacks object serves both edits and records the outcome as "success" or "code message".
 * awaitOutcome polls for up to two seconds because results may come from another thread. The
 * command lines are read back from the log lines VideoEditor sends to Dart on the onWriteLog
 * channel and compared as exact text.
 */
package app.video

import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoEditorTest {
    private lateinit var dart: Dart
    private val dir get() = RuntimeEnvironment.getApplication().cacheDir
    /**
     * Volatile because the callbacks may run on another thread while awaitOutcome reads the field.
     */
    @Volatile private var outcome: String? = null

    private val callbacks = object : EditCallbacks.CompressionCallback, EditCallbacks.GifCallback {
        override fun onSuccess() { outcome = "success" }
        override fun onError(code: Int, message: String) { outcome = "$code $message" }
    }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = Dart()
    }

    @After
    fun stopEngine() = dart.engine.destroy()

    /** The commands VideoEditor logged to Dart, without the log's tag. */
    private fun commands() = dart.sentOn("dev.flutter.pigeon.video_dial.ApiVideoDialListener.onWriteLog")
        .map { ((it.value as List<*>)[0] as Map<*, *>)["detail"] as String }
        .filter { it.contains(" -y ") }.map { it.substringAfter(" -y ") }

    private fun awaitOutcome(): String? {
        // waitFor gives up after 2000 ms; a still-null outcome then fails the caller's assert.
        Dart.waitFor(2000) { outcome != null }
        return outcome
    }

    /**
     * A 300x200 crop at (10,20), scaled to 640x360 at 24 fps, from second 2 for 5 seconds: these
     * become -ss 2, crop = 300:200:10:20, -s 640x360, -r 24 and -t 5.
     */
    private fun edit(input: File, output: File) = VideoEditConfig().apply {
        inputFilePath = input.path; outputFilePath = output.path
        cropLeft = 10; cropTop = 20; cropWidth = 300; cropHeight = 200
        targetWidth = 640; targetHeight = 360; targetFPS = 24
        cropStartTimeInSeconds = 2; cropDurationInSeconds = 5
    }

    @Test
    fun compressCropsTrimsAndReencodes() {
        val input = File(dir, "a.mp4").apply { writeText("video") }
        val output = File(dir, "b.mp4")
        VideoEditor.compressVideo(edit(input, output), callbacks)
        assertEquals("success", awaitOutcome())
        assertEquals(listOf("-ss 2 -i \"$input\" -s 640x360 -vf \"crop = 300:200:10:20\" -r 24 -an -t 5 -profile:v baseline -level 1.0 -c:v libx264 -pix_fmt yuv420p \"$output\""), commands())
        // The output file is expected to hold the input's bytes.
        assertEquals("video", output.readText())
    }

    @Test
    fun compressReportsFailuresAndBadConfigs() {
        VideoEditor.compressVideo(edit(File(dir, "missing.mp4"), File(dir, "b.mp4")), callbacks)
        // A missing input is reported through the callback as code 1 "failed".
        assertEquals("1 failed", awaitOutcome())
        outcome = null
        VideoEditor.compressVideo(edit(File(dir, "a.mp4"), File(dir, "b.mp4")).apply { cropWidth = 0 }, callbacks)
        // Checked without waiting: a zero crop width is rejected before compressVideo returns.
        assertEquals("1 width /height error", outcome)
        VideoEditor.compressVideo(VideoEditConfig(), callbacks)
        // A default config has no paths and is rejected at once with "path error".
        assertEquals("1 path error", outcome)
        // Null callbacks must not throw, for compression or for a GIF.
        VideoEditor.compressVideo(VideoEditConfig(), null)
        VideoEditor.convertToGif(Mp4ToGifConfig(), null)
    }

    @Test
    fun gifScalesOnlyWhenASizeIsGiven() {
        val input = File(dir, "clip.mp4").apply { writeText("clip") }
        val output = File(dir, "out.gif")
        VideoEditor.convertToGif(Mp4ToGifConfig().apply {
            inputFilePath = input.path; outputFilePath = output.path; targetWidth = 480
        }, callbacks)
        assertEquals("success", awaitOutcome())
        outcome = null
        VideoEditor.convertToGif(Mp4ToGifConfig().apply { inputFilePath = input.path; outputFilePath = output.path }, callbacks)
        assertEquals("success", awaitOutcome())
        val filter = "split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse"
        // With only targetWidth given the scale keeps the aspect through -1; with no size the
        // command has no scale step, only the palette filter.
        assertEquals(listOf("-i \"$input\" -vf \"scale=480:-1,$filter\" \"$output\"", "-i \"$input\" -vf \"$filter\" \"$output\""), commands())
        assertTrue(output.isFile)
    }
}
