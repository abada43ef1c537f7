/*
 * Maps codes 0 and 1 to gender; ofRaw(2) returns null, not a default.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFDeviceGenderType(val raw: Int) {
  FEMALE(0),
  MALE(1);
  companion object { fun ofRaw(raw: Int): LFDeviceGenderType? = values().firstOrNull { it.raw == raw } }
}
