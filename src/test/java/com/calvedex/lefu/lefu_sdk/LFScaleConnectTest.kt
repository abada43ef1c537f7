/*
 * Calls the scale host API by channel name, Scales.HOST plus the method, with its arguments as a
 * list, and reads what Dart receives on Scales.FLUTTER plus an event name. Scales holds the shared
 * setup: it is reset before each test, grants the Bluetooth permission, brings TorreScale devices
 * into range and switches the adapter. A reply of [null] means success, and an error reply starts
 * with the exception's class name. Events arrive as lists whose first item is a map of "@type" and
 * "list".
 */
package com.calvedex.lefu.lefu_sdk

import android.bluetooth.BluetoothAdapter
import com.example.fitapp.Dart
import com.example.fitapp.Scales
import com.norveto.brilelor.PPBluetoothKit
import com.vallelia.fatscale.config.Config
import com.vallelia.fatscale.log.LogTool
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ble.TorreScale
import java.io.File

/** Loading the scale SDK, its log, searching, connecting and disconnecting, from Dart. */
@RunWith(RobolectricTestRunner::class)
class LFScaleConnectTest {
    private val host = Scales.HOST
    private val flutter = Scales.FLUTTER
    private val mac = Scales.MAC
    private lateinit var dart: Dart

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Scales.reset()
        dart = Dart()
    }

    /**
     * The varargs become the single list argument the host side receives.
     */
    private fun call(method: String, vararg args: Any?) = dart.message(host + method, args.toList())

    private fun device(name: String = "VF Smart Scale") = Scales.device(name)

    private fun events(method: String) = dart.sentOn(flutter + method).map { it.value }

    /**
     * The config file is written only when text is given; loadDevice gets key, secret and the file
     * path and answers [null].
     */
    private fun load(config: String? = null) {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "devices.json")
        if (config != null) file.writeText(config)
        assertEquals(listOf(null), call("loadDevice", "key", "secret", file.path).value)
    }

    private fun connected(): TorreScale = Scales.connected(dart)

    @Test
    fun loadDeviceStartsTheSdkWithKeySecretAndDeviceConfig() {
        load("""[{"deviceName":"VF Smart Scale","deviceProtocolType":3,"deviceCalcuteType":4,"deviceFuncType":10}]""")
        assertEquals("key", PPBluetoothKit.appKey)
        assertEquals("secret", PPBluetoothKit.appSecret)
        val kind = PPBluetoothKit.deviceConfig("VF Smart Scale")!!
        // The config's deviceCalcuteType of 4 comes back on the device kind for that name.
        assertEquals(4, kind.deviceCalcuteType.type)
        assertEquals("YOUR_LF_FAT_SCALE_SECRET_BY_BODY_270", Config.getDelegate().lfSecretByBody270)
    }

    @Test
    fun setLogEnableSendsTheSdkLogToDart() {
        assertEquals(listOf(null), call("setLogEnable", true).value)
        // Turning logging on also sets the SDK's debug flag.
        assertTrue(PPBluetoothKit.isDebug())
        LogTool.p("scale", "hello")
        Dart.waitFor(5000) { events("logNative").isNotEmpty() }
        // Tag and message arrive joined as "scale: hello".
        assertEquals(listOf(listOf("scale: hello")), events("logNative"))
    }

    @Test
    fun aSearchReportsEachScaleInRangeUntilStopped() {
        // The permission is granted before the search, unlike the test without permission below.
        Scales.grantBluetooth()
        load()
        call("searchSurroundDevice")
        Scales.bring(TorreScale("VF Smart Scale", mac))
        Scales.bring(TorreScale("Kitchen", "AA:BB:CC:DD:EE:02"))
        Dart.waitFor(5000) { events("onDeviceFound").isNotEmpty() }
        val found = events("onDeviceFound").map { ((it as List<*>)[0] as Map<*, *>)["list"] as List<*> }
        // Only the scale named "VF Smart Scale" is reported; "Kitchen" is left out, and index 1 of
        // each list is the name and index 2 the address.
        assertEquals(listOf("VF Smart Scale"), found.map { it[1] }.distinct())
        assertEquals(mac, found[0][2])
        assertEquals(1, found[0][14])
        call("stopSearch")
        Scales.bring(TorreScale("VF Smart Scale", "AA:BB:CC:DD:EE:03"))
        // A condition that is never true just waits the full 100 ms.
        Dart.waitFor(100) { false }
        // A scale brought after stopSearch must not be reported.
        assertTrue(events("onDeviceFound").none { ((it as List<*>)[0] as Map<*, *>)["list"].toString().contains("EE:03") })
    }

    @Test
    fun aSearchWithoutPermissionOrBluetoothFindsNothing() {
        load()
        // Without the permission nothing is found; then with the permission but Bluetooth off,
        // still nothing.
        call("searchSurroundDevice")
        Scales.bring(TorreScale("VF Smart Scale", mac))
        Dart.waitFor(100) { false }
        assertTrue(events("onDeviceFound").isEmpty())
        Scales.grantBluetooth()
        Scales.bluetooth(false)
        call("searchSurroundDevice")
        Scales.bring(TorreScale("VF Smart Scale", "AA:BB:CC:DD:EE:03"))
        Dart.waitFor(100) { false }
        assertTrue(events("onDeviceFound").isEmpty())
    }

    @Test
    fun connectReportsConnectedThenDisconnectReportsDisconnected() {
        val scale = connected()
        assertTrue(scale.isConnected)
        // The first list item is 1 after connecting and 0 after disconnecting, with a null error.
        assertEquals(listOf(mapOf("@type" to 131, "list" to listOf(1, null))), events("onConnectionStateChanged")[0])
        call("disconnectDevice", device())
        Dart.waitFor(5000) { events("onConnectionStateChanged").size == 2 }
        assertFalse(scale.isConnected)
        assertEquals(listOf(mapOf("@type" to 131, "list" to listOf(0, null))), events("onConnectionStateChanged")[1])
    }

    @Test
    fun aScaleOutOfReachFailsToConnect() {
        Scales.grantBluetooth()
        load()
        call("connectDevice", device())
        Dart.waitFor(5000) { events("onConnectionStateChanged").isNotEmpty() }
        val error = mapOf("@type" to 132, "list" to listOf(null, "PPBleWorkStateConnectFailed"))
        // With no scale in range the state is 2, and the error carries
        // "PPBleWorkStateConnectFailed".
        assertEquals(listOf(mapOf("@type" to 131, "list" to listOf(2, error))), events("onConnectionStateChanged")[0])
    }

    @Test
    fun anUnknownScaleNameAnswersAnErrorAndAKnownOneStillConnects() {
        Scales.grantBluetooth()
        load()
        Scales.bring(TorreScale("VF Smart Scale", mac))
        // An unknown name is refused with an exception reply, and the next call with a known name
        // still connects.
        val reply = call("connectDevice", device("Other scale")).value as List<*>
        assertEquals("IllegalArgumentException", reply[0])
        call("connectDevice", device())
        Dart.waitFor(5000) { events("onConnectionStateChanged").isNotEmpty() }
        assertEquals(1, ((events("onConnectionStateChanged")[0] as List<*>)[0] as Map<*, *>)["list"].let { (it as List<*>)[0] })
    }

    @Test
    fun bluetoothSwitchedOffReportsDisconnectedAndTheSwitch() {
        connected()
        Scales.bluetooth(false)
        Dart.waitFor(5000) { events("onBluetoothStateChanged").isNotEmpty() }
        // Switching Bluetooth off sends [4], then a connection state of 0 with a "POWEREDOFF"
        // error.
        assertEquals(listOf(listOf(4)), events("onBluetoothStateChanged"))
        val error = mapOf("@type" to 132, "list" to listOf(null, "POWEREDOFF"))
        assertEquals(listOf(mapOf("@type" to 131, "list" to listOf(0, error))), events("onConnectionStateChanged").last())
        assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().state)
    }
}
