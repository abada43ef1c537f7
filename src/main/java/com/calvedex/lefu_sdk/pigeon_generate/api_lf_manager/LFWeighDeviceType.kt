/*
 * Maps integer codes to device types; ofRaw(3) yields IBA3, while an unlisted code yields null.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

@Suppress("UNCHECKED_CAST")
enum class LFWeighDeviceType(val raw: Int) {
  NONE(0),
  LFSMARTSCALE(1),
  CF597G(2),
  IBA3(3);
  companion object {
    fun ofRaw(raw: Int): LFWeighDeviceType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
