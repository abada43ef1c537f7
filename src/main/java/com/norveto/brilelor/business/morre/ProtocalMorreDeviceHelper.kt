/*
 * Reads what a Morre coffee scale sends: its answers as the nutrition scale's
 * (ProtocalKorreDeviceHelper), and on F3 its weighing frames, which fill scaleState and a
 * PPCoffeeScaleDataModel for coffeeScaleDataChangeListener. A frame is 28 bytes: the two state
 * bytes (KorreHelper.updateMeasureState), weight LE2 (0.1 g), sign (01 at or above zero, 00 below),
 * timer status, unit code, mode, stage, step (PPMorreState, by place), timer LE2 (s), then LE2 in
 * tenths: water poured (g), flow rate (g/s), coffee, cup, coffee liquid and removed weights (g),
 * water-to-coffee ratio, extraction (%).
 */
package com.norveto.brilelor.business.morre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.BrileLorStateWeightType
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.CoffeeScaleDataChangeListener
import com.norveto.brilelor.business.korre.KorreHelper
import com.norveto.brilelor.business.korre.ProtocalKorreDeviceHelper
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.PPCoffeeScaleDataModel

class ProtocalMorreDeviceHelper : ProtocalKorreDeviceHelper() {

    companion object {
        private val instance1: ProtocalMorreDeviceHelper by lazy { ProtocalMorreDeviceHelper() }

        fun getInstance(): ProtocalMorreDeviceHelper = instance1
    }

    /** The scale's state as its last frame told it. */
    val scaleState = PPFoodScaleState()
    var coffeeScaleDataChangeListener: CoffeeScaleDataChangeListener? = null

    override fun protocoDataF3(data: String) {
        if (data.length < 56) {
            Logger.e("Morre F3 too short: $data")
            return
        }
        val bytes = ByteUtil.hexToByte(data.substring(0, 4))
        KorreHelper.updateMeasureState(bytes[0], bytes[1], scaleState)
        val tenths = (0 until 8).map { KorreHelper.getWeightKgInt(data.substring(24 + it * 4, 28 + it * 4)) / 10.0 }
        val model = PPCoffeeScaleDataModel()
        model.weight = KorreHelper.getWeightKgInt(data.substring(4, 8)) / 10.0
        model.isPlus = data.substring(8, 10) != "00"
        model.weightStatus = if (scaleState.weightType == BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK) {
            PPMorreState.PPWeightStatus.STABLE
        } else {
            PPMorreState.PPWeightStatus.REAL_TIME
        }
        model.timerStatus = state(PPMorreState.PPTimerStatus.values(), data.substring(10, 12))
        model.unit = KorreHelper.getPpUnitType(data) ?: PPUnitType.PPUnitG
        model.currentMode = state(PPMorreState.PPCoffeeCurrentMode.values(), data.substring(14, 16))
        model.coffeeStage = state(PPMorreState.PPCoffeeStage.values(), data.substring(16, 18))
        model.coffeeStageSubMode = state(PPMorreState.PPCoffeeStageSubMode.values(), data.substring(18, 20))
        model.timerDuration = KorreHelper.getWeightKgInt(data.substring(20, 24))
        model.totalWaterWeight = tenths[0]
        model.flowRate = tenths[1]
        model.coffeeWeight = tenths[2]
        model.cupWeight = tenths[3]
        model.coffeeLiquidWeight = tenths[4]
        model.removedWeight = tenths[5]
        model.coffeeWaterRatio = tenths[6]
        model.brewRatio = tenths[7]
        coffeeScaleDataChangeListener?.onCoffeeScaleDataReceived(model, deviceModel)
    }

    /** The constant at that place; the first for a place the enum doesn't have. */
    private fun <T> state(values: Array<T>, hex: String): T = values.getOrElse(ByteUtil.hexToTen(hex)) { values[0] }
}
