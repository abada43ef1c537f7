/*
 * Checks how DataDispatcher turns frames built by CfScale into PPDataChangeListener calls for a
 * given PPDeviceModel. The listener is a recorder from ScaleEvents whose calls list holds each
 * method name with weight, impedance, heart rate, unit and address. Each test calls
 * ScaleEvents.settle before it reads what the listener got.
 */
package brilelor.data

import com.dornenex.ppbase.BrileLorDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale

/** How the dispatcher routes CE/CF frames by the scale's kind and by the stream they come on. */
@RunWith(RobolectricTestRunner::class)
class DataDispatcherTest {
    private val mac = "AA:BB:CC:DD:EE:99"
    private val events = ScaleEvents()
    private val frames = CfScale("Frames", mac)
    private val dispatcher = DataDispatcher()

    @Before
    fun start() {
        // startApp runs before each test binds the recorder to the dispatcher.
        ScaleEvents.startApp()
        dispatcher.dataChangeListener = events.of(PPDataChangeListener::class.java)
    }

    @Test
    fun aResultTheScaleCalculatedGoesOutAsSuch() {
        // A device marked as calculating in the scale sends its result out whole: 59.0 kg with
        // impedance 420 comes back as weight 5900 and impedance 420.
        val device = PPDeviceModel("Frames", mac).apply { deviceFuncType = 0x03; deviceCalcuteType = PPDeviceCalcuteType.PPDeviceCalcuteTypeInScale }
        var result: PPBodyFatInScaleVo? = null
        // Delegating to the recorder keeps every other callback recording, while only the in-scale
        // result is captured here.
        dispatcher.dataChangeListener = object : PPDataChangeListener by events.of(PPDataChangeListener::class.java) {
            override fun monitorLockDataByCalculateInScale(bodyFatInScaleVo: PPBodyFatInScaleVo?) {
                result = bodyFatInScaleVo
            }
        }
        dispatcher.dispatchPrimary(frames.frame(59.0, 420, 0, "00"), device)
        ScaleEvents.settle()
        assertEquals("5900/420", result!!.bodyBaseModel.let { "${it.weight}/${it.impedance}" })
    }

    @Test
    fun framesSentAgainReportAReadingTheKeptResultOrAFailure() {
        val device = PPDeviceModel("Frames", mac)
        dispatcher.heartRate = 71
        // These values are filled in by the dispatcher: the frames carry impedance 0, yet the lock
        // data reports 430 and 71.
        dispatcher.impedance = 430
        // The frame ending in "01" gives process data with zero extras; the "00" frame at 61.0
        // gives lock data; the "00" frame at weight 0 gives monitorDataFail.
        dispatcher.dispatchSecondary(frames.frame(30.0, 0, 0, "01"), device)
        dispatcher.dispatchSecondary(frames.frame(61.0, 0, 0, "00"), device)
        dispatcher.dispatchSecondary(frames.frame(0.0, 0, 0, "00"), device)
        ScaleEvents.settle()
        assertEquals(
            listOf("monitorProcessData 3000/0/0/Unit_KG $mac", "monitorLockData 6100/430/71/Unit_KG $mac", "monitorDataFail 0/430/71/Unit_KG $mac"),
            events.calls.toList()
        )
    }
}
