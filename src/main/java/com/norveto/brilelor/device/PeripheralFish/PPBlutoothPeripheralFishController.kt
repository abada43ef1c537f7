/*
 * Drives a Bluetooth LE kitchen scale. After connecting, the filtered GATT profile comes back
 * through targetWrite, targetNotify and targetDeviceInfo, which store the write service and
 * characteristic, subscribe to notifications and keep the device-information characteristics. Both
 * notification bytes and advertising hex strings go, on the background executor, to the shared
 * FoodScaleDataDispatcher singleton, whose listener registDataChangeListener sets. Command methods
 * build fixed hex frames, pass them through ByteUtil.getXor and write the result through
 * getBleSendManager(service, character), so targetWrite must have run first.
 */
package com.norveto.brilelor.device.PeripheralFish

import ble.send.ScaleBleManager
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.borre.TripleLogger
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.BleGattProfileFliterInterface
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import foodscale.FoodScaleDataDispatcher
import app.ble.BleProfileDispatcher
import java.util.UUID

class PPBlutoothPeripheralFishController: PPBlutoothPeripheralBaseController(),BleGattProfileFliterInterface {


    /**
     * Set only by targetWrite and null until then; every command method passes this pair to
     * getBleSendManager.
     */
    var service:UUID? = null
    var character:UUID? = null

    /**
     * Filled by targetDeviceInfo; readDeviceInfo reads every characteristic in the list from this
     * service.
     */
    var characterDeviceInfoService:UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null

    var deviceInfoInterface :PPDeviceInfoInterface? =null

    var characterBatteryService:UUID? = null
    var characterBatteryUUID:UUID? = null


