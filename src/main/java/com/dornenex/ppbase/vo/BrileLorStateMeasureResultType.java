/*
 * State of the whole measurement, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateMeasureResultType {
    PP_SCALE_STATE_MEASURE_RESULT_PROCESSING, PP_SCALE_STATE_MEASURE_RESULT_FINISH
}
