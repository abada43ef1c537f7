/*
 * Drives one connected scale over BLE. It records the service and characteristic UUIDs taken from
 * the GATT profile after connecting, subscribes to notifications, and forwards notification
 * payloads and advertising data, as hex strings, to the shared ScaleDataProcessor. A successful
 * connect passes the profile to BleProfileDispatcher with this controller as its
 * BleGattProfileFliterInterface, and the target callbacks store the write target, the
 * device-information characteristics and the battery characteristic. Every command goes through
 * getBleSendManager(service, character), so commands depend on targetWrite having stored those
 * UUIDs first. Device-information reads fill fields of deviceModel. The battery characteristic
 * also supplies light intensity for solar devices.
 */
package com.norveto.brilelor.device.PeripheralCoconut

import app.ble.BleProfileDispatcher
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.borre.TripleLogger
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.BleGattProfileFliterInterface
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.UnitUtil
import brilelor.data.ScaleDataProcessor
import java.util.UUID

class PPBlutoothPeripheralCoconutController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {
    var deviceInfoInterface: PPDeviceInfoInterface? = null

    /**
     * Write service and characteristic set by targetWrite and passed to getBleSendManager by every
     * send method; they stay null until targetWrite runs.
     */
    var service: UUID? = null
    var character: UUID? = null
    var characterDeviceInfoService: UUID? = null
    /**
     * Characteristics of the device-information service, read one by one in readDeviceInfo.
     */
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
    var characterBatteryService: UUID? = null
    /**
     * Set together with characterBatteryService in batteryRead and reused by readLightIntensity.
     */
    var characterBatteryUUID: UUID? = null

