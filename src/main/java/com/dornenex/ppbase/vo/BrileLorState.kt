/*
 * Holds a body scale's reported status as separate mutable enum fields that callers may set in any
 * mix, each starting at a not-measured, in-progress or off value.
 */
package com.dornenex.ppbase.vo

class BrileLorState {
    /**
     * Heart rate and impedance start as not measured, not as in progress like weight and result.
     */
    var heartRateType: BrileLorStateHeartRateType = BrileLorStateHeartRateType.PP_SCALE_STATE_HEARTRATE_NO_MEASURE
    var impedanceType: BrileLorStateImpedanceType = BrileLorStateImpedanceType.PP_SCALE_STATE_IMPEDANCE_NO_MEASURE
    var weightType: BrileLorStateWeightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
    var measureModeType: BrileLorStateMeasureModeType = BrileLorStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
    var captureZeroType: BrileLorStateCaptureZeroType = BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
    var measureResultType: BrileLorStateMeasureResultType = BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
    var powerType: BrileLorStatePowerType = BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF
    /**
     * Defaults to not measured, like heart rate and impedance.
     */
    var footState: BrileLorFootState = BrileLorFootState.BrileLorFootStateNotMeasured
}
