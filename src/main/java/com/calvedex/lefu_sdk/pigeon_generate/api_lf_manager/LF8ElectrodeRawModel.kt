/*
 * A raw eight-electrode measurement Dart hands over for a body-fat calculation: the user, the
 * scale, weight (kg), heart rate and the ten impedances.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

data class LF8ElectrodeRawModel(
  val userModel: LFBluetoothDeviceSettingModel? = null,
  val deviceMac: String? = null,
  val weight: Double? = null,
  val heartRate: Long? = null,
  val deviceCalculateType: LFDeviceCalculateType? = null,
  val z20KhzLeftArmEnCode: Long? = null,
  val z20KhzRightArmEnCode: Long? = null,
  val z20KhzLeftLegEnCode: Long? = null,
  val z20KhzRightLegEnCode: Long? = null,
  val z20KhzTrunkEnCode: Long? = null,
  val z100KhzLeftArmEnCode: Long? = null,
  val z100KhzRightArmEnCode: Long? = null,
  val z100KhzLeftLegEnCode: Long? = null,
  val z100KhzRightLegEnCode: Long? = null,
  val z100KhzTrunkEnCode: Long? = null
)
