/*
 * Takes Banana weighings from advertising alone. The test never connects; it sets a device model
 * and registers the controller with ScaleEvents.listen, or feeds onSearchResponse directly.
 * Results reach the PPDataChangeListener proxy from events.of, and each assertion compares the
 * text ScaleEvents records for a callback.
 */
package com.norveto.brilelor.device.PeripheralBanana

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale

/** The Banana scales weigh in their advertising only. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralBananaControllerTest {
    private val mac = "AA:BB:CC:DD:EE:33"
    private val events = ScaleEvents()

    @Before
    fun start() {
        ScaleEvents.startApp()
    }

    @Test
    fun readingsAndTheResultComeFromTheAdvertising() {
        val scale = CfScale("Banana", mac).apply { broadcasting = true; advertise() }
        val controller = PPBlutoothPeripheralBananaController()
        controller.deviceModel = PPDeviceModel("Banana", mac).apply { deviceFuncType = 0x03 }
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        ScaleEvents.listen(controller)
        scale.weigh(55.5, 400, 72)
        // The heart-rate frame is reported as lock data too, before the locked result.
        assertEquals("monitorLockData 5550/400/72/Unit_KG $mac", events.await("monitorLockData", count = 2))
        // The first process reading expected, 2775, is half the final 5550.
        assertEquals("monitorProcessData 2775/0/0/Unit_KG $mac", events.named("monitorProcessData")[0])
    }

    @Test
    fun aFrameWithAWrongCheckByteIsDropped() {
        val controller = PPBlutoothPeripheralBananaController()
        controller.deviceModel = PPDeviceModel("Banana", mac).apply { deviceFuncType = 0x03 }
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        val frame = CfScale("Banana", mac).frame(55.5, 400, 0, "00")
        // The first response replaces the frame's last byte with 00 and must be dropped. The
        // second puts a shorter prefix before the unchanged frame and is the one read, so exactly
        // one lock reading is expected.
        controller.onSearchResponse("12FFAABBCCDDEE33" + frame.dropLast(2) + "00")
        controller.onSearchResponse("12FFAABBCCDD" + frame)
        events.await("monitorLockData")
        assertEquals(1, events.named("monitorLockData").size)
        assertTrue(events.named("monitorLockData")[0].startsWith("monitorLockData 5550/400"))
    }
}
