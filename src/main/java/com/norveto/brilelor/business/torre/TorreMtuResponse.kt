/*
 * Handles the outcome of the MTU request, and treats status 0 as success. With a device config
 * list, a success stores the granted MTU and a failed request sets the device mtu to 20 without a
 * report; without one, bleStateInterface.monitorMtuChange is called either way.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleMtuResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit

/**
 * Mtu回调处理
 */
internal  class TorreMtuResponse(private val device: TorreDelegate) : BleMtuResponse {

    override fun onResponse(status: Int, mtuValue: Int?) {
        Logger.d("requestMtu result  status = $status int = $mtuValue")
        if (!PPBluetoothKit.getDeviceConfigVos().isNullOrEmpty()) {
            if (status == 0) {
                device.currentDevice?.mtu = mtuValue ?: device.mtuLen
                device.bleStateInterface?.monitorMtuChange(device.currentDevice)
            } else {
                // For example, status 1 with a non-empty config list sets mtu to 20 and calls
                // nothing else.
                if (device.currentDevice != null) {
                    device.currentDevice!!.mtu = 20
                }
            }
        } else if (status == 0) {
            // A null bleStateInterface ends the callback with no notice.
            device.bleStateInterface
                ?: return
            device.bleStateInterface!!.monitorMtuChange(device.currentDevice)
        } else {
            if (device.currentDevice != null) {
                device.currentDevice!!.mtu = 20
            }
            device.bleStateInterface
                ?: return
            device.bleStateInterface!!.monitorMtuChange(device.currentDevice)
        }
    }

}
