/*
 * Four-electrode measurement between the hands (an Alternate8 scale that gave only the 20 kHz
 * right-arm impedance, set as the impedance): the two-leg calculation, an impedance out of range
 * reported as the two arms'.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.BodyFatErrorType

object CalculateHelper4TwoArms {

    fun calcuteTypeAlternateTwoArms(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        CalculateHelper4.twoLegs(bodyBaseModel, bodyFatModel, bodyBaseModel.impedance, true, BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS)
    }
}
