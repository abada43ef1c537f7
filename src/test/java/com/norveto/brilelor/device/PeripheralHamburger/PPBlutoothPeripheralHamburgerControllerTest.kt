/*
 * Checks that a Hamburger controller reads a broadcasting KitchenScale's advertising only while
 * advLength on its device model, which also gives macAddressStart 7, matches the frame.
 */
package com.norveto.brilelor.device.PeripheralHamburger

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.KitchenScale

/** The Hamburger food scales weigh in their advertising, at the place the device configuration gives. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralHamburgerControllerTest {
    @Test
    fun aReadingArrivesInTheAdvertisingOfTheConfiguredLength() {
        val mac = "AA:BB:CC:DD:EE:94"
        val events = ScaleEvents()
        ScaleEvents.startApp()
        val scale = KitchenScale("Hamburger", mac).apply { broadcasting = true; advertise() }
        val device = PPDeviceModel("Hamburger", mac).apply { advLength = 19; macAddressStart = 7 }
        val controller = PPBlutoothPeripheralHamburgerController()
        controller.deviceModel = device
        controller.registDataChangeListener(events.of(FoodScaleDataChangeListener::class.java))
        ScaleEvents.listen(controller)
        // A load below zero is reported with its sign, as -4.2 g.
        scale.put(-4.2)
        assertEquals("monitorLockData -4.2 g PPUnitG $mac", events.await("monitorLockData"))
        events.calls.clear()
        // Raising advLength to 20 on the same model must stop the next reading. settle() twice
        // around a 50 ms sleep gives a late frame time to show before none is asserted.
        device.advLength = 20
        scale.put(8.0)
        settle()
        Thread.sleep(50)
        settle()
        assertTrue(events.named("monitorLockData").isEmpty())
    }
}
