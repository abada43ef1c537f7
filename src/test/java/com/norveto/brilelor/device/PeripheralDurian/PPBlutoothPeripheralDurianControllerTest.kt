/*
 * Connects a Durian controller to a CfScale in start() and waits for PPBleWorkStateWritable before
 * registering the data listener, so each test begins on a writable link. Weighings arrive as
 * notifications. History, deletion, clock and unit go through calls whose PPBleSendResultCallBack
 * logs a "sent" line, and settle() covers the steps where no "sent" is awaited.
 */
package com.norveto.brilelor.device.PeripheralDurian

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

/** The Durian scales: weighing by notification, history, clock and the user's unit and profile. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralDurianControllerTest {
    private val mac = "AA:BB:CC:DD:EE:55"
    private val events = ScaleEvents()
    private lateinit var scale: CfScale
    private lateinit var controller: PPBlutoothPeripheralDurianController

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = CfScale("Durian", mac).also { it.advertise() }
        controller = PPBlutoothPeripheralDurianController()
        controller.startConnect(PPDeviceModel("Durian", mac).apply { deviceFuncType = 0x0B }, events.state)
        events.await("state PPBleWorkStateWritable")
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
    }

    private fun result() = PPBleSendResultCallBack { events.calls.add("sent $it") }

    @Test
    fun aWeighingArrivesByNotification() {
        scale.weigh(77.7, 0, 0)
        assertEquals("monitorLockData 7770/0/0/Unit_KG $mac", events.await("monitorLockData"))
    }

    @Test
    fun historyClockAndUnit() {
        // A 66.0 kg record, 600 seconds old, with 300 as its second value, comes back as
        // 6600/300/0.
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000 - 600, 66.0, 300, 0))
        controller.getHistoryData(events.history)
        events.await("monitorHistoryEnd")
        assertEquals(listOf("monitorHistoryData 6600/300/0/Unit_KG"), events.named("monitorHistoryData"))
        // Deletion is awaited through its callback before the scale's history is checked empty.
        controller.deleteHistoryData(result())
        events.await("sent")
        assertTrue(scale.history.isEmpty())
        controller.syncTime(result())
        settle()
        assertTrue(scale.clock[0] > 2024)
        // Unit_LB reaches the scale as 1, and age 25 and height 180 fill the profile's last two
        // places after 0x37.
        controller.syncUnit(PPUnitType.Unit_LB, PPUserModel().apply { age = 25; userHeight = 180; sex = PPUserGender.PPUserGenderMale }, result())
        settle()
        assertEquals(1, scale.unit)
        assertArrayEquals(intArrayOf(0x37, 0, 1, 25, 180), scale.profile)
    }
}
