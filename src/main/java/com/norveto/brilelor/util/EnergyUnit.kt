/*
 * A food-scale weight in a display unit (EnergyUnit, lb:oz as EnergyUnitLbOz) and the conversions
 * from grams that Energy.toG chooses (EnergyStruct). Milk is taken at 1.03 g/ml. Each conversion
 * gives its number of decimals; a scale of 0.1 g accuracy (Point01G) shows one more.
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.vo.PPUnitType
import java.util.Locale

open class EnergyUnit(val value: Float, val unit: PPUnitType, val decimals: Int = 1) {
    /** The number with one decimal (a zero without a sign). */
    open fun format01(): String = String.format(Locale.US, "%.1f", value + 0f)

    /** The number with the decimals of its conversion. */
    open fun format(unit: PPUnitType): String = String.format(Locale.US, "%.${decimals}f", value + 0f)
}

class EnergyUnitLbOz(var lb: Int, var oz: Float, decimals: Int) : EnergyUnit(lb * 16 + oz, PPUnitType.PPUnitLBOZ, decimals) {
    override fun format01(): String = "$lb:" + String.format(Locale.US, "%.1f", oz)

    override fun format(unit: PPUnitType): String = "$lb:" + String.format(Locale.US, "%.${decimals}f", oz)
}

class EnergyStruct(private val grams: Float) {
    private fun decimals(base: Int, accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        if (accuracyType == BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) base + 1 else base

    fun toMlWater() = EnergyUnit(grams, PPUnitType.PPUnitMLWater)

    fun toMlMilk(accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        EnergyUnit(grams / MILK_DENSITY, PPUnitType.PPUnitMLMilk, decimals(0, accuracyType))

    fun toFlOzWater(accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        EnergyUnit(grams / ML_PER_FL_OZ, PPUnitType.PPUnitFL_OZ_WATER, decimals(2, accuracyType))

    fun toFlOzMilk(accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        EnergyUnit(grams / MILK_DENSITY / ML_PER_FL_OZ, PPUnitType.PPUnitFL_OZ_MILK, decimals(2, accuracyType))

    fun toOz(decimals: Int, accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        EnergyUnit(grams / G_PER_OZ, PPUnitType.PPUnitOZ, decimals(decimals, accuracyType))

    fun toLb(accuracyType: BrileLorDefine.PPDeviceAccuracyType) =
        EnergyUnit(grams / G_PER_OZ / 16, PPUnitType.Unit_LB, decimals(3, accuracyType))

    /** Whole pounds and the ounces left over, both with the sign of the weight. */
    fun toLbOz(accuracyType: BrileLorDefine.PPDeviceAccuracyType): EnergyUnitLbOz {
        val oz = grams / G_PER_OZ
        val lb = (oz / 16).toInt()
        return EnergyUnitLbOz(lb, oz - lb * 16, decimals(1, accuracyType))
    }

    companion object {
        const val G_PER_OZ = 28.349523f
        const val ML_PER_FL_OZ = 29.57353f
        const val MILK_DENSITY = 1.03f
    }
}
