/*
 * Connection controller for one scale family that routes GATT traffic through BorreDelegate.
 * Construction binds the kit's Bluetooth client into the delegate. startConnect installs the state
 * listener on the protocol helper and the delegate before the base class connects. A successful
 * connect response binds the device and hands the discovered profile to the delegate. Any other
 * code reports a connect failure.
 */
package com.norveto.brilelor.device.PeripheralBorre

import app.ble.BleProfileDispatcher
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.borre.BorreDelegate
import com.norveto.brilelor.business.borre.BorreDeviceManager
import com.norveto.brilelor.business.borre.ProtocalBorreDeviceHelper
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import applog.AppLogWarner

open class PPBlutoothPeripheralBorreController : PPBlutoothPeripheralBaseController() {
    init {
        BorreDelegate.getInstanceBorre().bindBleClient(PPBluetoothKit.bluetoothClient)
    }

    override fun disConnect() {
        // deviceModel is left set here, unlike in the Dorre controller, so the same model remains
        // bound after closing.
        lastConnectTime = 0
        AppLogWarner.warn(tag, " disConnect")
        BorreDelegate.getInstanceBorre().closeGatt()
    }

    /**
     * Open so that subclasses can supply another manager; by default it returns
     * BorreDeviceManager.getInstance().
     */
    open fun getTorreDeviceManager(): BorreDeviceManager {
        return BorreDeviceManager.getInstance();
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        // Only code 0 counts as success; every other value, negative ones included, takes the
        // failure path.
        if (0 == code) {
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.getDeviceMac()}")
            BorreDelegate.getInstanceBorre().bindDevice(deviceModel)
            BleProfileDispatcher.dispatchTorreProfile(bleGattProfile,
                BorreDelegate.getInstanceBorre())
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.getDeviceMac()}")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel)
        }
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // The listeners are set before super.startConnect so that state reports raised while
        // connecting already reach bleStateInterface.
        ProtocalBorreDeviceHelper.getInstance().bleStateInterface = bleStateInterface
        BorreDelegate.getInstanceBorre().setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }
}
