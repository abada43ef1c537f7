/*
 * Runs LorreDeviceManager against a connected NutritionScale: setting the clock and unit, a round
 * trip for one food, a member's food history before and after the link drops, and a smart firmware
 * update that compares versions. The device model is kept as a field so the update test can set
 * its firmware version before asking for the update.
 */
package com.norveto.brilelor.business.lorre

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ble.NutritionScale
import java.io.File

/** The Lorre nutrition scales through their manager: clock and unit, foods, a member's food history, firmware. */
@RunWith(RobolectricTestRunner::class)
class LorreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:82"
    private val events = ScaleEvents()
    private val manager get() = LorreDeviceManager.getInstance()
    private lateinit var scale: NutritionScale
    private val device = PPDeviceModel("Lorre", mac)

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = NutritionScale("Lorre", mac).also { it.advertise() }
        ScaleEvents.connect(LorreDelegate.getInstanceLorre(), device, events)
    }

    @Test
    fun clockAndUnitAreSet() {
        manager.syncTimeLorre { events.calls.add("time $it") }
        assertEquals("time true", events.await("time"))
        manager.syncUnitLorre(PPUnitType.PPUnitMLWater, PPBleSendResultCallBack { events.calls.add("sent $it") })
        events.await("sent")
        // PPUnitMLWater is expected to arrive on the scale as unit code 7.
        assertEquals(7, scale.unit)
    }

    @Test
    fun aFoodIsSentAndListed() {
        val foods = events.of(PPFoodInfoInterface::class.java)
        manager.syncFoodInfo(PPKorreFoodInfo(0, "rice", 100.0, 130.0), foods)
        events.await("syncFoodInfoSuccess")
        manager.getFoodList(foods)
        // Splitting on the class name and its opening bracket yields one more piece than there are
        // entries, so exactly one food is listed.
        assertEquals(1, events.await("getFoodListSuccess").split("PPKorreFoodInfo(").size - 1)
    }

    @Test
    fun aMembersFoodHistoryFailsWhenItCannotBeAsked() {
        scale.foodHistory.add(NutritionScale.FoodRecord("u1", "m1", System.currentTimeMillis() / 1000, 55.0, 4))
        val history = events.of(PPFoodHistoryDataInterface::class.java)
        manager.syncMemberFoodHistory(PPKorreUserModel("u1", "m1", 0, 0), history)
        events.await("monitorHistoryEnd")
        // The one stored record for u1/m1 gives one history entry before the end callback.
        assertEquals(1, events.named("monitorHistoryData").size)
        // With the scale gone the same request cannot be sent, so it must end in
        // monitorHistoryFail.
        scale.leave()
        manager.syncMemberFoodHistory(PPKorreUserModel("u1", "m1", 0, 0), history)
        events.await("monitorHistoryFail")
    }

    @Test
    fun aSmartUpdateSkipsTheFirmwareTheScaleRuns() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "lorre.bin").apply { writeBytes(byteArrayOf(9, 8)) }
        // The device model now reports F2.0, the same version passed next, so the update completes
        // without any firmware reaching the scale.
        device.firmwareVersion = "F2.0"
        manager.startSmartDFU(file.path, "F2.0", events.of(OnDFUStateListener::class.java))
        events.await("onDfuSucess")
        assertNull(scale.firmware)
        events.calls.clear()
        // A different version, F2.1, makes the update write both file bytes, read back as 0908.
        manager.startSmartDFU(file.path, "F2.1", events.of(OnDFUStateListener::class.java))
        events.await("onDfuSucess")
        assertEquals("0908", scale.firmware)
    }
}
