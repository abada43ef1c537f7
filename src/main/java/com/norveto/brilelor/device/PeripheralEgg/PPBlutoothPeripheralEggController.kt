/*
 * Drives a Bluetooth food scale over GATT. A connection result either hands the GATT profile to
 * BleProfileDispatcher or reports a failed connection. Readings arrive from two sources:
 * characteristic notifications and search data. Both are turned into strings and passed to the
 * FoodScaleDataDispatcher singleton on executorService. targetWrite stores the write service and
 * characteristic, and every command method later passes them to getBleSendManager.
 */
package com.norveto.brilelor.device.PeripheralEgg

import app.ble.BleProfileDispatcher
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.BleGattProfileFliterInterface
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import foodscale.FoodScaleDataDispatcher
import foodscale.FoodScaleUnitTable
import java.util.UUID

class PPBlutoothPeripheralEggController :
    PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {
    /**
     * Set only in targetWrite. It is null until then, so the command methods rely on targetWrite
     * having run after connecting.
     */
    var service: UUID? = null

    var character: UUID? = null

    /**
     * One callback object, reused for the subscription made in targetNotify. Notified bytes go
     * through ByteUtil.byteToString and are parsed on executorService rather than on the Bluetooth
     * callback thread.
     */
    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
            // Parse the notified data on the worker executor
            executorService?.execute {
                val dataStr = ByteUtil.byteToString(value)
                FoodScaleDataDispatcher.getInstance().dispatch(dataStr, deviceModel)
            }
        }

        override fun onResponse(code: Int) {
            IntLogger.logInt("bleNotifyResponse code: ", code)
        }
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        Logger.e("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
        // Only code 0 counts as success; this controller is passed as the profile filter. Any
        // other code reports PPBleWorkStateConnectFailed for deviceModel.
        if (code == 0) {
            BleProfileDispatcher.dispatchFilteredProfile(bleGattProfile, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel
            )
        }
    }

    /**
     * Null search data is dropped without any log or state change.
     */
    override fun onSearchResponse(data: String?) {
        if (data != null) {
            executorService?.execute {
                // The payload offset depends on the length of the search data
                var value = ""
                // The cut point depends on the length. With 38 or more characters, the first 16
                // are skipped (40 characters leave 24). With 34 to 37, the last 22 are kept (34
                // characters give start 12). Shorter data is never dispatched.
                if (data.length >= 38) {
                    val start = 16
                    value = data.substring(start)
                } else if (data.length >= 34) {
                    val start = data.length - 22
                    value = data.substring(start)
                } else return@execute

                FoodScaleDataDispatcher.getInstance().dispatch(value, deviceModel)
            }
        }
    }

    override fun targetDeviceInfo(uuid: UUID?, characters: MutableList<BleGattCharacter>?) {

    }

    override fun targetNotify(service: UUID?, character: UUID?) {
        Logger.d("targetResponse serviceUUID: ${service} uuid: ${character}")
        // The subscription uses deviceModel's MAC. If getBluetoothClient returns null, no
        // notifications are ever received.
        PPBluetoothKit.getBluetoothClient()
            ?.notify(deviceModel?.deviceMac, service, character, bleNotifyResponse)
    }

    override fun targetWrite(service: UUID?, character: UUID?) {
        Logger.d("targetWrite serviceUUID: ${service} uuid: ${character}")
        this.service = service
        this.character = character
        // The UUIDs are stored before PPBleWorkStateWritable is reported, so listeners reacting to
        // that state can already send commands.
        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable, deviceModel
        )
    }

    override fun batteryRead(service: UUID?, character: UUID?) {

    }


    fun toZeroKitchenScale(sendResultCallBack: PPBleSendResultCallBack?) {
        var manager = getBleSendManager(service, character)
        // Each command is a hex string converted to bytes and run through ByteUtil.getXor. It is
        // then written through the manager's writer with the caller's callback.
        val value = ByteUtil.getXor(ByteUtil.stringToBytes("FD320000000000000000"))
        manager.sendBytes(value, sendResultCallBack)
    }

    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        var manager = getBleSendManager(service, character)
        manager.sendSyncTimeData(sendResultCallBack)
    }

    fun switchBuzzer(isOpen: Boolean) {
        var manager = getBleSendManager(service, character)
        var onStr = "00"
        if (isOpen) {
            onStr = "01"
        }
        // isOpen sets the third byte to "01" or "00". A null callback is passed, so the caller
        // never learns the write result.
        var value = ByteUtil.getXor(ByteUtil.stringToBytes("FD41" + onStr + "00000000000000"))
        manager.sendBytes(value, null)
    }

    fun changeKitchenScaleUnit(unitType: PPUnitType?, sendResultCallBack: PPBleSendResultCallBack?) {
        var manager = getBleSendManager(service, character)
        val units = FoodScaleUnitTable.units
        // 4 stays in place for a null or unlisted unitType.
        var unit = 4

        when (unitType) {
            PPUnitType.Unit_KG -> unit = 0
            PPUnitType.Unit_LB -> unit = 1
            PPUnitType.PPUnitST -> unit = 2
            PPUnitType.PPUnitJin -> unit = 3
            PPUnitType.PPUnitLBOZ -> unit = 5
            PPUnitType.PPUnitOZ -> unit = 6
            PPUnitType.PPUnitMLWater -> unit = 7
            PPUnitType.PPUnitMLMilk -> unit = 8
            PPUnitType.PPUnitFL_OZ_WATER -> unit = 9
            PPUnitType.PPUnitFL_OZ_MILK -> unit = 10
            else -> {}
        }
        // The unit code is converted with decimal2Hex and placed after "FD00"; for example,
        // PPUnitOZ gives 6.
        var value = ByteUtil.getXor(ByteUtil.stringToBytes("FD00" + ByteUtil.decimal2Hex(unit) + "00000000000000"))
        manager.sendBytes(value, sendResultCallBack)
    }

    /**
     * 注册监听食物秤数据的回调
     */
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener) {
        // The dispatcher holds a single listener, so each call replaces the one set before.
        FoodScaleDataDispatcher.getInstance().dataChangeListener = dataChangeListener
    }
}