    /**
     * Stores the pair that all later command writes use, then reports the Writable state so
     * callers know commands can be sent from now on.
     */
    override fun targetWrite(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetWrite serviceUUID: "+serviceUUID+" uuid: "+uuid)
        service = serviceUUID
        character = uuid
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable,deviceModel)

    }

    /**
     * Subscribes to the characteristic, and every value it pushes arrives in
     * bleNotifyResponse.onNotify.
     */
    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: "+serviceUUID+" uuid: "+uuid)
        PPBluetoothKit.bluetoothClient?.notify(deviceModel?.deviceMac, serviceUUID, uuid,bleNotifyResponse)
    }

    override fun targetDeviceInfo(serviceUUID: UUID?, characterList:  List<BleGattCharacter>?) {
        this.characterDeviceInfoService = serviceUUID
        this.characterDeviceInfoCharacters = characterList
    }

    override fun batteryRead(serviceUUID: UUID?, uuid: UUID?) {
    }

    /**
     * Code 0 is success: BleProfileDispatcher filters the profile and calls the target* methods
     * back on this controller. Any other code reports ConnectFailed.
     */
    override fun onConnectResponse(code: Int, data: BleGattProfile?) {
        Logger.e("connect device onResponse code:"+code+" deviceMac"+ deviceModel?.deviceMac)
        if (code == 0) {
            BleProfileDispatcher.dispatchFilteredProfile(data, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,deviceModel)
        }
    }


    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            // Hex conversion and parsing run on executorService, not on the BLE callback thread;
            // if executorService is null the safe call skips the value entirely.
            executorService?.execute(Runnable {
                val responseHex = ByteUtil.byteToString(value)
                FoodScaleDataDispatcher.getInstance().dispatch(responseHex,deviceModel)
            })

        }
        override fun onResponse(code: Int) {
            IntLogger.logInt("bleNotifyResponse code: ",code)
        }
    }
    /**
     * The listener lives on the dispatcher singleton, so the most recent registration replaces any
     * earlier one.
     */
    fun registDataChangeListener(foodScaleDataChangeListener: FoodScaleDataChangeListener){
        FoodScaleDataDispatcher.getInstance().dataChangeListener = foodScaleDataChangeListener
    }
    fun sendSyncTime(resultCallBack: PPBleSendResultCallBack?){
        val bleSendManager: ScaleBleManager = getBleSendManager(service, character)
        bleSendManager.sendSyncTimeData(resultCallBack)
    }
    fun changeKitchenScaleUnit(unittype: PPUnitType?, resultCallBack: PPBleSendResultCallBack?){
        var bleSendManager = getBleSendManager(service, character)
        var type =  0
         // Maps the unit to the scale's code byte. For example, Unit_LB gives 0x01, while any unit
         // not listed, including null, gives 0x04.
         when(unittype){
             PPUnitType.Unit_KG-> type = 0x00
             PPUnitType.Unit_LB-> type = 0x01
             PPUnitType.PPUnitST-> type = 0x02
             PPUnitType.PPUnitJin-> type = 0x03
             PPUnitType.PPUnitOZ-> type = 0x06
             PPUnitType.PPUnitLBOZ-> type = 0x05
             PPUnitType.PPUnitMLWater-> type = 0x07
             PPUnitType.PPUnitMLMilk-> type = 0x08
             PPUnitType.PPUnitFL_OZ_WATER-> type = 0x09
             PPUnitType.PPUnitFL_OZ_MILK-> type = 0x0A
             else->{type = 0x04}
         }
        var unitString = ByteUtil.decimal2Hex(type)
        // Frame layout: the FD00 header, the unit code, then seven zero bytes written as fourteen
        // zeros. For Unit_LB this is FD0001 followed by the zeros.
        val subpackage = "FD00$unitString"+"00000000000000"
        val xor = ByteUtil.getXor(ByteUtil.stringToBytes(subpackage))
        // The bytes returned by getXor are what go out, not the plain frame.
        bleSendManager.session.sendBytes(xor, resultCallBack)

    }

    //// 清零
    fun toZeroKitchenScale(resultCallBack: PPBleSendResultCallBack?){
        // The zero command is the FD32 header followed by eight zero bytes.
        var bleSendManager = getBleSendManager(service, character)
        val subpackage = "FD320000000000000000"
        val xor =  ByteUtil.getXor(ByteUtil.stringToBytes(subpackage))
        bleSendManager.session.sendBytes(xor, resultCallBack)

    }


    /// 开关蜂鸣器
    fun switchBuzzer(isOpen: Boolean, resultCallBack: PPBleSendResultCallBack?){
        var bleSendManager = getBleSendManager(service, character)
        // The buzzer byte after the FD41 header is 01 to turn it on and 00 to turn it off; seven
        // zero bytes follow.
        val unitString = if (isOpen) "01" else {"00"}
        val subpackage = "FD41$unitString"+"00000000000000"
        val xor =  ByteUtil.getXor(ByteUtil.stringToBytes(subpackage))
        bleSendManager.session.sendBytes(xor, resultCallBack)

    }
    /**
     * Does nothing until targetDeviceInfo has stored a non-null list. An empty list makes
     * characters[size - 1] throw.
     */
    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) {
        characterDeviceInfoCharacters?.let { characters ->
            val lastCharacter = characters[characters.size - 1]
            Logger.d("${tag} readDeviceInfo lastCharacter: ${lastCharacter.uuid}")
            characters.forEach { character ->
                readDeviceInfoFromCharcter(uuid = character.uuid, deviceInfoInterface,lastCharacter)
            }
        }
    }

    /**
     * The read is asynchronous. Each characteristic's callback decodes the bytes as ASCII and
     * updates deviceModel, and the callback for the list's last characteristic calls
     * readDeviceInfoComplete.
     */
    private fun readDeviceInfoFromCharcter(
        uuid: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastObj: BleGattCharacter
    ) {
        val characterId = uuid.toString()
        PPBluetoothKit.bluetoothClient?.read(deviceModel?.deviceMac, characterDeviceInfoService, uuid) {code,data->
            val hexString = ByteUtil.byteToString(data)
            val asciiString = ByteUtil.hexStringToString(hexString)
            TripleLogger.logDebug(tag,  " readDeviceInfoFromCharcter uuid:",characterId)
            // These prefixes are the standard Device Information characteristics: 2A24 Model
            // Number, 2A28 Software Revision and 2A25 Serial Number. Other characteristics are
            // read but not stored.
            if (characterId.startsWith("00002a24")){
                Logger.d("$tag modelNumber = $asciiString")
                deviceModel?.modelNumber = asciiString
            }else if (characterId.startsWith("00002a28")){
                Logger.d("$tag softwareRevision = $asciiString")
                deviceModel?.softwareVersion = asciiString

            }else if (characterId.startsWith("00002a25")){
                 Logger.d("$tag serialNumber = $asciiString")
                deviceModel?.serialNumber = asciiString
            }
            // Both strings are full UUID strings, so this matches when the characteristic is the
            // last one in the list.
            if (lastObj.uuid.toString().startsWith(characterId)){
                deviceInfoInterface?.readDeviceInfoComplete(deviceModel)
            }
        }

    }

    /**
     * Advertising data arrives as a hex string with two characters per byte. It must hold at least
     * advLength bytes, and the payload is the 11 bytes (22 characters) starting one byte after
     * macAddressStart. Example: macAddressStart 5 gives start 12, which needs at least 34
     * characters.
     */
    override fun onSearchResponse(str: String?) {
        str?.let { dataStr->
            executorService?.execute {
                deviceModel?.let { deviceModel->
                    if (dataStr.isNotEmpty() && dataStr.length >= (deviceModel.advLength * 2)){
                        var startPosition = (deviceModel.macAddressStart + 1)*2
                        if (startPosition+22 > dataStr.length){
                            Logger.e("${tag} onSearchResponse len error data:$dataStr startPosition:$startPosition")
                        }else {
                            val subString = dataStr.substring(startPosition, startPosition + 22)
                            // Sends the payload to the same dispatcher as notifications, so
                            // broadcast and connected data are parsed the same way.
                            FoodScaleDataDispatcher.getInstance().dispatch(subString,this@PPBlutoothPeripheralFishController.deviceModel)
                        }
                        
                    }else{
                        Logger.e("${tag} onSearchResponse len error data:$dataStr advLength:${deviceModel.advLength}" )
                    }
                }
            }
        }
    }
}
