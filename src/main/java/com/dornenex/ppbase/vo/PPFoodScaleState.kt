/*
 * Holds a food scale's reported status as separate mutable enum fields, each starting at an
 * in-progress or off value until a caller overwrites it.
 */
package com.dornenex.ppbase.vo

class PPFoodScaleState {
    var measureResultType: BrileLorStateMeasureResultType = BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
    var measureModeType: BrileLorStateMeasureModeType = BrileLorStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
    var captureZeroType: BrileLorStateCaptureZeroType = BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
    var weightType: BrileLorStateWeightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
    var powerType: BrileLorStatePowerType = BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF
    /**
     * Unlike the other fields, this starts at food mode, so a state that is never updated still
     * reports that mode.
     */
    var scaleMode: PPNutritionalScaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeFood
}
