/*
 * Connection controller for another scale family, with the same flow as the Borre one but routed
 * through DorreDelegate. The kit's Bluetooth client is bound into the delegate at construction,
 * and listeners are installed before the base connect. A successful response binds the device and
 * dispatches the GATT profile to the delegate, while failures are reported to bleStateInterface.
 * disConnect also forgets the device model.
 */
package com.norveto.brilelor.device.PeripheralDorre

import app.ble.BleProfileDispatcher
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.dorre.DorreDelegate
import com.norveto.brilelor.business.dorre.DorreDeviceManager
import com.norveto.brilelor.business.dorre.ProtocalDorreDeviceHelper
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import applog.AppLogWarner

open class PPBlutoothPeripheralDorreController : PPBlutoothPeripheralBaseController() {
    init {
        DorreDelegate.getInstanceDorre().bindBleClient(PPBluetoothKit.bluetoothClient)
    }

    override fun disConnect() {
        lastConnectTime = 0
        AppLogWarner.warn(tag, " disConnect")
        DorreDelegate.getInstanceDorre().closeGatt()
        // After this, log lines and connect responses see a null deviceModel until a model is set
        // again.
        deviceModel = null
    }

    /**
     * Open so that subclasses can substitute their own manager; by default it returns
     * DorreDeviceManager.getInstance().
     */
    open fun getTorreDeviceManager(): DorreDeviceManager {
        return DorreDeviceManager.getInstance();
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        // Only code 0 is treated as success; any other code reports PPBleWorkStateConnectFailed
        // together with the current model.
        if (0 == code) {
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.getDeviceMac()}")
            DorreDelegate.getInstanceDorre().bindDevice(deviceModel)
            BleProfileDispatcher.dispatchTorreProfile(bleGattProfile,
                DorreDelegate.getInstanceDorre())
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.getDeviceMac()}")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel)
        }
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // The order matters: helper and delegate receive the listener before super.startConnect
        // begins, so early connection states are not missed.
        ProtocalDorreDeviceHelper.getInstance().bleStateInterface = bleStateInterface
        DorreDelegate.getInstanceDorre().setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }
}
