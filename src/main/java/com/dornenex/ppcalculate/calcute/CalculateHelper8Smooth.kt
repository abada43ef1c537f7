/*
 * Eight-electrode scales of calculation type Alternate8_5: the eight-electrode calculation on each
 * impedance smoothed with the previous measurement's (their mean), when a previous measurement is
 * given and it has that impedance; on the impedances as measured otherwise.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateHelper8Smooth {

    fun calculateTypeAlternate8Smooth(lastBodyBaseModel: PPBodyBaseModel?, bodyFatModel: PPBodyFatModel, type: Int) {
        val base = bodyFatModel.ppBodyBaseModel
        var z20Khz = CalculateHelper8.impedances20(base)
        var z100Khz = CalculateHelper8.impedances100(base)
        if (lastBodyBaseModel != null) {
            z20Khz = smooth(z20Khz, CalculateHelper8.impedances20(lastBodyBaseModel))
            z100Khz = smooth(z100Khz, CalculateHelper8.impedances100(lastBodyBaseModel))
        }
        CalculateHelper8.eight(bodyFatModel, type, z20Khz, z100Khz)
    }

    private fun smooth(now: FloatArray, last: FloatArray) = FloatArray(now.size) { if (last[it] > 0) (now[it] + last[it]) / 2 else now[it] }
}
