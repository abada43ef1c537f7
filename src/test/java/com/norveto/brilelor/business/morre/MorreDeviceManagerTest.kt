/*
 * Drives MorreDeviceManager against a connected NutritionScale and captures coffee frames through
 * a listener set on the manager's device helper. The brew test has the scale push two frames and
 * checks how they decode into PPCoffeeScaleDataModel values and into the helper's scaleState. The
 * other tests cover clock, unit, zero, food management, deleting foods and an update whose file is
 * missing.
 */
package com.norveto.brilelor.business.morre

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.BrileLorStatePowerType
import com.dornenex.ppbase.vo.PPNutritionalScaleMode
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.CoffeeScaleDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.vo.PPCoffeeScaleDataModel
import com.norveto.brilelor.vo.PPKorreFoodInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.NutritionScale

/** The Morre coffee scales through their manager: the brew's state and figures, clock, unit, foods, firmware. */
@RunWith(RobolectricTestRunner::class)
class MorreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:83"
    private val events = ScaleEvents()
    private val manager get() = MorreDeviceManager.getInstance()
    private lateinit var scale: NutritionScale
    /**
     * Filled by the listener installed in start, in the order the frames arrive.
     */
    private val brews = mutableListOf<PPCoffeeScaleDataModel>()

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = NutritionScale("Morre", mac).also { it.advertise() }
        ScaleEvents.connect(MorreDelegate.getInstanceMorre(), PPDeviceModel("Morre", mac), events)
        // Replaces the helper's coffee listener, so each decoded frame is appended to brews
        // instead of going through ScaleEvents.
        manager.getDeviceHelper()!!.coffeeScaleDataChangeListener = object : CoffeeScaleDataChangeListener {
            override fun onCoffeeScaleDataReceived(coffeeScaleData: PPCoffeeScaleDataModel, deviceModel: PPDeviceModel?) {
                brews.add(coffeeScaleData)
            }
        }
    }

    @Test
    fun aBrewsFiguresAndTheScalesStateArrive() {
        // Unit code 4 on the scale is expected to come back as PPUnitG in the brew.
        scale.unit = 4
        scale.coffee(0x05, 0x01, 215.4, 1, 2, 1, 2, 95, 200.0, 3.5, 15.0, 300.0, 180.2, 0.0, 13.3, 20.5)
        val helper = manager.getDeviceHelper()!!
        // The listener gives nothing to await, so both polling loops share this one five-second
        // deadline and settle in steps of 10.
        val end = System.currentTimeMillis() + 5000
        while (brews.isEmpty() && System.currentTimeMillis() < end) settle(10)
        // single fails if the frame produced no brew or more than one.
        val brew = brews.single()
        assertEquals(listOf(215.4, 200.0, 3.5, 15.0, 300.0, 180.2, 0.0, 13.3, 20.5), listOf(brew.weight, brew.totalWaterWeight,
            brew.flowRate, brew.coffeeWeight, brew.cupWeight, brew.coffeeLiquidWeight, brew.removedWeight, brew.coffeeWaterRatio, brew.brewRatio))
        assertEquals(listOf(PPMorreState.PPWeightStatus.STABLE, PPMorreState.PPTimerStatus.RUNNING, PPMorreState.PPCoffeeCurrentMode.ESPRESSO,
            PPMorreState.PPCoffeeStage.BREWING, PPMorreState.PPCoffeeStageSubMode.POURING, PPUnitType.PPUnitG, 95, true),
            listOf(brew.weightStatus, brew.timerStatus, brew.currentMode, brew.coffeeStage, brew.coffeeStageSubMode, brew.unit, brew.timerDuration, brew.isPlus))
        // The first frame also puts the helper into food mode.
        assertEquals(PPNutritionalScaleMode.PPNutritionalScaleModeFood, helper.scaleState.scaleMode)
        // A second frame with different leading values and a negative weight must switch the power
        // state off and report real-time weight, an idle timer and no plus flag.
        scale.coffee(0x00, 0x40, -2.0, 9, 0, 0, 0, 0)
        while (brews.size < 2 && System.currentTimeMillis() < end) settle(10)
        assertEquals(BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF, helper.scaleState.powerType)
        assertEquals(listOf(PPMorreState.PPWeightStatus.REAL_TIME, PPMorreState.PPTimerStatus.IDLE, false),
            listOf(brews[1].weightStatus, brews[1].timerStatus, brews[1].isPlus))
    }

    @Test
    fun clockUnitZeroAndFoodManagementReachTheScale() {
        manager.syncTimeMorre { events.calls.add("time $it") }
        assertEquals("time true", events.await("time"))
        manager.syncUnitMorre(PPUnitType.PPUnitFL_OZ_WATER, PPBleSendResultCallBack { events.calls.add("sent $it") })
        events.await("sent")
        manager.toZero()
        manager.startFoodManager()
        settle()
        // FL_OZ_WATER arrives as unit code 9, and the one toZero raises the zero count to 1.
        assertEquals(listOf(9, 1), listOf(scale.unit, scale.zeroed))
        assertTrue(scale.foodManaging)
        manager.endFoodManager()
        settle()
        assertFalse(scale.foodManaging)
    }

    @Test
    fun aFoodIsSentAndDeleted() {
        val foods = events.of(PPFoodInfoInterface::class.java)
        manager.syncFoodInfo(PPKorreFoodInfo(4, "beans", 100.0, 400.0), foods)
        events.await("syncFoodInfoSuccess")
        // Removing all foods is reported through the per-food deleteFoodSuccess callback.
        manager.deleteAllFood(foods)
        events.await("deleteFoodSuccess")
        assertTrue(scale.foods.isEmpty())
    }

    @Test
    fun anUpdateWithoutItsFileFails() {
        manager.startDFU("/no/such/firmware.bin", events.of(OnDFUStateListener::class.java))
        // A path with no file behind it fails, with file given as the reason.
        assertEquals("onDfuFail file", events.await("onDfuFail"))
    }
}
