/*
 * Exercises PPBlutoothPeripheralAppleController against a CfScale over a real connect: connection
 * states, weighing and history, clock, unit and profile, battery and device information, Wi-Fi
 * setup, server settings, reset, firmware update and disconnect. The connect helper builds a fresh
 * scale, device model and controller each time and waits for the writable state, so a test may
 * call it twice to change functions. Results are read either from callback names logged by
 * ScaleEvents or from fields the scale records from the frames it receives. The default time zone
 * is global to the JVM, so it is restored after each test.
 */
package com.norveto.brilelor.device.PeripheralApple

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.brilelor.business.ota.OnOTAStateListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale
import standin.ble.TorreScale
import java.util.Calendar
import java.util.TimeZone

/** The Apple scales (CE/CF frames over fff1/fff4, Wi-Fi through the callback hub) against a stand-in scale. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralAppleControllerTest {
    private val mac = "AA:BB:CC:DD:EE:11"
    private val events = ScaleEvents()
    private val zone = TimeZone.getDefault()
    private lateinit var scale: CfScale
    private lateinit var controller: PPBlutoothPeripheralAppleController
    private lateinit var device: PPDeviceModel

    @Before
    fun start() {
        ScaleEvents.startApp()
    }

    @After
    fun zone() = TimeZone.setDefault(zone)

    /** Weight, fat and history; with wifi the Wi-Fi function too. */
    private fun connect(wifi: Boolean = false) {
        scale = CfScale("Health Scale", mac).also { it.advertise() }
        // 0x0B is the base set of functions, and or-ing in 0x80 adds Wi-Fi, giving 0x8B.
        device = PPDeviceModel("Health Scale", mac).apply { deviceFuncType = 0x0B or (if (wifi) 0x80 else 0) }
        controller = PPBlutoothPeripheralAppleController()
        controller.startConnect(device, events.state)
        // Connecting, connected and writable each log a state entry, so waiting for the last one
        // means the characteristics have already been found.
        events.await("state PPBleWorkStateWritable")
    }

    /**
     * Every frame the scale received, as hex strings, in the order written.
     */
    private fun sent() = scale.written.map { it.hex() }

    private fun result() = PPBleSendResultCallBack { events.calls.add("sent $it") }

    @Test
    fun connectingFindsTheWriteAndNotifyCharacteristics() {
        connect()
        assertEquals(
            listOf("state PPBleWorkStateConnecting", "state PPBleWorkStateConnected", "state PPBleWorkStateWritable"),
            events.named("state")
        )
        // The write characteristic found is the 16-bit fff1 UUID expanded on the standard
        // Bluetooth base UUID.
        assertEquals("0000fff1-0000-1000-8000-00805f9b34fb", controller.character.toString())
    }

    @Test
    fun aWeighingIsReportedAsReadingsThenTheLockedResult() {
        connect()
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        scale.weigh(72.5, 500, 70)
        events.await("monitorLockData")
        settle()
        // The first process reading is 3625, half of the 7250 locked later, and exactly one
        // impedance-fat callback is made.
        assertEquals("monitorProcessData 3625/0/0/Unit_KG $mac", events.named("monitorProcessData")[0])
        assertEquals(1, events.named("onImpedanceFatting").size)
        assertEquals("monitorLockData 7250/500/70/Unit_KG $mac", events.named("monitorLockData").last())
        scale.overweight()
        // An overweight frame gives its own callback.
        events.await("monitorOverWeight")
    }

    @Test
    fun aWeightOnlyScaleLocksThroughTheWeightTask() {
        connect()
        // With the type dropped to 0x01 and the CE head, the weighing must lock with no fat
        // callback, and unit code 1 is reported as Unit_LB.
        device.deviceFuncType = 0x01
        scale.head = "CE"
        scale.unit = 1
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        scale.weigh(60.0, 0, 0)
        assertEquals("monitorLockData 6000/0/0/Unit_LB $mac", events.await("monitorLockData"))
        assertTrue(events.named("onImpedanceFatting").isEmpty())
    }

    @Test
    fun timeSyncSendsLocalTimeOrUtcForWifiScales() {
        // At GMT+8 the local and UTC hours differ, so index 3 of the scale clock shows which one
        // was sent.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        connect()
        controller.syncTime(result())
        settle()
        events.await("sent")
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), scale.clock[3])
        // Reconnecting with Wi-Fi makes the same call send the UTC hour instead.
        connect(wifi = true)
        controller.syncTime(result())
        settle()
        events.await("sent")
        assertEquals(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), scale.clock[3])
    }

    @Test
    fun theScaleClockIsReadBack() {
        connect()
        scale.clock = intArrayOf(2024, 5, 6, 7, 8, 9)
        controller.getDeviceTime(null, events.deviceInfo)
        settle()
        // Each field of the six-element clock is zero-padded to two digits in the reported time.
        assertEquals("getDeviceTime 2024-05-06 07:08:09", events.await("getDeviceTime"))
    }

    @Test
    fun unitAndProfileGoToTheScale() {
        connect()
        val user = PPUserModel().apply { age = 30; userHeight = 175; sex = PPUserGender.PPUserGenderMale; isAthleteMode = true }
        controller.syncUnit(PPUnitType.Unit_LB, user, result())
        events.await("sent")
        assertEquals(1, scale.unit)
        // The last two profile bytes carry the user's age 30 and height 175.
        assertArrayEquals(intArrayOf(0x37, 1, 1, 30, 175), scale.profile)
    }

    @Test
    fun historyIsReadAndDeleted() {
        connect()
        val now = System.currentTimeMillis() / 1000
        scale.history.add(TorreScale.Record(now - 3600, 70.2, 480, 65))
        scale.history.add(TorreScale.Record(now - 60, 70.4, 470, 0))
        controller.getHistoryData(events.history, result())
        events.await("monitorHistoryEnd")
        assertEquals(listOf("monitorHistoryData 7020/480/65/Unit_KG", "monitorHistoryData 7040/470/0/Unit_KG"),
            events.named("monitorHistoryData"))
        controller.deleteHistoryData(result())
        events.await("sent")
        // After the delete is acknowledged, the scale holds no records.
        assertTrue(scale.history.isEmpty())
    }

    @Test
    fun historyDropsUnsetClocksAndTheWeighingJustReported() {
        connect()
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        scale.weigh(70.0, 500, 0)
        events.await("monitorLockData")
        val now = System.currentTimeMillis() / 1000
        // A record with a clock of 0 counts as unset and is dropped.
        scale.history.add(TorreScale.Record(0, 65.0, 400, 0))
        // Same time, weight and impedance as the weighing just locked, so it counts as that
        // weighing and is dropped.
        scale.history.add(TorreScale.Record(now, 70.0, 500, 0))
        scale.history.add(TorreScale.Record(now - 3600, 70.0, 500, 0))
        controller.getHistoryData(events.history)
        events.await("monitorHistoryEnd")
        // Only the hour-old record passes both filters and is reported.
        assertEquals(listOf("monitorHistoryData 7000/500/0/Unit_KG"), events.named("monitorHistoryData"))
    }

    @Test
    fun aScaleWithoutHistoryIsNotAsked() {
        connect()
        device.deviceFuncType = 0x03
        controller.getHistoryData(events.history, result())
        settle()
        // With function type 0x03 the controller must not write F200 at all.
        assertFalse(sent().contains("F200"))
    }

    @Test
    fun batteryAndDeviceInformationAreRead() {
        connect()
        controller.readDeviceBattery(events.deviceInfo)
        // Battery level 80 is reported with 0 as its second figure and is also stored on the
        // device model.
        assertEquals("readDevicePower 80 0", events.await("readDevicePower"))
        assertEquals(80, device.devicePower)
        scale.battery = 0
        controller.readDeviceBattery(events.deviceInfo)
        settle()
        // A battery level of 0 is reported as -1 for both figures.
        assertEquals("readDevicePower -1 -1", events.named("readDevicePower").last())
        controller.readDeviceInfo(events.deviceInfo)
        events.await("readDeviceInfoComplete")
        // The model, serial, firmware, hardware and software strings are all copied onto the
        // device model.
        assertEquals(listOf("CF-1", "SN0002", "F2.0", "H2.0", "S2.0"),
            listOf(device.modelNumber, device.serialNumber, device.firmwareVersion, device.hardwareVersion, device.softwareVersion))
    }

    @Test
    fun wifiIsSetUpWhenTheNetworkIsInRange() {
        connect(wifi = true)
        val wifi = events.of(PPConfigWifiInfoInterface::class.java)
        scale.networks.add("Home")
        // The setup must take more than one written frame, and the scale must rebuild the exact
        // SSID and password from them.
        controller.configWifiData("Home", "a rather long secret password", wifi, result())
        settle()
        // Success reports the scale's serial number together with its address.
        assertEquals("monitorConfigSn SN0002 $mac", events.await("monitorConfigSn"))
        assertEquals("Home", scale.wifiSsid)
        assertEquals("a rather long secret password", scale.wifiPassword)
        assertTrue(scale.written.size > 1)
        controller.getWiFiParmameters(wifi)
        // Reading the parameters back returns both the password and the SSID.
        assertEquals("monitorConfigPassword a rather long secret password $mac", events.await("monitorConfigPassword"))
        assertEquals("monitorConfigSsid Home $mac", events.named("monitorConfigSsid").last())
        controller.getDeviceDomain(wifi)
        events.await("getDeviceDomainSuccess")
    }

    @Test
    fun wifiSetupFailsForAnUnknownNetworkOrNoName() {
        connect(wifi = true)
        val wifi = events.of(PPConfigWifiInfoInterface::class.java)
        controller.configWifiData("Elsewhere", "pw", wifi)
        settle()
        // A network missing from the scale's list fails as a router error.
        assertEquals("monitorConfigFail CONFIG_STATE_ROUTER_FAIL", events.await("monitorConfigFail"))
        val written = scale.written.size
        // An empty SSID must fail as another error without writing any frame, which the frame
        // count taken above confirms.
        controller.configWifiData("", "pw", wifi)
        settle()
        assertEquals("monitorConfigFail CONFIG_STATE_OTHER_FAIL", events.named("monitorConfigFail").last())
        assertEquals(written, scale.written.size)
        controller.sendDeleteWifiConfig(wifi)
        controller.getWiFiParmameters(wifi)
        // After the config is deleted the reported SSID is empty, leaving two spaces before the
        // address.
        assertEquals("monitorConfigSsid  $mac", events.await("monitorConfigSsid"))
    }

    @Test
    fun serverDomainAndIpAreChanged() {
        connect(wifi = true)
        val wifi = events.of(PPConfigWifiInfoInterface::class.java)
        controller.sendModifyServerDomain("http://scale.example.org", wifi)
        events.await("monitorModifyServerDomainSuccess")
        // The scheme prefix is dropped before the domain is stored.
        assertEquals("scale.example.org", scale.serverDomain)
        controller.sendModifyServerIp("10.0.0.2", wifi)
        events.await("monitorModifyServerIpSuccess")
        assertEquals("10.0.0.2", scale.serverIp)
        controller.getDeviceDomain(wifi)
        assertEquals("getDeviceDomainSuccess scale.example.org", events.await("getDeviceDomainSuccess"))
    }

    @Test
    fun resetAndFirmwareUpdateAreAnswered() {
        connect(wifi = true)
        controller.sendResetDevice(events.of(PPDeviceSetInfoInterface::class.java), result())
        events.await("monitorResetStateSuccess")
        // Refusing that code turns the reset answer into a failure.
        scale.refusing.add("F9")
        controller.sendResetDevice(events.of(PPDeviceSetInfoInterface::class.java), result())
        events.await("monitorResetStateFail")
        controller.startUserOTA(result(), events.of(OnOTAStateListener::class.java))
        events.await("onStartUpdate")
        assertTrue(scale.updateRequested)
        scale.refusing.add("EF")
        controller.startUserOTA(null, events.of(OnOTAStateListener::class.java))
        // A refused user update fails with code 1, even when no send callback is given.
        assertEquals("onUpdateFail 1", events.await("onUpdateFail"))
        controller.startTestOTA(result())
        events.await("sent")
        // The test update is a plain send, and its effect is the scale's test flag.
        assertTrue(scale.testUpdateRequested)
    }

    @Test
    fun sendsFailWithoutAWriteTargetOrWhenTheLinkIsGone() {
        controller = PPBlutoothPeripheralAppleController()
        controller.syncUnit(PPUnitType.Unit_KG, PPUserModel(), result())
        // A controller that never connected has no write target, so the send reports PP_SEND_FAIL.
        assertEquals("sent PP_SEND_FAIL", events.await("sent"))
        connect(wifi = true)
        scale.leave()
        controller.configWifiData("Home", "pw", events.of(PPConfigWifiInfoInterface::class.java))
        settle()
        // With the link gone, the Wi-Fi setup ends as a password error.
        assertEquals("monitorConfigFail CONFIG_STATE_PASSWORD_ERR", events.await("monitorConfigFail"))
    }

    @Test
    fun disconnectingLeavesWifiModeThenDrops() {
        connect()
        controller.disConnect()
        settle()
        events.await("state PPBleWorkStateDisconnected")
        // The last frame written before the link drops must be F300.
        assertEquals("F300", sent().last())
        assertFalse(scale.isConnected)
    }
}
