/*
 * Checks three things. AdvParser must read service UUIDs and the DFU mark out of BLE advertising
 * data. Logger must forward lines to Dart over the plugin's channel as writeLog maps. The
 * MethodChannel.Result helpers must turn numeric error codes into text. Tests that read logs start
 * MainActivity first and then read what Dart was sent through logs.
 */
package com.example.flutter_bluetooth

import com.example.fitapp.Dart
import com.example.flutter_bluetooth.ble.protocol.AdvParser
import com.example.flutter_bluetooth.logger.Logger
import com.vallelia.standrand_project.MainActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlutterBluetoothTest {
    private val channel = FlutterBluetoothPlugin.CHANNEL

    /**
     * Used by the tests that read writeLog messages; the UUID test calls AdvParser alone and needs
     * no app.
     */
    private fun start(): Dart {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    /**
     * Each writeLog argument is a map with platform, className, method and detail keys, as the
     * logger test checks in full.
     */
    private fun logs(dart: Dart): List<Map<*, *>> {
        Dart.waitFor(0) { true }
        return dart.sentOn(channel, "writeLog").map { it.value as Map<*, *> }
    }

    @Test
    fun advertisingDataIsParsedAndItsFaultsAreLoggedToDart() {
        val dart = start()
        // Length 3 counts the type byte 0x02 (16-bit service UUIDs) and the UUID's two bytes, low
        // byte first. The listed form "-289" runs the signed decimal values of the high and the
        // low byte together: 0xFE is -2 and 0x59 is 89.
        val dfu16 = byteArrayOf(3, 0x02, 0x59, 0xFE.toByte())
        assertTrue(AdvParser.decodeDFUAdvData(dfu16))
        assertEquals(listOf("-289"), AdvParser.decodeServiceUUIDs(dfu16))

        // A 16-bit UUID field cut short: the read past the end is logged to Dart, not thrown.
        assertFalse(AdvParser.decodeDFUAdvData(byteArrayOf(3, 0x02, 0x59)))
        // The log names the parser class and method rather than the test, and platform is 2 as in
        // the logger test.
        val log = logs(dart).single()
        assertEquals(2, log["platform"])
        assertEquals(AdvParser::class.java.name, log["className"])
        assertEquals("decodeDFUAdvData", log["method"])
    }

    @Test
    fun onlyTheFirstUuidFieldDecidesDfuModeWhileEveryUuidFieldIsListed() {
        // flags, then 16-bit 0x180A, then a 128-bit UUID whose bytes 12 and 13 read "2148".
        val uuid128 = ByteArray(16).also { it[12] = 48; it[13] = 21 }
        // Each length counts its type byte: 2 covers the flags, 3 the 16-bit UUID and 17 the
        // 128-bit one. The trailing zero length ends the data.
        val data = byteArrayOf(2, 0x01, 0x06, 3, 0x02, 0x0A, 0x18, 17, 0x06) + uuid128 + byteArrayOf(0, 0)
        assertFalse(AdvParser.decodeDFUAdvData(data))
        // Bytes 0x0A, 0x18 give 24 then 10, hence "2410"; the 128-bit UUID is listed from bytes 13
        // and 12 the same way.
        assertEquals(listOf("2410", "2148"), AdvParser.decodeServiceUUIDs(data))
        assertTrue(AdvParser.decodeDFUAdvData(byteArrayOf(17, 0x06) + uuid128))
        // A zero length byte first stops the walk, so the DFU field after it is never read and no
        // UUID is listed.
        assertFalse(AdvParser.decodeDFUAdvData(byteArrayOf(0, 3, 0x02, 0x59, 0xFE.toByte())))
        assertEquals(emptyList<String>(), AdvParser.decodeServiceUUIDs(byteArrayOf(0, 3, 0x02, 0x59, 0xFE.toByte())))
        assertNull(AdvParser.decodeServiceUUIDs(null))
    }

    @Test
    fun loggerSendsTheCallerOrTheTagAndSkipsEmptyMessages() {
        val dart = start()
        // Empty and null messages are dropped, so only the two later calls reach Dart.
        Logger.d("")
        Logger.p(null)
        Logger.d("scan started")
        Logger.e("Ble", "gatt 133")
        val sent = logs(dart)
        assertEquals(2, sent.size)
        // Without a tag, the class and method that called Logger.d are sent. With Logger.e's tag,
        // the tag takes the className place.
        assertEquals(mapOf("platform" to 2, "className" to javaClass.name,
            "method" to "loggerSendsTheCallerOrTheTagAndSkipsEmptyMessages", "detail" to "scan started"), sent[0])
        assertEquals("Ble", sent[1]["className"])

        // Destroying the cached engine detaches its plugins, and a line logged after that is not
        // sent.
        FlutterEngineCache.getInstance().get("ido_engine")!!.destroy()
        Logger.d("after detach")
        assertEquals(2, logs(dart).size)
    }

    @Test
    fun errorRepliesCarryTheCodeAsText() {
        val replies = mutableListOf<List<Any?>>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) = Unit
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                replies.add(listOf(errorCode, errorMessage, errorDetails))
            }
            override fun notImplemented() = Unit
        }
        // Int codes go out as strings. With no message, the helper writes one from the code.
        // notFoundDevice uses code 5 with the address in its text.
        result.error(133, "gatt error")
        result.error(8)
        result.notFoundDevice("AA:BB")
        assertEquals(listOf(listOf("133", "gatt error", null), listOf("8", "bluetooth error 8", null),
            listOf("5", "not found device AA:BB", null)), replies)
    }
}
