/*
 * Checks that a Grapes controller, given only a device model and registered with
 * ScaleEvents.listen, reads a broadcasting KitchenScale's advertising into a
 * FoodScaleDataChangeListener.
 */
package com.norveto.brilelor.device.PeripheralGrapes

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.KitchenScale

/** The Grapes kitchen scales weigh in their advertising. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralGrapesControllerTest {
    @Test
    fun aReadingArrivesInTheAdvertising() {
        val mac = "AA:BB:CC:DD:EE:93"
        val events = ScaleEvents()
        ScaleEvents.startApp()
        val scale = KitchenScale("Grapes", mac).apply { broadcasting = true; advertise() }
        val controller = PPBlutoothPeripheralGrapesController()
        controller.deviceModel = PPDeviceModel("Grapes", mac)
        controller.registDataChangeListener(events.of(FoodScaleDataChangeListener::class.java))
        ScaleEvents.listen(controller)
        // Unit 5 is set on the scale before the load, and the reading keeps 1000.0 g while its
        // label becomes PPUnitLBOZ.
        scale.unit = 5
        scale.put(1000.0)
        assertEquals("monitorLockData 1000.0 g PPUnitLBOZ $mac", events.await("monitorLockData"))
    }
}
