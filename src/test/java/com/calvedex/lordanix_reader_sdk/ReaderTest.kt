/*
 * Checks the reader plugin's flash-log reading as Dart sees it. Each test first calls initSDK,
 * then requests a read of a file in the app's files directory. It then inspects the progress and
 * completion events sent to Dart on the delegate channel.
 */
package com.calvedex.lordanix_reader_sdk

import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api = "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerApi"
    private val delegate = "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerDelegateApi"

    private fun start(): Dart {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // initSDK(false) must answer [null] before any read is requested.
        return Dart().also { assertEquals(listOf(null), it.message("$api.initSDK", listOf(false)).value) }
    }

    /**
     * Returns the single argument of each event sent on that delegate method, in order.
     */
    private fun Dart.values(method: String) = sentOn("$delegate.$method").map { (it.value as List<*>).single() }

    @Test
    fun aFlashLogIsReadWithProgressThenCompletion() {
        val dart = start()
        val log = File(app.filesDir, "flash.log").apply { writeBytes(ByteArray(10000)) }
        assertEquals(listOf(null), dart.message("$api.readFlashLog", listOf(log.path, "watch-1")).value)
        Dart.waitFor(2000) { dart.values("readFlashLogDidComplete").isNotEmpty() }
        // 10000 bytes read in 4096-byte steps give progress of 0.4096 and 0.8192, then 1.0 for the
        // last 1808 bytes, with one completion of true.
        assertEquals(listOf(4096 / 10000.0, 8192 / 10000.0, 1.0), dart.values("readFlashLogProgress"))
        assertEquals(listOf(true), dart.values("readFlashLogDidComplete"))
        // The document path is the app's data directory, the parent of filesDir.
        assertEquals(listOf(app.filesDir.parent), dart.message("$api.getDocumentPath", null).value)
    }

    @Test
    fun aMissingAssetLogCompletesWithFailureAndAnEmptyOneWithoutProgress() {
        val dart = start()
        // A file that does not exist completes with false.
        dart.message("$api.readAssetFlashLog", listOf(File(app.filesDir, "none.log").path, "watch-1"))
        Dart.waitFor(2000) { dart.values("readAssetFlashLogDidComplete").isNotEmpty() }
        assertEquals(listOf(false), dart.values("readAssetFlashLogDidComplete"))
        val empty = File(app.filesDir, "empty.log").apply { writeBytes(ByteArray(0)) }
        dart.message("$api.readAssetFlashLog", listOf(empty.path, "watch-1"))
        Dart.waitFor(2000) { dart.values("readAssetFlashLogDidComplete").size > 1 }
        // An empty file completes with true and sends no progress. The asset reads never report on
        // the flash-log completion method.
        assertEquals(listOf(false, true), dart.values("readAssetFlashLogDidComplete"))
        assertEquals(emptyList<Any>(), dart.values("readAssetLogProgress"))
        assertEquals(emptyList<Any>(), dart.values("readFlashLogDidComplete"))
    }
}
