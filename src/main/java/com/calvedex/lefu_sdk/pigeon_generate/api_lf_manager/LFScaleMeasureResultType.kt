/*
 * Marks a measurement as still processing or completed, by integer code.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFScaleMeasureResultType(val raw: Int) {
  PROCESSING(0),
  COMPLETED(1);

  companion object {
    /**
     * Returns null for any raw value other than 0 or 1.
     */
    fun ofRaw(raw: Int): LFScaleMeasureResultType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
