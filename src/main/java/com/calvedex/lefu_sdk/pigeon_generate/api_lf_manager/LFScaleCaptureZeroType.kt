/*
 * Pairs the scale's zeroing states with integer codes; ofRaw returns null for codes other than 0
 * and 1.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/** 秤的调零事件 */
enum class LFScaleCaptureZeroType(val raw: Int) {
  // 正在调零
  PROCESSING(0),
  // 调零成功
  ZEROSUCCESS(1);

  companion object {
    fun ofRaw(raw: Int): LFScaleCaptureZeroType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
