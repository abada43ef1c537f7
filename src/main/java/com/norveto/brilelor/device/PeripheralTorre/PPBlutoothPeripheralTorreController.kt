/*
 * Connects a Torre-type device by extending the base peripheral controller and routing GATT work
 * through the shared TorreDelegate singleton. Construction binds the delegate to the kit's
 * Bluetooth client. startConnect then makes sure a TorreDeviceHelper exists and gives it and the
 * delegate the same state listener before the base connect runs. On a successful connect response
 * the device is bound to the delegate and the GATT profile is dispatched to it, while failure is
 * reported as a connect-failed work state. Disconnecting resets lastConnectTime and closes the
 * delegate's GATT.
 */
package com.norveto.brilelor.device.PeripheralTorre

import app.ble.BleProfileDispatcher
import applog.AppLogWarner
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralTorreController : PPBlutoothPeripheralBaseController() {

    open fun getTorreDeviceManager(): TorreDeviceManager = TorreDeviceManager.instance!!

    init {
        val delegate = TorreDelegate.getInstanceMethod()
        delegate?.bindBleClient(PPBluetoothKit.getBluetoothClient())
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        // 0 means the connection request succeeded
        if (code == 0) {
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
            TorreDelegate.getInstanceMethod()?.bindDevice(deviceModel)
            BleProfileDispatcher.dispatchTorreProfile(bleGattProfile, TorreDelegate.getInstanceMethod())
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }

    override fun disConnect() {
        lastConnectTime = 0
        AppLogWarner.warn(tag, " disConnect")
        TorreDelegate.getInstanceMethod()?.closeGatt()
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // Double-checked locking: the outer check skips the lock once a helper exists, and the
        // inner check stops two concurrent callers from each creating one.
        if (TorreDeviceHelper.instance == null) {
            synchronized(TorreDeviceHelper::class.java) {
                if (TorreDeviceHelper.instance == null) {
                    TorreDeviceHelper.instance = TorreDeviceHelper()
                }
            }
        }
        TorreDeviceHelper.instance?.setBleStateInterface(bleStateInterface)
        TorreDelegate.getInstanceMethod()?.setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }

}
