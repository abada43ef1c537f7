/*
 * State of the zeroing, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStateCaptureZeroType {
    PP_SCALE_STATE_CAPTURE_ZERO_ING, PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
}
