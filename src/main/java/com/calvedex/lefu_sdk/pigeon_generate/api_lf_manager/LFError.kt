/*
 * Why a connection failed or ended: a code and the name of the state that caused it.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFError(
  val code: Long? = null,
  val message: String? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFError = LFError(toLong(list[0]), list[1] as String?)
  }

  fun toList(): List<Any?> = listOf(code, message)
}
