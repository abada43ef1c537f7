/*
 * The phone's Bluetooth switch.
 */
package com.vallelia.fatscale.enums;

public enum IDOBleSwitchState {
    PPBleSwitchStateOn, PPBleSwitchStateOff
}
