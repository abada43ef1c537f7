/*
 * Where a Wi-Fi scale's notifications enter: the one ScaleCallbackHub, made when first needed.
 */
package parsing

import brilelor.data.ScaleCallbackHub

object ScaleCallbackHubHolder {
    fun get(): ScaleCallbackHub? = ScaleCallbackHub.instance ?: synchronized(ScaleCallbackHub::class.java) {
        ScaleCallbackHub.instance ?: ScaleCallbackHub().also { ScaleCallbackHub.instance = it }
    }
}
