/*
 * Hands the scale SDK the calculation secrets this app holds (SecretManager), one per
 * calculation kind.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.SecretDelegate

class IDOSecretDelegate : SecretDelegate {
    override fun getLFSecretByTwoLegs140(): String = SecretManager.lfFatScaleSecretByTwoLegs140
    override fun getLFSecretByTwoLegs240(): String = SecretManager.lfFatScaleSecretByTwoLegs240
    override fun getLFSecretByBody270(): String = SecretManager.lfFatScaleSecretByBody270
    override fun getLFSecretTwoArms140(): String = SecretManager.lfFatScaleSecretTwoArms140
    override fun getLFSecretByBody270_172(): String = SecretManager.lfFatScaleSecretByBody270_172
    override fun getLFSecretByTwoLegs140_505(): String = SecretManager.lfFatScaleSecretByTwoLegs140_505
}
