/*
 * State of the weight reading, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateWeightType {
    PP_SCALE_STATE_WEIGHT_PROCESSING, PP_SCALE_STATE_WEIGHT_LOCK, PP_SCALE_STATE_WEIGHT_OVERWEIGHT, PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
}
