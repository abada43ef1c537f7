/*
 * The heart-rate and impedance switches of the scale: 1 closed, 0 open.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFSwitchStateResult(
  val heartRateState: Long,
  val impedanceState: Long
) {
  companion object {
    fun fromList(list: List<Any?>): LFSwitchStateResult = LFSwitchStateResult(toLong(list[0]) ?: 0L, toLong(list[1]) ?: 0L)
  }

  fun toList(): List<Any?> = listOf(heartRateState, impedanceState)
}
