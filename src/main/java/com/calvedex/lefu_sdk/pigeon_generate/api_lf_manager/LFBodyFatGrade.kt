/*
 * Pairs each body-fat grade with an integer code, 0 through 5.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFBodyFatGrade(val raw: Int) {
  THIN(0),
  STANDARD(1),
  OVERWEIGHT(2),
  ONE(3),
  TWO(4),
  THREE(5);

  companion object {
    fun ofRaw(raw: Int): LFBodyFatGrade? {
      // Codes with no matching grade give null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
