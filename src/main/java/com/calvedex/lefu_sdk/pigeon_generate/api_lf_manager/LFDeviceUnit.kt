/*
 * Pairs each device unit with an integer code; code 0 is KG, not an unknown value.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/** 设备的单位 */
enum class LFDeviceUnit(val raw: Int) {
  KG(0),
  LB(1),
  STLB(2),
  JIN(3),
  G(4),
  LBOZ(5),
  OZ(6),
  MLWATER(7),
  MLMILK(8),
  FLOZWATER(9),
  FLOZMILK(10),
  ST(11);

  companion object {
    fun ofRaw(raw: Int): LFDeviceUnit? {
      // Codes outside 0..11 give null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
