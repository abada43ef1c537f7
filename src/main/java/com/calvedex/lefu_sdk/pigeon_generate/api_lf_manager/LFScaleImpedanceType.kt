/*
 * Gives each impedance measurement state a fixed integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFScaleImpedanceType(val raw: Int) {
  NOTMEASURED(0),
  MEASURING(1),
  MEASURESUCCESS(2),
  MEASUREFAIL(3);

  companion object {
    /**
     * Returns null for any code outside 0 to 3.
     */
    fun ofRaw(raw: Int): LFScaleImpedanceType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
