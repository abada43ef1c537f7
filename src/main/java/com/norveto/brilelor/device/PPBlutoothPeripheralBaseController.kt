/*
 * What every scale controller shares: it keeps the device and the state listener, connects through
 * the SDK's Bluetooth client and hands the connect result (code and GATT profile) to the family's
 * onConnectResponse. It reports Connecting, Connected (code 0) and Disconnected when the link drops,
 * follows the phone's Bluetooth switch, and offers a single worker thread for the family's parsing
 * and the send manager pointed at the device's write characteristic.
 */
package com.norveto.brilelor.device

import ble.send.ScaleBleManager
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.Constants
import com.dornenex.bluetooth.library.connect.listener.BleConnectStatusListener
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.state.PPBleSwitchState
import com.norveto.brilelor.business.state.PPBleWorkState
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class PPBlutoothPeripheralBaseController {
    val tag: String = javaClass.simpleName
    var deviceModel: PPDeviceModel? = null
    var bleStateInterface: PPBleStateInterface? = null
    var lastConnectTime: Long = 0
    val executorService: ExecutorService? by lazy { Executors.newSingleThreadExecutor() }
    private var switchClient: BluetoothClient? = null

    private val connectStatusListener = BleConnectStatusListener { mac, status ->
        if (status == Constants.STATUS_DISCONNECTED && mac == deviceModel?.deviceMac) {
            Logger.d("$tag disconnected $mac")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateDisconnected, deviceModel)
        }
    }

    open fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        this.deviceModel = deviceModel
        this.bleStateInterface = bleStateInterface
        val client = PPBluetoothKit.getBluetoothClient()
        if (client == null) {
            Logger.e("$tag startConnect: PPBluetoothKit.initSdk first")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
            return
        }
        if (switchClient !== client) {
            switchClient = client
            client.registerBluetoothStateListener { on ->
                this.bleStateInterface?.monitorBluetoothSwitchState(
                    if (on) PPBleSwitchState.PPBleSwitchStateOn else PPBleSwitchState.PPBleSwitchStateOff
                )
            }
        }
        lastConnectTime = System.currentTimeMillis()
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnecting, deviceModel)
        client.registerConnectStatusListener(deviceModel.deviceMac, connectStatusListener)
        client.connect(deviceModel.deviceMac) { code, profile ->
            Logger.d("$tag connect ${deviceModel.deviceMac} code $code $profile")
            if (code == Constants.REQUEST_SUCCESS) {
                this.bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnected, deviceModel)
            }
            onConnectResponse(code, profile)
        }
    }

    open fun disConnect() {
        deviceModel?.deviceMac?.let { PPBluetoothKit.getBluetoothClient()?.disconnect(it) }
    }

    /** An advertisement the search heard for this device, as hex; families that read data from it override this. */
    open fun onSearchResponse(advData: String?) {
    }

    open fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
    }

    /** The shared send manager, set to write to this controller's device on the given service and characteristic. */
    fun getBleSendManager(service: UUID?, character: UUID?): ScaleBleManager {
        val manager = ScaleBleManager.getInstance()
        manager.setBluetoothClient(PPBluetoothKit.getBluetoothClient())
        manager.setDeviceModel(deviceModel)
        service?.let { manager.setServiceUuid(it) }
        character?.let { manager.setCharacteristicUuid(it) }
        return manager
    }
}
