/*
 * State of the scale power, as a body scale reports it in BrileLorState.
 */
package com.dornenex.ppbase.vo;

public enum BrileLorStatePowerType {
    PP_SCALE_STATE_POWER_OFF, PP_SCALE_STATE_POWER_ON
}
