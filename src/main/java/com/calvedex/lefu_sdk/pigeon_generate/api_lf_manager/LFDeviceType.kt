/*
 * Pairs each device type with an integer code, 0 to 4.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/** 设备的类型 */
enum class LFDeviceType(val raw: Int) {
  UNKNOWN(0),
  CF(1),
  CE(2),
  CB(3),
  CA(4);

  companion object {
    fun ofRaw(raw: Int): LFDeviceType? {
      // Other codes return null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
