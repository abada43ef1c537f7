/*
 * State of the heart-rate measurement, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateHeartRateType {
    PP_SCALE_STATE_HEARTRATE_NO_MEASURE, PP_SCALE_STATE_HEARTRATE_MEASURING, PP_SCALE_STATE_HEARTRATE_SUCCESS, PP_SCALE_STATE_HEARTRATE_FAIL
}
