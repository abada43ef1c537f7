/*
 * A scale as Dart sees it in a search and passes back to connect: its kind, name, MAC and the
 * attributes the SDK knows of it. Enums travel as their raw codes.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/**
 * The fifteen fields sit at fixed list positions that fromList and toList share, so reordering
 * either one without the other mixes up the fields.
 */
data class LFBluetoothAdvDeviceModel(
  val weighDeviceType: LFWeighDeviceType? = null,
  val deviceName: String? = null,
  val deviceMac: String? = null,
  val sign: String? = null,
  val devicePower: Long? = null,
  val rssi: Long? = null,
  val deviceConnectType: LFDeviceConnectType? = null,
  val deviceType: LFDeviceType? = null,
  val deviceProtocolType: LFDeviceProtocolType? = null,
  val deviceCalculateType: LFDeviceCalculateType? = null,
  val deviceAccuracyType: LFDeviceAccuracyType? = null,
  val devicePowerType: LFDevicePowerType? = null,
  val deviceFuncType: Long? = null,
  val advLength: Long? = null,
  val weighPlatform: LFWeighDevicePlatform? = null
) {
  companion object {
    /**
     * Enum positions arrive as Int raw codes and are mapped with each enum's ofRaw; null stays
     * null. Integer fields go through toLong because the codec may hand a small number as Int. For
     * example, an rssi of -60 decoded as Int -60 becomes -60L.
     */
    fun fromList(list: List<Any?>): LFBluetoothAdvDeviceModel = LFBluetoothAdvDeviceModel(
      (list[0] as Int?)?.let { LFWeighDeviceType.ofRaw(it) },
      list[1] as String?,
      list[2] as String?,
      list[3] as String?,
      toLong(list[4]),
      toLong(list[5]),
      (list[6] as Int?)?.let { LFDeviceConnectType.ofRaw(it) },
      (list[7] as Int?)?.let { LFDeviceType.ofRaw(it) },
      (list[8] as Int?)?.let { LFDeviceProtocolType.ofRaw(it) },
      (list[9] as Int?)?.let { LFDeviceCalculateType.ofRaw(it) },
      (list[10] as Int?)?.let { LFDeviceAccuracyType.ofRaw(it) },
      (list[11] as Int?)?.let { LFDevicePowerType.ofRaw(it) },
      toLong(list[12]),
      toLong(list[13]),
      (list[14] as Int?)?.let { LFWeighDevicePlatform.ofRaw(it) }
    )
  }

  /**
   * Enums leave as their raw codes, the reverse of the ofRaw mapping in fromList, and null entries
   * stay null. The position order matches fromList exactly.
   */
  fun toList(): List<Any?> = listOf(
    weighDeviceType?.raw, deviceName, deviceMac, sign, devicePower, rssi, deviceConnectType?.raw, deviceType?.raw,
    deviceProtocolType?.raw, deviceCalculateType?.raw, deviceAccuracyType?.raw, devicePowerType?.raw, deviceFuncType,
    advLength, weighPlatform?.raw
  )
}
