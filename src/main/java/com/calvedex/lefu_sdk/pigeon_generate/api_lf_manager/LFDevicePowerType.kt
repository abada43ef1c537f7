/*
 * Pairs each device power type with a stable integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/** 设备的电源类型 */
enum class LFDevicePowerType(val raw: Int) {
  UNKNOWN(0),
  BATTERY(1),
  SOLAR(2),
  CHARGE(3);

  companion object {
    fun ofRaw(raw: Int): LFDevicePowerType? {
      // Unknown codes give null, not UNKNOWN.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
