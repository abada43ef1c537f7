/*
 * State of the impedance measurement, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateImpedanceType {
    PP_SCALE_STATE_IMPEDANCE_NO_MEASURE, PP_SCALE_STATE_IMPEDANCE_MEASURING, PP_SCALE_STATE_IMPEDANCE_SUCCESS, PP_SCALE_STATE_IMPEDANCE_FAIL
}
