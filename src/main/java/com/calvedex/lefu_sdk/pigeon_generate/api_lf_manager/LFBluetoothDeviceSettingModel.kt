/*
 * The user profile Dart sends to the scale, and the unit of a raw measurement's user.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LFBluetoothDeviceSettingModel(
  val age: Long? = null,
  val height: Long? = null,
  val gender: LFDeviceGenderType? = null,
  val isPregnantMode: Boolean? = null,
  val isAthleteMode: Boolean? = null,
  val unit: LFDeviceUnit? = null
) {
  companion object {
    fun fromList(list: List<Any?>): LFBluetoothDeviceSettingModel = LFBluetoothDeviceSettingModel(
      toLong(list[0]),
      toLong(list[1]),
      (list[2] as Int?)?.let { LFDeviceGenderType.ofRaw(it) },
      list[3] as Boolean?,
      list[4] as Boolean?,
      (list.getOrNull(5) as Int?)?.let { LFDeviceUnit.ofRaw(it) }
    )
  }

  fun toList(): List<Any?> = listOf(age, height, gender?.raw, isPregnantMode, isAthleteMode, unit?.raw)
}