    // 通知数据在线程池中交给数据处理器解析
    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            // Parsing runs off the BLE callback thread. If executorService is null the payload is
            // dropped.
            executorService?.execute {
                val receiverData = ByteUtil.byteToString(value)
                Logger.d("PPBlutoothPeripheralCoconutController bleNotifyResponse receiverData: $receiverData")
                // Without a deviceModel the processor cannot be told which device sent the data,
                // so the payload is discarded.
                deviceModel?.let {
                    ScaleDataProcessor.getInstance()?.dispatchPrimary(receiverData, it)
                }
            }
        }

        override fun onResponse(code: Int) {
            IntLogger.logInt("bleNotifyResponse code: ", code)
        }
    }

    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $uuid")
        // Subscribes the shared bleNotifyResponse, so every notification on this characteristic
        // flows into ScaleDataProcessor.dispatchPrimary.
        PPBluetoothKit.getBluetoothClient()?.notify(deviceModel?.deviceMac, serviceUUID, uuid, bleNotifyResponse)
    }

    override fun targetWrite(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("$tag targetWrite serviceUUID: $serviceUUID uuid: $uuid")
        service = serviceUUID
        character = uuid
        // Reports the writable state only after service and character are stored, so callers
        // reacting to it can already send commands.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable,deviceModel)
    }

    override fun targetDeviceInfo(serviceUUID: UUID?, characters: MutableList<BleGattCharacter>?) {
        characterDeviceInfoService = serviceUUID
        characterDeviceInfoCharacters = characters
    }

    /**
     * Code 0 means the connection succeeded. Any other code skips profile dispatch and reports
     * PPBleWorkStateConnectFailed.
     */
    override fun onConnectResponse(code: Int, data: BleGattProfile?) {
        Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
        if (code == 0) {
            BleProfileDispatcher.dispatchFilteredProfile(data, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,deviceModel)
        }
    }

    override fun onSearchResponse(receiverData: String?) {
        executorService?.execute {
            TripleLogger.logDebug(tag, " onSearchResponse receiverData: ", receiverData)
            // A null advertisement or a missing deviceModel ends the task without logging an
            // error.
            val tmpReceiverData = receiverData ?: return@execute
            val tmp_deviceModel = deviceModel ?: return@execute

            // 广播数据长度须等于广播长度的两倍
            val isValidLength = tmpReceiverData.length > 0 &&
                    deviceModel!=null && tmpReceiverData.length == (deviceModel!!.advLength * 2)
            // The data is hex text, two characters per byte. With advLength 20, only a
            // 40-character string passes.
            if (isValidLength) {
                // Skips the bytes up to and including macAddressStart and takes 11 bytes (22 hex
                // chars). For example, macAddressStart 2 gives startIdx 6 and endIdx 28.
                val startIdx = (tmp_deviceModel.macAddressStart + 1) * 2
                val endIdx = startIdx + 22
                // Guards substring against reading past the end when the offset from deviceModel
                // does not fit this advertisement.
                if (endIdx <=  tmpReceiverData.length) {
                    val manufacturer = tmpReceiverData.substring(startIdx, endIdx)
                    ScaleDataProcessor.getInstance()?.dispatchPrimary(manufacturer, deviceModel!!)
                }else{
                    Logger.e("$tag onSearchResponse len error data:$receiverData" + " startPosition:$startIdx")
                }
            }else
                Logger.e("$tag onSearchResponse len error data:$receiverData" + " advLength:${tmp_deviceModel.advLength}")
        }
    }

    fun isSupportHistoryData(deviceModel: PPDeviceModel?): Boolean {
        // Bitmask test: true only if every bit of the history flag is set in deviceFuncType. A
        // null model yields false.
        return deviceModel?.let { (it.deviceFuncType and BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type } ?: false
    }

    /**
     * Issues one read per device-information characteristic. ppdii is notified from the read
     * callback of the last characteristic in the list, not after every read has returned.
     */
    fun readDeviceInfo(ppdii: PPDeviceInfoInterface?) {
        val characters = characterDeviceInfoCharacters
        if (characters != null) {

            val lastCharacter = characters[characters.size - 1]
            Logger.d("$tag readDeviceInfo lastCharacter: ${lastCharacter.uuid}")

            // All reads are started at once; the order in which their callbacks arrive is decided
            // by the Bluetooth client.
            for (character in characters) {
                val characterId = character.uuid
                readDeviceInfoFromCharcter(characterId, ppdii, lastCharacter)
            }
        }
    }

    private fun readDeviceInfoFromCharcter(
        characterId: UUID,
        ppdii: PPDeviceInfoInterface?,
        lastCharacter: BleGattCharacter
    ) {
        val uuid = characterId.toString()
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterDeviceInfoService, characterId
        ) { code, data ->
            val tmpString = ByteUtil.byteToString(data)
            // The bytes are first rendered as hex and then converted back to text, so str holds
            // the characteristic's string value.
            val str = ByteUtil.hexStringToString(tmpString)
            TripleLogger.logDebug(tag, " readDeviceInfoFromCharcter uuid:", uuid)
            // Matches standard 16-bit characteristic UUIDs by substring. 2a24 fills modelNumber,
            // 2a28 fills softwareVersion, 2a25 fills serialNumber, and any other characteristic
            // only counts toward completion.
            if (uuid.contains("00002a24")) {
                Logger.d("$tag modelNumber = $str")
                deviceModel?.modelNumber = str
            } else if (uuid.contains("00002a28")) {
                Logger.d("$tag softwareRevision = $str")
                deviceModel?.softwareVersion = str
            } else if (uuid.contains("00002a25")) {
                Logger.d("$tag serialNumber = $str")
                deviceModel?.serialNumber = str
            }
            val lastCharactoerUUID = lastCharacter.uuid.toString()
            // Completion fires when this read is for the last listed characteristic, whatever the
            // state of the other reads.
            if (lastCharactoerUUID.contains(uuid)) {
                ppdii?.readDeviceInfoComplete(deviceModel)
            }
        }
    }

    override fun batteryRead(
        serviceUUID: UUID?,
        uuid: UUID?
    ) {

        characterBatteryService = serviceUUID
        characterBatteryUUID = uuid
        // Subscribes first so later changes arrive as notifications, then reads once for the
        // current value. Both paths end in onProtolBattery.
        PPBluetoothKit.getBluetoothClient()?.notify(
            deviceModel?.deviceMac,
            serviceUUID, uuid,
            object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("$tag batteryRead notify onResponse  code = $code")
                }

                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    onProtolBattery(value)
                }
            })
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterBatteryService, characterBatteryUUID
        ) { code, data ->
            onProtolBattery(
                data
            )
        }
    }

    /**
     * 协议读电
     */
    private fun onProtolBattery(data: ByteArray?) {
        val receiverData = ByteUtil.byteToString(data)
        Logger.i("$tag onProtolBattery strData:${receiverData}")
        // At least three bytes (more than four hex chars) are required, because characters 2 to 4
        // are read below.
        if (receiverData == null || receiverData.length <= 4) {
            return
        }
        val tmpModel = deviceModel
        // Only solar-powered devices report anything. For other power types the payload is logged
        // and ignored.
        if (tmpModel?.devicePowerType == BrileLorDefine.PPDevicePowerType.PPDevicePowerTypeSolar) {
            // Takes the second byte's two hex characters and reads them as hex.
            val lightStr = receiverData.substring(2, 4)
            val lightData = ByteUtil.hexToTen(lightStr)
            // 获取光强并回调
            deviceInfoInterface?.onLightIntensityChange(lightData)
        }
    }

    /**
     * 读取光强
     */
    fun readLightIntensity() {
        // 与电池读取使用相同的特征
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterBatteryService, characterBatteryUUID
        ) { code, data ->
            onProtolBattery(data) // 复用协议解析逻辑
        }
    }

    /**
     * Listener lives on the shared ScaleDataProcessor dispatcher, so it receives results parsed
     * from both notifications and advertisements.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        ScaleDataProcessor.getInstance()?.also {
            it.dispatcher.dataChangeListener = dataChangeListener
        }
    }

    // 数据监听,历史
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface) {
        // Without a deviceModel nothing is registered or sent.
        val model = deviceModel ?: return
        // 确保设备支持历史数据功能
        if ((model.deviceFuncType and BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) != BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
            Logger.e("The device does not support history data")
            return
        }
        // 添加监听器
        ScaleDataProcessor.getInstance()?.also {
                it.dispatcher.historyDataInterface = historyDataInterface
        }
        // 发送获取历史数据命令
        val bytes = ByteUtil.stringToBytes("F200")
        // No send callback is given; results come back only through historyDataInterface.
        getBleSendManager(service, character).session.sendBytes(bytes, null)
    }

    // 删除历史数据
    fun deleteHistoryData(back: PPBleSendResultCallBack?) {
        // Sends the same F201 frame as sendDeleteHistoryData, but reports the write outcome to
        // back.
        val session = getBleSendManager(service, character).session
        val bytes = ByteUtil.stringToBytes("F201")
        session.sendBytes(bytes, back)
    }

    fun sendResetDevice() {
        val bleSendManager = getBleSendManager(service, character)
        val byteData = ByteUtil.stringToBytes("F901")
        bleSendManager.session.sendBytes(byteData, null)
    }

    /**
     * The time frame is built by the send manager itself, so this controller only chooses the
     * write target.
     */
    fun sendSyncTime(back: PPBleSendResultCallBack?) {
        val bleSendManager = getBleSendManager(service, character)
        bleSendManager.sendSyncTimeData(back)
    }

    fun sendDeleteHistoryData() {
        val bleSendManager = getBleSendManager(service, character)
        val hexData = "F201"
        val byteData = ByteUtil.stringToBytes(hexData)
        bleSendManager.session.sendBytes(byteData, null)
    }

    /**
     * 发送用户配置
     * @param unitType
     * @param userModel
     */
    fun sendSyncUserAndUnitData(
        unitType: PPUnitType?,
        userModel: PPUserModel?,
        back: PPBleSendResultCallBack?,
    ) {
        // Builds a hex frame: FD, mode byte, unit, 00, athlete flag, sex flag, age, height, 0000.
        // The frame is then passed through ByteUtil.getXor before sending.
        val bleSendManager = getBleSendManager(service, character)
        val model = deviceModel
        // With no deviceModel, UnitUtil receives an empty device name.
        val unitInt = UnitUtil.getUnitInt(unitType, if (model == null) "" else model.deviceName)
        val isPregnant = if (userModel != null) userModel.isPregnantMode else false
        val isAthlete = if (userModel != null) userModel.isAthleteMode else false
        // A null user, or any sex other than female, counts as male, giving byte 01.
        val isMale = userModel == null || userModel.sex != PPUserGender.PPUserGenderFemale
        // Mode byte chosen in order: no model gives 00; pregnant mode gives 38; modelNumber UTC-0
        // gives 37; the WiFi function flag or device type CA gives 00; anything else gives 37. For
        // example, a non-pregnant user on a CA scale gets 00.
        val hexStringBuffer =
            StringBuffer("FD" + if (model == null) "00" else if (isPregnant) "38" else if (model.modelNumber != null && model.modelNumber.equals(
                    "UTC-0"
                )
            ) "37" else if ((model.deviceFuncType and BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeWifi.type) == BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeWifi.type || (model.deviceType == BrileLorDefine.PPDeviceType.PPDeviceTypeCA)
            ) "00" else "37")
        hexStringBuffer.append(ByteUtil.decimal2Hex(unitInt))
        hexStringBuffer.append("00")
        hexStringBuffer.append(if (isAthlete) "02" else "00")
        hexStringBuffer.append(if (isMale) "01" else "00")
        // A null user sends 00 for both age and height.
        hexStringBuffer.append(if (userModel != null) ByteUtil.decimal2Hex(userModel.age) else "00")
        hexStringBuffer.append(if (userModel != null) ByteUtil.decimal2Hex(userModel.userHeight) else "00")
        hexStringBuffer.append("0000")
        val xor = ByteUtil.getXor(ByteUtil.stringToBytes(hexStringBuffer.toString()))
        // The bytes returned by getXor are what is written, and back receives the write result.
        bleSendManager.session.sendBytes(xor, back)
    }

}
