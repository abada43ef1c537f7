/*
 * Drives a Coconut controller against a CfScale over two transports. One is a link opened by
 * startConnect, over which weighings arrive as notifications and commands go out; the other is
 * advertising heard through ScaleEvents.listen, read with the device model's advLength and
 * macAddressStart. One PPDeviceModel is shared by the link and the assertions, so the fields the
 * test changes on it and the modelNumber the controller fills are seen by both. result() logs send
 * results as "sent" lines, and settle() follows sends with nothing to await.
 */
package com.norveto.brilelor.device.PeripheralCoconut

import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale
import standin.ble.TorreScale

/** The Coconut scales: weighing by notification or advertising, profile and unit, light, history, clock, reset. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralCoconutControllerTest {
    private val mac = "AA:BB:CC:DD:EE:22"
    private val events = ScaleEvents()
    private lateinit var scale: CfScale
    /**
     * Lazy, so the controller is first built in start(), after ScaleEvents.startApp() has run.
     */
    private val controller by lazy { PPBlutoothPeripheralCoconutController() }
    private val device = PPDeviceModel("Coconut", mac).apply { deviceFuncType = 0x0B; advLength = 19; macAddressStart = 7 }

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = CfScale("Coconut", mac).also { it.advertise() }
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
    }

    private fun connect() {
        controller.startConnect(device, events.state)
        events.await("state PPBleWorkStateWritable")
    }

    private fun result() = PPBleSendResultCallBack { events.calls.add("sent $it") }

    @Test
    fun aWeighingArrivesByNotification() {
        connect()
        scale.weigh(80.0, 520, 0)
        assertEquals("monitorLockData 8000/520/0/Unit_KG $mac", events.await("monitorLockData"))
    }

    @Test
    fun aWeighingArrivesInTheAdvertisingOfTheConfiguredLength() {
        controller.deviceModel = device
        ScaleEvents.listen(controller)
        scale.broadcasting = true
        scale.weigh(64.3, 450, 0)
        assertEquals("monitorLockData 6430/450/0/Unit_KG $mac", events.await("monitorLockData"))
        events.calls.clear()
        // With advLength raised to 20, the same weighing must no longer be read. The two settle()
        // calls around a short sleep give a late frame time to arrive before the test checks that
        // none did.
        device.advLength = 20
        scale.weigh(64.3, 450, 0)
        settle()
        Thread.sleep(50)
        settle()
        assertTrue(events.named("monitorLockData").isEmpty())
    }

    @Test
    fun profileAndUnitGoToTheScaleWithTheModeOfItsKind() {
        connect()
        val user = PPUserModel().apply { age = 30; userHeight = 175; sex = PPUserGender.PPUserGenderMale }
        controller.sendSyncUserAndUnitData(PPUnitType.Unit_LB, user, result())
        events.await("sent")
        assertEquals(1, scale.unit)
        // Unit_LB reaches the scale as 1, and age 30 and height 175 fill the profile's last two
        // places after a leading 0x37.
        assertArrayEquals(intArrayOf(0x37, 0, 1, 30, 175), scale.profile)
        user.isPregnantMode = true
        controller.sendSyncUserAndUnitData(PPUnitType.Unit_KG, user, result())
        settle()
        // Pregnant mode changes only the leading value, to 0x38.
        assertEquals(0x38, scale.profile!![0])
        user.isPregnantMode = false
        // With the shared model switched to PPDeviceTypeCA and no user, the profile has a leading
        // 0x00 and zeros for age and height.
        device.deviceType = BrileLorDefine.PPDeviceType.PPDeviceTypeCA
        controller.sendSyncUserAndUnitData(PPUnitType.Unit_KG, null, result())
        settle()
        assertArrayEquals(intArrayOf(0x00, 0, 1, 0, 0), scale.profile)
    }

    @Test
    fun aSolarScaleReportsItsLightIntensity() {
        device.devicePowerType = BrileLorDefine.PPDevicePowerType.PPDevicePowerTypeSolar
        // Power type and light are set before connecting, and 0x1A is expected back as 26.
        scale.light = 0x1A
        connect()
        controller.deviceInfoInterface = events.deviceInfo
        controller.readLightIntensity()
        assertEquals("onLightIntensityChange 26", events.await("onLightIntensityChange"))
    }

    @Test
    fun historyClockResetAndDeviceInformation() {
        connect()
        // A record of 66.0 kg, 600 seconds old, is expected back as 6600/0/0 before
        // monitorHistoryEnd.
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000 - 600, 66.0, 0, 0))
        controller.getHistoryData(events.history)
        events.await("monitorHistoryEnd")
        assertEquals(listOf("monitorHistoryData 6600/0/0/Unit_KG"), events.named("monitorHistoryData"))
        // sendDeleteHistoryData takes no callback, so settle() and the awaited "sent" of
        // sendSyncTime both come before history and clock are checked.
        controller.sendDeleteHistoryData()
        controller.sendSyncTime(result())
        settle()
        events.await("sent")
        assertTrue(scale.history.isEmpty())
        assertTrue(scale.clock[0] > 2024)
        // Unit 3 is set first so the reset can be seen bringing it back to 0.
        scale.unit = 3
        controller.sendResetDevice()
        settle()
        assertEquals(0, scale.unit)
        // readDeviceInfo writes into the shared device model, and CF-1 is read back from it.
        controller.readDeviceInfo(events.deviceInfo)
        events.await("readDeviceInfoComplete")
        assertEquals("CF-1", device.modelNumber)
    }
}
