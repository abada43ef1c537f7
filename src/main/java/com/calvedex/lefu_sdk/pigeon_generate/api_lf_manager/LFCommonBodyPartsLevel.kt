/*
 * Maps low, normal and high body-part levels to codes 0, 1 and 2.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFCommonBodyPartsLevel(val raw: Int) {
  LOW(0),
  NORMAL(1),
  HIGH(2);

  companion object {
    fun ofRaw(raw: Int): LFCommonBodyPartsLevel? {
      // Any other code returns null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
