/*
 * Plays the Dart side of the watch plugin: it calls host methods over the Pigeon channel and reads
 * the events the plugin sends back on the Flutter channel, under Robolectric. Before each test
 * MainActivity is set up, the SDK is initialised with a licence and the link is reported down and
 * then up at an MTU of 247; the recorded messages are then cleared, so each test begins with an
 * empty event log. call unwraps the reply, events collects the argument lists sent to one Flutter
 * method, and watchSends delivers one byte from the watch, after which the tests expect a transfer
 * to advance one step.
 */
package com.vallelia.persimwear

import com.example.fitapp.Dart
import com.realthread.persimwear.PersimWear
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugin.WearPlugin
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WatchBridgeTest {
    /**
     * Host methods are the ones Dart calls; the plugin answers Dart through methods on the flutter
     * channel below.
     */
    private val host = "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost"
    private val flutter = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter"
    private val mac = "AA:BB:CC:DD:EE:FF"
    private lateinit var dart: Dart

    /** A 300-byte file: two chunks at an MTU of 247. */
    private val file by lazy {
        // toByte keeps the low 8 bits, so the content runs 0..255 and then 0..43.
        File(RuntimeEnvironment.getApplication().filesDir, "dial.bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
    }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = Dart()
        call("initSdkWithLincese", "licence")
        call("noticeBluetoothConnectStatus", false, 0, mac)
        call("noticeBluetoothConnectStatus", true, 247, mac)
        // Drops the replies and events of the set-up calls, so events() only sees what the test
        // itself causes.
        dart.sent.clear()
    }

    /**
     * Pigeon wraps each reply in a list; element 0 is the result.
     */
    private fun call(method: String, vararg args: Any?) = (dart.message("$host.$method", args.toList()).value as List<*>)[0]

    private fun events(method: String) = dart.sentOn("$flutter.$method").map { it.value as List<*> }

    /**
     * The test at 236 expects this call to answer true.
     */
    private fun watchSends() = call("onCharacteristicChanged", byteArrayOf(0))

    @Test
    fun theSdkStartsAndFollowsTheLink() {
        assertEquals("Android 15", dart.invoke("ido_persimwear_plugin", "getPlatformVersion", null).value)
        assertTrue(File(PersimWear.persimosLogPath).isDirectory)
        assertEquals(emptyMap<Any, Any>(), call("initSdkWithLincese", "licence"))
        // At an MTU of 185 the notice answers code 200 and the SDK log callback reports "link up,
        // mtu 185".
        assertEquals(mapOf("code" to 200, "message" to "success"), call("noticeBluetoothConnectStatus", true, 185, mac))
        assertTrue(events("myLogCallback").contains(listOf("SDK打印日志=, link up, mtu 185")))
        // An MTU of 20 is refused with code 502 and a message naming that MTU.
        val tooSmall = call("noticeBluetoothConnectStatus", true, 20, mac) as Map<*, *>
        assertEquals(502, tooSmall["code"])
        assertTrue(tooSmall["message"].toString().contains("mtu 20"))
        // Going down answers 502 and "fail", yet the service status listener still gets 0 and
        // "disconnected".
        assertEquals(mapOf("code" to 502, "message" to "fail"), call("noticeBluetoothConnectStatus", false, 0, mac))
        assertTrue(events("listenServiceStatusResult").contains(listOf(0L, "disconnected")))
        // A second notice finds the link down: the SDK's error still gets an answer.
        assertEquals(mapOf("code" to 502, "message" to "fail"), call("noticeBluetoothConnectStatus", false, 0, mac))
    }

    @Test
    fun aDialIsInstalledAppliedSyncedAndUninstalled() {
        call("dailInstall", file.path, "/dial/d1.bin", "d1")
        // A chunk is 247 − 3 = 244 bytes, so the 300-byte file goes as 244 + 56; before the watch
        // answers only the first 244 bytes are written.
        assertEquals(listOf(file.readBytes().copyOf(244).toList()), events("writeBytesData").map { (it[0] as ByteArray).toList() })
        assertEquals(true, watchSends())
        // Progress is 244 / 300 ≈ 0.813; the JSON carries total_size 300 and cur_size 244, and the
        // last element, 0L, is the error code.
        assertEquals(listOf(1, 244 / 300.0, """{"values":{"code":0,"total_size":300,"cur_size":244}}""", 0L), events("onDailInStallResult")[0])
        watchSends()
        // After the second watch reply the install statuses run 1, 1, 2, 4, 5 and two chunks have
        // been written in all.
        assertEquals(listOf(1, 1, 2, 4, 5), events("onDailInStallResult").map { it[0] })
        assertEquals(2, events("writeBytesData").size)
        call("dialApply", "d1")
        assertEquals(listOf(true, ""), events("onDailApplyResult").last())
        call("syncCurrentDial")
        val current = events("onSyncCurrentDialResult").last()[0] as Map<*, *>
        assertEquals("d1", current["current_dial"])
        call("dialUninstall", "d1")
        assertEquals(listOf(true, ""), events("onDialUninStallResult").last())
        call("syncDialInfo")
        // After uninstalling, the sync reports empty strings for the current dial and the dial
        // ids.
        assertEquals(listOf(mapOf("current_dial" to "", "dial_ids" to ""), ""), events("onSyncDialInfoResult").last())
        // Apply and uninstall of a dial that is gone answer false with "no dial d1".
        call("dialApply", "d1")
        assertEquals(listOf(false, "no dial d1"), events("onDailApplyResult").last())
        call("dialUninstall", "d1")
        assertEquals(listOf(false, "no dial d1"), events("onDialUninStallResult").last())
    }

    @Test
    fun aFileIsPushedCancelledAndDeleted() {
        call("pushFile", file.path, "/files/a.bin", false)
        watchSends()
        watchSends()
        // Index 1 of a push event is its status; two watch replies take the push from 1 through 1
        // to 2, ending at path, 2 and progress 1.0.
        assertEquals(listOf(1, 1, 2), events("onPushFileResult").map { it[1] })
        assertEquals(listOf(file.path, 2, 1.0), events("onPushFileResult").last().take(3))
        call("deleteFile", "/files/a.bin")
        assertEquals(listOf(true, ""), events("onDeleteFileResult").last())
        // A second delete of the same path fails with "no file /files/a.bin".
        call("deleteFile", "/files/a.bin")
        assertEquals(listOf(false, "no file /files/a.bin"), events("onDeleteFileResult").last())

        dart.sent.clear()
        call("pushFile", file.path, "/files/b.bin", false)
        // Cancelled before the watch answers: the statuses are 1 then 3, and index 4 holds the
        // error code 3L.
        call("cancelPushFile", file.path)
        watchSends()
        assertEquals(listOf(1, 3), events("onPushFileResult").map { it[1] })
        assertEquals(3L, events("onPushFileResult").last()[4])
        call("deleteFile", "/files/b.bin")
        // b.bin never finished, so deleting it fails.
        assertEquals(false, events("onDeleteFileResult").last()[0])
    }

    @Test
    fun theFirmwareUpdatesInPercentAndCanBeQuit() {
        call("startOTA", file.path)
        watchSends()
        // Quit after one chunk: statuses 1 and 4, each at 244 / 300, with error code 3L on the
        // last event.
        call("quitOTA")
        assertEquals(listOf(1, 4), events("otaResult").map { it[0] })
        events("otaResult").forEach { assertEquals(244 / 300.0, it[1] as Double, 1e-9) }
        assertEquals(3L, events("otaResult").last()[3])
        dart.sent.clear()
        call("startOTA", file.path)
        watchSends()
        watchSends()
        // Without a quit, two watch replies end the update at status 2 and progress 1.0.
        assertEquals(listOf(1, 1, 2), events("otaResult").map { it[0] })
        assertEquals(1.0, events("otaResult").last()[1])
    }

    @Test
    fun theWatchLogIsExportedToAPhoneFile() {
        val target = File(RuntimeEnvironment.getApplication().filesDir, "logs/watch.log")
        call("exportLog", target.path)
        // The export first reports status 1 at 0.0.
        assertEquals(listOf(1, 0.0), events("exportLogResult")[0].take(2))
        // At most 50 watch replies, with no more sent once an event with status 5 has arrived.
        repeat(50) { if (events("exportLogResult").none { it[0] == 5 }) watchSends() }
        val progress = events("exportLogResult").filter { it[0] == 4 }.map { it[1] as Double }
        // Status 4 progress values must never fall and must end at exactly 1.0.
        assertEquals(progress.sorted(), progress)
        assertEquals(1.0, progress.last(), 0.0)
        assertEquals(listOf(5, 1.0, target.path), events("exportLogResult").last())
        // The exported file holds the SDK log, which includes the link-up line from the set-up at
        // an MTU of 247.
        assertTrue(target.readText().contains("link up, mtu 247"))
    }

    @Test
    fun transfersFailWithoutTheLinkOrTheFileAndOneAtATime() {
        call("pushFile", File(file.parent, "missing.bin").path, "/files/c.bin", false)
        // A missing source file ends the push at once with status 3, progress 0.0 and error code
        // 6L.
        assertEquals(listOf(3, 0.0), events("onPushFileResult").last().subList(1, 3))
        assertEquals(6L, events("onPushFileResult").last()[4])
        call("pushFile", file.path, "/files/c.bin", false)
        // An update started while a push is running is refused with status 4 and error code 4L.
        call("startOTA", file.path)
        assertEquals(4, events("otaResult").last()[0])
        assertEquals(4L, events("otaResult").last()[3])
        // Dropping the link ends the running push with status 3 and error code 1L; a dial install
        // started with the link down ends the same way.
        call("noticeBluetoothConnectStatus", false, 0, mac)
        assertEquals(listOf<Any>(3, 1L), events("onPushFileResult").last().let { listOf(it[1], it[4]) })
        call("dailInstall", file.path, "/dial/d2.bin", "d2")
        assertEquals(listOf<Any>(3, 1L), events("onDailInStallResult").last().let { listOf(it[0], it[3]) })
        call("syncDialInfo")
        // With the link down, the dial info sync answers an empty map and "watch not connected".
        assertEquals(listOf(emptyMap<Any, Any>(), "watch not connected"), events("onSyncDialInfoResult").last())
    }
}
