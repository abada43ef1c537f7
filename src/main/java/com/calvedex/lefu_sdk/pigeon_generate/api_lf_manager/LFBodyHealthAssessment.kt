/*
 * Pairs five health-assessment values with integer codes 0 through 4.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFBodyHealthAssessment(val raw: Int) {
  ASSESSMENT1(0),
  ASSESSMENT2(1),
  ASSESSMENT3(2),
  ASSESSMENT4(3),
  ASSESSMENT5(4);

  companion object {
    fun ofRaw(raw: Int): LFBodyHealthAssessment? {
      // Codes outside 0 to 4 give null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
