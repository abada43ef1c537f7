/*
 * What a scale's device information service (180A) holds, as Dart receives it.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/**
 * Every field is nullable, so a characteristic the scale does not report travels as null rather
 * than failing the decode.
 */
data class LFBluetooth180ADeviceModel(
  val softwareVersion: String? = null,
  val modelNumber: String? = null,
  val serialNumber: String? = null,
  val firmwareVersion: String? = null,
  val hardwareVersion: String? = null
) {
  companion object {
    /**
     * Reads positions 0 to 4 in declaration order. A list shorter than five throws
     * IndexOutOfBoundsException, and a non-string entry throws ClassCastException.
     */
    fun fromList(list: List<Any?>): LFBluetooth180ADeviceModel = LFBluetooth180ADeviceModel(
      list[0] as String?, list[1] as String?, list[2] as String?, list[3] as String?, list[4] as String?
    )
  }

  /**
   * Mirrors fromList position for position, so fromList(m.toList()) equals m.
   */
  fun toList(): List<Any?> = listOf(softwareVersion, modelNumber, serialNumber, firmwareVersion, hardwareVersion)
}
