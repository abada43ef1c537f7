/*
 * A Wi-Fi network: its name, the password (for provisioning and the stored setup) and its signal
 * (dBm, for the networks around the scale).
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFWifiInfoModel(
  val ssid: String? = null,
  val password: String? = null,
  val signal: Long? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFWifiInfoModel = LFWifiInfoModel(list[0] as String?, list[1] as String?, toLong(list[2]))
  }

  fun toList(): List<Any?> = listOf(ssid, password, signal)
}
