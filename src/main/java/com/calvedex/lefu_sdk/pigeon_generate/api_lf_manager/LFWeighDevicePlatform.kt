/*
 * Maps integer codes to device platform values; unmatched codes make ofRaw return null, not NONE.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

@Suppress("UNCHECKED_CAST")
enum class LFWeighDevicePlatform(val raw: Int) {
  NONE(0),
  LEFU(1),
  XIANGSHAN(2);
  companion object {
    fun ofRaw(raw: Int): LFWeighDevicePlatform? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
