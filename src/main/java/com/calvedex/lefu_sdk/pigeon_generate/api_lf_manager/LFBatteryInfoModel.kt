/*
 * A scale's battery as Dart receives it: level in percent and, when known, voltage.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFBatteryInfoModel(
  val level: Long,
  val voltage: Long? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFBatteryInfoModel =
      LFBatteryInfoModel(toLong(list[0]) ?: 0L, toLong(list[1]))
  }

  fun toList(): List<Any?> = listOf(level, voltage)
}

/** A pigeon integer, which the standard codec reads as Int when it fits. */
internal fun toLong(value: Any?): Long? = (value as? Int)?.toLong() ?: value as Long?
