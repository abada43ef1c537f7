/*
 * Names the scale's two modes, measuring and calibrating, by integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFScaleMeasureModeType(val raw: Int) {
  MEASURE(0),
  CALIBRATION(1);

  companion object {
    /**
     * Returns null unless raw is 0 or 1.
     */
    fun ofRaw(raw: Int): LFScaleMeasureModeType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
