/*
 * Pairs each device protocol type with an integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/** 设备的协议类型 */
enum class LFDeviceProtocolType(val raw: Int) {
  UNKNOWN(0),
  V2(1),
  V3(2),
  TORRE(3),
  V4(4),
  BORRE(5),
  DORRE(6);

  companion object {
    fun ofRaw(raw: Int): LFDeviceProtocolType? {
      // Codes outside 0..6 return null, not UNKNOWN.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
