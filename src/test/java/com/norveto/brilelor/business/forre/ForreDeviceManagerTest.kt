/*
 * Connects a Forre scale that needs authorisation through the Forre peripheral controller, then
 * drives the singleton ForreDeviceManager for weighing and its delegate for history. Each test
 * starts a fresh app and an advertising TorreScale, and waits for the mtu event before going on,
 * so the link is usable before any manager call.
 */
package com.norveto.brilelor.business.forre

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.device.PeripheralForre.PPBlutoothPeripheralForreController
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.TorreScale

/** The Forre scales: authorised link, weighing, measuring and history. */
@RunWith(RobolectricTestRunner::class)
class ForreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:88"
    private val events = ScaleEvents()
    /**
     * A getter, so each use returns whatever getInstance holds at that moment rather than a value
     * captured when the test object was built.
     */
    private val manager get() = ForreDeviceManager.getInstance()
    private lateinit var scale: TorreScale

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = TorreScale("Forre", mac).apply { family = "Forre"; advertise() }
        PPBlutoothPeripheralForreController().startConnect(PPDeviceModel("Forre", mac).apply { needAuth = true }, events.state)
        events.await("mtu")
    }

    @Test
    fun anAuthorisedScaleWeighs() {
        // The authorised connect must have written exactly two C-prefixed frames, C0 and then C2.
        assertEquals(listOf("C0", "C2"), scale.written.map { it.hex().take(2) }.filter { it.startsWith("C") })
        manager.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        manager.startMeasure(PPBleSendResultCallBack { events.calls.add("measure $it") })
        assertEquals("measure PP_SEND_SUCCESS", events.await("measure"))
        scale.weigh(81.0, 0, 0)
        // 81.0 kg is reported in hundredths as 8100, and both extra figures are 0.
        assertEquals("monitorLockData 8100/0/0/Unit_KG $mac", events.await("monitorLockData"))
    }

    @Test
    fun historyIsRead() {
        scale.memberId = "m9"
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000, 73.3, 512, 0))
        // getHistory is passed null, so the records are observed through the history interface set
        // on the helper here.
        manager.getDeviceHelper()!!.historyDataInterface = events.history
        manager.getDelegate().getHistory(null)
        events.await("monitorHistoryEnd")
        assertEquals(listOf("monitorHistoryData 7330/512/0/Unit_KG"), events.named("monitorHistoryData"))
    }
}
