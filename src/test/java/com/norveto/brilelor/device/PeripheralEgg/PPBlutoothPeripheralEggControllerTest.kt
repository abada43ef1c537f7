/*
 * Exercises an Egg kitchen-scale controller with a KitchenScale, either connected by startConnect
 * or hearing its advertising through ScaleEvents.listen. Readings reach a
 * FoodScaleDataChangeListener proxy and are recorded as grams, unit label and mac. Zero, buzzer
 * and unit commands go over the link, with their results logged by result().
 */
package com.norveto.brilelor.device.PeripheralEgg

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.KitchenScale

/** The Egg kitchen scales: readings by notification or advertising, zero, buzzer, unit. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralEggControllerTest {
    private val mac = "AA:BB:CC:DD:EE:91"
    private val events = ScaleEvents()
    private lateinit var scale: KitchenScale
    private val controller by lazy { PPBlutoothPeripheralEggController() }
    private val device = PPDeviceModel("Egg", mac)

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = KitchenScale("Egg", mac).also { it.advertise() }
        controller.registDataChangeListener(events.of(FoodScaleDataChangeListener::class.java))
    }

    private fun connect() {
        controller.startConnect(device, events.state)
        events.await("state PPBleWorkStateWritable")
    }

    private fun result() = PPBleSendResultCallBack { events.calls.add("sent $it") }

    @Test
    fun aReadingArrivesByNotification() {
        connect()
        scale.put(250.0)
        assertEquals("monitorLockData 250.0 g PPUnitG $mac", events.await("monitorLockData"))
        // The one process reading expected is half the locked one: 125.0 for 250.0.
        assertEquals("monitorProcessData 125.0 g PPUnitG $mac", events.named("monitorProcessData").single())
    }

    @Test
    fun aReadingArrivesInTheAdvertisingAndABrokenFrameIsDropped() {
        controller.deviceModel = device
        ScaleEvents.listen(controller)
        scale.broadcasting = true
        scale.put(12.3)
        assertEquals("monitorLockData 12.3 g PPUnitG $mac", events.await("monitorLockData"))
        events.calls.clear()
        val frame = scale.frame(40.0, "00")
        // Flips the lowest bit of the frame's last byte and rewrites it as two upper-case hex
        // digits, so 3C becomes 3D and only that byte is wrong. The response is then built as
        // 12FF, the mac without colons, and the frame.
        val wrongXor = "%02X".format(frame.takeLast(2).toInt(16) xor 1)
        controller.onSearchResponse("12FF" + mac.replace(":", "") + frame.dropLast(2) + wrongXor)
        settle()
        Thread.sleep(50)
        settle()
        assertTrue(events.named("monitorLockData").isEmpty())
    }

    @Test
    fun zeroingLeavesTheRestBelowZero() {
        connect()
        scale.put(250.0)
        events.await("monitorLockData")
        // Zeroing with 250.0 g on the scale makes that the new zero, so a later 200.0 g load is
        // expected as -50.0.
        controller.toZeroKitchenScale(result())
        assertEquals("sent PP_SEND_SUCCESS", events.await("sent"))
        events.calls.clear()
        scale.put(200.0)
        assertEquals("monitorLockData -50.0 g PPUnitG $mac", events.await("monitorLockData"))
    }

    @Test
    fun theBuzzerAndTheUnitAreSwitched() {
        connect()
        // switchBuzzer takes no callback here, and the awaited "sent" of the unit change comes
        // before the buzzer is checked.
        controller.switchBuzzer(false)
        controller.changeKitchenScaleUnit(PPUnitType.PPUnitOZ, result())
        events.await("sent")
        assertFalse(scale.buzzer)
        assertEquals(6, scale.unit)
        scale.put(100.0)
        // After the unit change, the reading keeps its gram value and only its label becomes
        // PPUnitOZ.
        assertEquals("monitorLockData 100.0 g PPUnitOZ $mac", events.await("monitorLockData"))
        // A null unit is expected to put the scale on unit 4.
        controller.changeKitchenScaleUnit(null, result())
        settle()
        assertEquals(4, scale.unit)
    }
}
