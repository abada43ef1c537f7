/*
 * Converts a weight given in grams into the requested food-scale unit by wrapping it in
 * EnergyStruct and choosing the matching conversion. Units not listed come back unchanged, tagged
 * with the given type. Water in millilitres is the only conversion that ignores the accuracy type.
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.vo.PPUnitType

object Energy {

    @JvmStatic
    fun toG(value: Float, type: PPUnitType, accuracyType: BrileLorDefine.PPDeviceAccuracyType): EnergyUnit {
        val g = EnergyStruct(value)
        return when (type) {
            PPUnitType.PPUnitMLWater -> g.toMlWater()
            PPUnitType.PPUnitFL_OZ_WATER -> g.toFlOzWater(accuracyType)
            PPUnitType.PPUnitMLMilk -> g.toMlMilk(accuracyType)
            PPUnitType.PPUnitFL_OZ_MILK -> g.toFlOzMilk(accuracyType)
            PPUnitType.PPUnitLBOZ -> g.toLbOz(accuracyType)
            PPUnitType.PPUnitOZ -> g.toOz(2, accuracyType)
            PPUnitType.Unit_LB -> g.toLb(accuracyType)
            else -> EnergyUnit(value, type)
        }
    }

}
