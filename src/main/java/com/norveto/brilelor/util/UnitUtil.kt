/*
 * Unit codes of the Torre scale family: the code is the unit's place in PPUnitType (kg 0, lb 1,
 * st:lb 2, jin 3, ...).
 */
package com.norveto.brilelor.util

import com.dornenex.ppbase.vo.PPUnitType

object UnitUtil {

    /** The code to send for a unit; no unit means kg. */
    fun getUnitInt(unit: PPUnitType?, deviceName: String): Int = (unit ?: PPUnitType.Unit_KG).ordinal

    /** The unit for a code the scale sent; an unknown code means kg. */
    fun unitTorre2PPUnit(code: Int): PPUnitType = PPUnitType.values().getOrNull(code) ?: PPUnitType.Unit_KG
}
