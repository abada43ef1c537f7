/*
 * Checks that AlexaLogUtil lines reach Dart on the pigeon log channel, both from the main thread
 * and from a worker thread. Each line arrives as a one-element list "[tag]:message".
 */
package alexa.utils

import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlexaLogUtilTest {
    private val channel = "dev.flutter.pigeon.native_channel.ApiAlexaFlutter.log"

    @Test
    fun logLinesReachDartFromAnyThread() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = Dart()
        AlexaLogUtil.d("Net", "hi")
        Thread { AlexaLogUtil.p("from worker", "Ble") }.apply { start(); join() }
        // Polls, with 1000 as its limit, until both lines have arrived.
        Dart.waitFor(1000) { dart.sentOn(channel).size == 2 }
        // The line from p carries the tag AlexaLogUtil, not its second argument "Ble".
        assertEquals(listOf(listOf("[Net]:hi"), listOf("[AlexaLogUtil]:from worker")), dart.sentOn(channel).map { it.value })
    }
}
