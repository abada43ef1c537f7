/*
 * Maps integer codes to scale weight states; ofRaw scans all entries and returns null when none
 * match.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

@Suppress("UNCHECKED_CAST")
enum class LFScaleWeightType(val raw: Int) {
  PROCESSING(0),
  LOCK(1),
  OVERWEIGHT(2),
  LEAVESCALE(3);
  companion object {
    fun ofRaw(raw: Int): LFScaleWeightType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
