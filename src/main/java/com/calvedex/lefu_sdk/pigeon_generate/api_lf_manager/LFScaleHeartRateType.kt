/*
 * Gives each heart-rate measurement state of a scale a fixed integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFScaleHeartRateType(val raw: Int) {
  NOTMEASURED(0),
  MEASURING(1),
  MEASURESUCCESS(2),
  MEASUREFAIL(3);

  companion object {
    /**
     * Scans all constants in order and returns null when no code matches.
     */
    fun ofRaw(raw: Int): LFScaleHeartRateType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
