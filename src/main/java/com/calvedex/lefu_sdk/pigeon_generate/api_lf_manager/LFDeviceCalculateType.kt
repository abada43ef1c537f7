/*
 * Maps integer codes 0 to 13 to device calculation types.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFDeviceCalculateType(val raw: Int) {
  UNKNOWN(0),
  INSCALE(1),
  DIRECT(2),
  ALTERNATE(3),
  ALTERNATE8(4),
  ALTERNATENORMAL(5),
  NEEDNOT(6),
  ALTERNATE8_0(7),
  ALTERNATE8_1(8),
  ALTERNATE4_0(9),
  ALTERNATE4_1(10),
  ALTERNATE8_2(11),
  ALTERNATE8_3(12),
  ALTERNATE8_4(13);
  /**
   * Scans values() in order, so ofRaw(14) or a negative code returns null instead of throwing.
   */
  companion object { fun ofRaw(raw: Int): LFDeviceCalculateType? = values().firstOrNull { it.raw == raw } }
}
