/*
 * One reading of a food scale: the weight in grams (lfWeightKg keeps the SDK's name; UnitUtils
 * turns it into text through Energy.toG), whether it is at or above zero (thanZero 1) or below it
 * (0), and the unit the scale shows.
 */
package com.norveto.brilelor.vo

import com.dornenex.ppbase.vo.PPUnitType

class LFFoodScaleGeneral {
    var lfWeightKg = 0.0
    var thanZero = 1
    var unit: PPUnitType = PPUnitType.PPUnitG

    override fun toString() = "${if (thanZero == 0) "-" else ""}$lfWeightKg g $unit"
}
