/*
 * Maps integer codes 0 to 5 to device accuracy types; ofRaw returns null for other codes.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

// --- 枚举 ---

enum class LFDeviceAccuracyType(val raw: Int) {
  UNKNOWN(0),
  POINT01(1),
  POINT005(2),
  POINTG(3),
  POINT01G(4),
  POINT001(5);
  companion object { fun ofRaw(raw: Int): LFDeviceAccuracyType? = values().firstOrNull { it.raw == raw } }
}
