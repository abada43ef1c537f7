/*
 * The scale's state during a weighing, field by field as the SDK's BrileLorState holds it.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

/**
 * All seven fields are nullable, so a partial state encodes with nulls at the positions that have
 * no value.
 */
data class LFScaleState(
  val heartRateType: LFScaleHeartRateType? = null,
  val impedanceType: LFScaleImpedanceType? = null,
  val weightType: LFScaleWeightType? = null,
  val measureModeType: LFScaleMeasureModeType? = null,
  val captureZeroType: LFScaleCaptureZeroType? = null,
  val measureResultType: LFScaleMeasureResultType? = null,
  val powerType: LFScalePowerType? = null
) {
  companion object {
    /**
     * Positions 0 (heart rate) through 6 (power) hold enum raw Int codes, in declaration order.
     * Each is mapped back with its own enum's ofRaw, and null stays null.
     */
    fun fromList(list: List<Any?>): LFScaleState = LFScaleState(
      (list[0] as Int?)?.let { LFScaleHeartRateType.ofRaw(it) },
      (list[1] as Int?)?.let { LFScaleImpedanceType.ofRaw(it) },
      (list[2] as Int?)?.let { LFScaleWeightType.ofRaw(it) },
      (list[3] as Int?)?.let { LFScaleMeasureModeType.ofRaw(it) },
      (list[4] as Int?)?.let { LFScaleCaptureZeroType.ofRaw(it) },
      (list[5] as Int?)?.let { LFScaleMeasureResultType.ofRaw(it) },
      (list[6] as Int?)?.let { LFScalePowerType.ofRaw(it) }
    )
  }

  /**
   * Writes the raw codes in the same order as fromList, so decoding the list rebuilds every field
   * whose code ofRaw recognises.
   */
  fun toList(): List<Any?> = listOf(
    heartRateType?.raw, impedanceType?.raw, weightType?.raw, measureModeType?.raw, captureZeroType?.raw,
    measureResultType?.raw, powerType?.raw
  )
}
