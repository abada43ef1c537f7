/*
 * Eight-electrode scales of calculation type Alternate8 that gave the 100 kHz impedances: the
 * eight-electrode calculation (the algorithm's version for these scales comes with the secret,
 * SecretManager).
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateHelper8_172 {

    fun calcuteTypeAlternate8(bodyFatModel: PPBodyFatModel, type: Int) {
        CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, type)
    }
}
