/*
 * Maps integer codes to scale power states; ofRaw returns null for unknown codes.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

@Suppress("UNCHECKED_CAST")
enum class LFScalePowerType(val raw: Int) {
  POWERON(0),
  POWEROFF(1);
  companion object {
    fun ofRaw(raw: Int): LFScalePowerType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
