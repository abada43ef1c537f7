/*
 * One weighing as Dart receives it: weight (0.01 kg), impedances, heart rate, unit, the end,
 * heart-rate, impedance (fating), overload and sign flags, and for history its date and member.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/**
 * Four flags (isHeartRating, isFating, isOverload and isPlus) are non-null and default to false;
 * every other field is nullable. The per-limb impedances run left arm, left leg, right arm, right
 * leg, trunk. This differs from LF8ElectrodeRawModel, which puts both arms before both legs.
 */
data class LFBluetoothScaleBaseModel(
  val weight: Long? = null,
  val impedance: Long? = null,
  val isEnd: Boolean? = null,
  val isPowerOff: Boolean? = null,
  val unit: LFDeviceUnit? = null,
  val heartRate: Long? = null,
  val isHeartRating: Boolean = false,
  val isFating: Boolean = false,
  val isOverload: Boolean = false,
  val isPlus: Boolean = false,
  val impedance100EnCode: Long? = null,
  val dateStr: String? = null,
  val dateTimeInterval: Long? = null,
  val memberId: String? = null,
  val z100KhzLeftArmEnCode: Long? = null,
  val z100KhzLeftLegEnCode: Long? = null,
  val z100KhzRightArmEnCode: Long? = null,
  val z100KhzRightLegEnCode: Long? = null,
  val z100KhzTrunkEnCode: Long? = null,
  val z20KhzLeftArmEnCode: Long? = null,
  val z20KhzLeftLegEnCode: Long? = null,
  val z20KhzRightArmEnCode: Long? = null,
  val z20KhzRightLegEnCode: Long? = null,
  val z20KhzTrunkEnCode: Long? = null
) {
  companion object {
    /**
     * Positions 6 to 9 are cast to non-null Boolean, so a null there throws instead of falling
     * back to false; the false defaults apply only when the model is built in Kotlin. Integer
     * entries go through toLong, so a weight of 6543 (65.43 kg) decoded as Int becomes 6543L.
     */
    fun fromList(list: List<Any?>): LFBluetoothScaleBaseModel = LFBluetoothScaleBaseModel(
      toLong(list[0]),
      toLong(list[1]),
      list[2] as Boolean?,
      list[3] as Boolean?,
      (list[4] as Int?)?.let { LFDeviceUnit.ofRaw(it) },
      toLong(list[5]),
      list[6] as Boolean,
      list[7] as Boolean,
      list[8] as Boolean,
      list[9] as Boolean,
      toLong(list[10]),
      list[11] as String?,
      toLong(list[12]),
      list[13] as String?,
      toLong(list[14]),
      toLong(list[15]),
      toLong(list[16]),
      toLong(list[17]),
      toLong(list[18]),
      toLong(list[19]),
      toLong(list[20]),
      toLong(list[21]),
      toLong(list[22]),
      toLong(list[23])
    )
  }

  /**
   * Writes the twenty-four entries in fromList's order, with unit as its raw code. The four flags
   * always go out as true or false, never null.
   */
  fun toList(): List<Any?> = listOf(
    weight, impedance, isEnd, isPowerOff, unit?.raw, heartRate, isHeartRating, isFating, isOverload, isPlus, impedance100EnCode, dateStr, dateTimeInterval, memberId, z100KhzLeftArmEnCode, z100KhzLeftLegEnCode, z100KhzRightArmEnCode, z100KhzRightLegEnCode, z100KhzTrunkEnCode, z20KhzLeftArmEnCode, z20KhzLeftLegEnCode, z20KhzRightArmEnCode, z20KhzRightLegEnCode, z20KhzTrunkEnCode
  )
}
