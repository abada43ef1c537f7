/*
 * State of the scale mode (measuring or calibrating), as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateMeasureModeType {
    PP_SCALE_STATE_MEASURE_MODE, PP_SCALE_STATE_CALIBRATION_MODE
}
