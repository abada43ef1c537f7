/*
 * Maps balance levels, from balanced to severe imbalance, to codes 0 to 2.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFCommonEquilibriumLevel(val raw: Int) {
  BALANCE(0),
  MILDIMBALANCE(1),
  SEVEREIMBALANCE(2);

  companion object {
    fun ofRaw(raw: Int): LFCommonEquilibriumLevel? {
      // Other codes return null.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
