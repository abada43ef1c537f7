/*
 * The phone's Bluetooth switch.
 */
package com.norveto.brilelor.business.state;

public enum PPBleSwitchState {
    PPBleSwitchStateOff, PPBleSwitchStateOn
}
