/*
 * Connects a Forre peripheral through the shared ForreDelegate instance. Creating the controller
 * binds the kit's Bluetooth client, and startConnect hands the state listener to both the protocol
 * helper and the delegate before the base connect runs. A successful connect response binds the
 * device model and dispatches the GATT profile to the delegate. Disconnecting clears
 * lastConnectTime and closes the GATT through that same delegate.
 */
package com.norveto.brilelor.device.PeripheralForre

import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.forre.ForreDelegate
import com.norveto.brilelor.business.forre.ForreDeviceManager
import com.norveto.brilelor.business.forre.ProtocalForreDeviceHelper
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import app.ble.BleProfileDispatcher
import applog.AppLogWarner

/** Forre 外设连接态控制器，接入 [ForreDelegate] 并在连接成功后注册 profile。 */
open class PPBlutoothPeripheralForreController : PPBlutoothPeripheralBaseController() {
    /**
     * The delegate is one shared instance, so every new controller binds the same kit client to it
     * again.
     */
    init {
        // 绑定ble客户端
        ForreDelegate.getInstanceForre().bindBleClient(PPBluetoothKit.bluetoothClient)
    }

    override fun disConnect() {
        lastConnectTime = 0
        AppLogWarner.warn(tag, " disConnect")
        ForreDelegate.getInstanceForre().closeGatt()
    }

    /**
     * Being open, this lets a subclass return a different manager instead of the shared singleton.
     */
    open fun getTorreDeviceManager() : ForreDeviceManager {
        return ForreDeviceManager.getInstance()
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        // Only code 0 counts as success: the device is bound before its profile is dispatched. Any
        // other code reports ConnectFailed to the listener stored by startConnect.
        if (code == 0) {
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
            ForreDelegate.getInstanceForre().bindDevice(deviceModel)
            BleProfileDispatcher.dispatchTorreProfile(bleGattProfile, ForreDelegate.getInstanceForre())
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,deviceModel)
        }
    }

    open override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?)  {
        // Both holders get the listener before the base connect starts, and passing null clears
        // both.
        ProtocalForreDeviceHelper.getInstance().bleStateInterface = bleStateInterface
        ForreDelegate.getInstanceForre().bleStateInterfaceMethod = bleStateInterface
        super.startConnect(deviceModel,bleStateInterface)
    }
}
