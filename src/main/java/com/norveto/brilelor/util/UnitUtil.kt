/*
 * Unit codes of the Torre scale family: the code is the unit's place in PPUnitType (kg 0, lb 1,
 * st:lb 2, jin 3, ...); the food scales' codes are those of foodscale.FoodScaleUnitTable.
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.vo.PPUnitType
import foodscale.FoodScaleUnitTable

object UnitUtil {

    /** The code to send for a unit; no unit means kg. */
    fun getUnitInt(unit: PPUnitType?, deviceName: String): Int = (unit ?: PPUnitType.Unit_KG).ordinal

    /** The unit for a code the scale sent; an unknown code means kg. */
    fun unitTorre2PPUnit(code: Int): PPUnitType = PPUnitType.values().getOrNull(code) ?: PPUnitType.Unit_KG

    /** The unit for a code a food scale sent; null for a code it doesn't have. */
    fun unitKorre2PPUnit(code: Int): PPUnitType? = FoodScaleUnitTable.units.getOrNull(code)

    fun unitKorre2PPUnit(code: Byte): PPUnitType? = unitKorre2PPUnit(code.toInt() and 0xFF)
}
