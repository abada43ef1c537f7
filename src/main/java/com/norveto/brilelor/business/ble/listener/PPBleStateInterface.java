/*
 * Told of the search and connection states of a scale, MTU changes and the phone's Bluetooth
 * switch. Every method does nothing until overridden.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.business.state.PPBleSwitchState;
import com.norveto.brilelor.business.state.PPBleWorkState;

public abstract class PPBleStateInterface {
    public void monitorBluetoothWorkState(PPBleWorkState state, PPDeviceModel deviceModel) {
    }

    public void monitorBluetoothSwitchState(PPBleSwitchState state) {
    }

    public void monitorMtuChange(PPDeviceModel deviceModel) {
    }
}
