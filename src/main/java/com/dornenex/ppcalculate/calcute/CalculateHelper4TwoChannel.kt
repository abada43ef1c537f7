/*
 * Four-electrode scales measuring on two channels (calculation type Alternate4_1): the two-leg
 * calculation on the mean of the 20 kHz and 100 kHz impedances, or on the first alone when the scale
 * gave no 100 kHz one.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateHelper4TwoChannel {

    fun calcuteTypeAlternate4TwoChannel(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        val impedance100 = bodyBaseModel.ppImpedance100EnCode
        val impedance = if (impedance100 > 0) (bodyBaseModel.impedance + impedance100) / 2 else bodyBaseModel.impedance
        CalculateHelper4.twoLegs(bodyBaseModel, bodyFatModel, impedance, true)
    }
}
