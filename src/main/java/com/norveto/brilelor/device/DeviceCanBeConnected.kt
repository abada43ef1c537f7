/*
 * Lets any peripheral controller announce, through its optional work-state listener, that a device
 * can be connected.
 */
package com.norveto.brilelor.device

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.business.state.PPBleWorkState

fun PPBlutoothPeripheralBaseController.notifyDeviceCanBeConnected(deviceModel: PPDeviceModel) {
    bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateCanBeConnected, deviceModel)

}
