/*
 * Four-electrode scales of calculation type Alternate4_0: the two-leg calculation (the algorithm's
 * version for these scales comes with the secret, SecretManager).
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateHelper4Leg2 {

    fun calcuteTypeAlternateTwoLegs2(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        CalculateHelper4.calcuteTypeAlternateTwoLegs(bodyBaseModel, bodyFatModel)
    }
}
