/*
 * Runs a Fish kitchen-scale controller against a KitchenScale, once over a link opened by
 * startConnect and once from advertising heard through ScaleEvents.listen. The shared device model
 * gives advLength 19 and macAddressStart 7, and the advertising test expects the reading found at
 * those settings.
 */
package com.norveto.brilelor.device.PeripheralFish

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.KitchenScale

/** The Fish kitchen scales: readings by notification or at the configured place of the advertising, zero, buzzer, unit. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralFishControllerTest {
    private val mac = "AA:BB:CC:DD:EE:92"
    private val events = ScaleEvents()
    private lateinit var scale: KitchenScale
    private val controller by lazy { PPBlutoothPeripheralFishController() }
    private val device = PPDeviceModel("Fish", mac).apply { advLength = 19; macAddressStart = 7 }

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = KitchenScale("Fish", mac).also { it.advertise() }
        controller.registDataChangeListener(events.of(FoodScaleDataChangeListener::class.java))
    }

    @Test
    fun commandsAndReadingsGoOverTheLink() {
        controller.startConnect(device, events.state)
        events.await("state PPBleWorkStateWritable")
        val result = PPBleSendResultCallBack { events.calls.add("sent $it") }
        // Unit and buzzer commands go out before any weighing, and zeroing only after the first
        // lock reading. The 30.0 g load on the scale at that moment is expected as its tare.
        controller.changeKitchenScaleUnit(PPUnitType.PPUnitFL_OZ_MILK, result)
        controller.switchBuzzer(false, result)
        scale.put(30.0)
        events.await("monitorLockData")
        controller.toZeroKitchenScale(result)
        events.await("sent")
        // The scale is expected on unit 10, and the last reading keeps 30.0 g under the label
        // PPUnitFL_OZ_MILK.
        assertEquals(10, scale.unit)
        assertFalse(scale.buzzer)
        assertEquals(30.0, scale.tare, 0.0)
        assertEquals("monitorLockData 30.0 g PPUnitFL_OZ_MILK $mac", events.named("monitorLockData").last())
    }

    @Test
    fun aReadingIsTakenFromTheAdvertisingAfterTheMac() {
        controller.deviceModel = device
        ScaleEvents.listen(controller)
        scale.broadcasting = true
        scale.put(75.5)
        assertEquals("monitorLockData 75.5 g PPUnitG $mac", events.await("monitorLockData"))
    }
}
