/*
 * The outcome of Wi-Fi provisioning: success, and the serial the scale answered with.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFNetworkConfigResult(
  val success: Boolean,
  val sn: String? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFNetworkConfigResult = LFNetworkConfigResult(list[0] as Boolean, list[1] as String?)
  }

  fun toList(): List<Any?> = listOf(success, sn)
}
