/*
 * Turns a weight in kg into display text in a unit, keeping the sign apart from Energy's
 * conversion. Both overloads make the value negative when the reading is flagged below zero, and
 * convert it with Energy.toG. They format with format01 for the Point01G accuracy type and with
 * format(unit) for any other type. For lb:oz results the lb and oz parts are made non-negative
 * first, and a single leading minus is added instead.
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.vo.LFFoodScaleGeneral
import kotlin.math.abs

object UnitUtils {
    fun getValue(weight: Double, unit: PPUnitType, isPlus: Boolean, deviceAccuracyType: Int?): String {
        var weights = weight.toFloat()
        if (!isPlus) {
            weights *= -1f
        }
        var unitStr: String
        // deviceAccuracyType is used as an index into values(); null falls back to Point01G's type
        // value, which is then used as that index.
        val type = BrileLorDefine.PPDeviceAccuracyType.values()[deviceAccuracyType
            ?: BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G.type]
        if (type == BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            val wUnit = Energy.toG(weights, unit, type)
            val g = wUnit.format01()
            // Negative values whose formatted text lost the sign get it prefixed again
            if (g == "0.0" || weight == 0.0 || isPlus || g.contains("-")) {
                unitStr = g
            } else {
                unitStr = "-$g"
            }
        } else {
            val wUnit = Energy.toG(weights, unit, type)
            // Both parts are made positive so the minus can be restored once below, in front of
            // the whole text.
            if (wUnit is EnergyUnitLbOz) {
                if (wUnit.oz < 0) {
                    wUnit.oz = abs(wUnit.oz)
                }
                if (wUnit.lb < 0) {
                    wUnit.lb = abs(wUnit.lb)
                }
            }
            val g = wUnit.format(unit)
            if (g == "0.0" || weight == 0.0 || isPlus || g.contains("-")) {
                unitStr = g
            } else {
                unitStr = "-$g"
            }
        }

        return unitStr
    }

    fun getValue(foodScaleGeneral: LFFoodScaleGeneral, deviceModel: PPDeviceModel?): String {
        var weights = foodScaleGeneral.lfWeightKg.toFloat()
        // thanZero equal to 0 marks a reading below zero.
        if (foodScaleGeneral.thanZero == 0) {
            weights *= -1f
        }

        var unitStr: String
        val unit = foodScaleGeneral.unit;
        // Unlike the other overload, no minus is prefixed here, so the sign shows only if format01
        // writes one.
        if (deviceModel?.deviceAccuracyType == BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            val wUnit = Energy.toG(weights, unit, deviceModel?.deviceAccuracyType!!)
            val g = wUnit.format01()
            unitStr = g

        } else {
            // A null model or accuracy type converts as Point01G, but the text is still built with
            // format(unit).
            val wUnit = Energy.toG(weights, unit, deviceModel?.deviceAccuracyType ?: BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G)
            // Only a negative lb or oz part sets isNegative, so other results show a sign only if
            // format writes one.
            var isNegative = false
            if (wUnit is EnergyUnitLbOz) {
                if (wUnit.oz < 0) {
                    wUnit.oz = abs(wUnit.oz)
                    isNegative = true
                }
                if (wUnit.lb < 0) {
                    wUnit.lb = abs(wUnit.lb)
                    isNegative = true
                }
            }
            val g = wUnit.format(unit)
            unitStr = if (isNegative) {
                "-$g"
            } else {
                g
            }
        }

        return unitStr
    }
}
