/*
 * A change of the connection to the scale, with the error when it failed or ended abnormally.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFConnectStateResult(
  val state: LFConnectionState,
  val error: LFError? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFConnectStateResult =
      LFConnectStateResult(LFConnectionState.ofRaw(list[0] as Int)!!, list[1] as LFError?)
  }

  fun toList(): List<Any?> = listOf(state.raw, error)
}
