/*
 * Drives one Bluetooth scale connection. After a successful connect, the GATT profile goes to a
 * dispatcher along with this object, which receives the target callbacks. Those callbacks enable
 * notifications, store the write service and characteristic, and keep the device-info
 * characteristics. Incoming notifications are turned into a string and passed, with the current
 * user and device, to the shared data processor. History, time and unit commands go through a send
 * manager built from the stored write pair, so they rely on targetWrite having run. Listeners are
 * placed on the shared dispatcher, not held here.
 */
package com.norveto.brilelor.device.PeripheralDurian

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.PPBluetoothKit
import app.ble.BleProfileDispatcher
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.state.PPBleWorkState
import ble.send.AdvSequenceCounter
import brilelor.data.ScaleDataProcessor
import com.norveto.brilelor.device.BleGattProfileFliterInterface
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralDurianController() : PPBlutoothPeripheralBaseController(), BleGattProfileFliterInterface {

  /**
   * Set together with character by targetWrite. Every send method below builds its send manager
   * from this pair.
   */
  var service: UUID? = null
  var character: UUID? = null

  var characterDeviceInfoService: UUID? = null
  var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
  var userModel: PPUserModel? = null

  /**
   * Parsing is posted to executorService. If executorService is null, the notification is dropped.
   */
  private val bleNotifyResponse: BleNotifyResponse = object : BleNotifyResponse {
    override fun onNotify(uuid: UUID?, uuid1: UUID?, bytes: ByteArray?) {
      executorService?.execute(Runnable {
        val string = ByteUtil.byteToString(bytes)
        ScaleDataProcessor.getInstance()?.dispatcher?.dispatchPrimary(string, userModel, deviceModel)
      })
    }

    override fun onResponse(code: Int) {
      IntLogger.logInt("bleNotifyResponse code: ", code)
    }
  }

  override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
    Logger.e("$tag connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
    // A code of 0 counts as success. Any other code reports the connect-failed state with the
    // current device.
    if ((code==0)){
    BleProfileDispatcher.dispatchFilteredProfile(profile, this)
    }else bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,deviceModel)
  }

    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
      Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $uuid")
      // Subscribes bleNotifyResponse to the given characteristic, using the connected device's MAC
      // address.
      PPBluetoothKit.bluetoothClient?.notify(deviceModel?.deviceMac,serviceUUID,uuid, bleNotifyResponse)
    }

    override fun targetWrite(serviceUUID: UUID?, uuid: UUID?) {
      Logger.d("targetWrite serviceUUID: $serviceUUID uuid: $uuid")
      service = serviceUUID
      character = uuid
      // The writable state is reported only after the write pair has been stored.
      bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable,deviceModel)
    }

    override fun targetDeviceInfo(
      serviceUUID: UUID?,
      characters: MutableList<BleGattCharacter>?
    ) {
      characterDeviceInfoService = serviceUUID
      characterDeviceInfoCharacters = characters
    }

    override fun batteryRead(service: UUID?, character: UUID?) {

    }

  fun getHistoryData(historyDataInterface: PPHistoryDataInterface){
    // Returns without sending anything if there is no device model.
    val model = deviceModel ?: return
    if (!isSupportHistoryData(model)){
      Logger.e("The device does not support history data")
      return
    }
    // The listener is set on the dispatcher before F200 is sent, so replies to the request can
    // reach it.
    ScaleDataProcessor.getInstance()?.dispatcher?.historyDataInterface = historyDataInterface
    // request the history data stored on the scale
    getBleSendManager(service, character ).session.sendBytes(ByteUtil.stringToBytes("F200"), null)
  }

  fun deleteHistoryData(back: PPBleSendResultCallBack?){
    // Sends F201, and the result goes to back.
    getBleSendManager(service, character).session.sendBytes(ByteUtil.stringToBytes("F201"), back)
  }
  fun syncTime(back: PPBleSendResultCallBack?){
    getBleSendManager(service, character).sendSyncTimeData(back)
  }
  fun syncUnit(userUnit: PPUnitType, userModel: PPUserModel,
               back: PPBleSendResultCallBack?){
    Logger.d("$tag syncUnit:$userUnit")
    getBleSendManager(service,character).sendBytes(AdvSequenceCounter.unitCommand(userModel,userUnit),back)
  }

  fun registDataChangeListener(dataChangeListener: PPDataChangeListener){
    // The listener is stored on the shared dispatcher, so a later registration replaces the
    // earlier one.
    ScaleDataProcessor.getInstance()?.dispatcher?.dataChangeListener = dataChangeListener
  }

  fun isSupportHistoryData(mDevice: PPDeviceModel?): Boolean {
    val type = BrileLorDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type
    // This is a bitmask test. A deviceFuncType that has the history bit set passes, even alongside
    // other bits. A value of 0 or a null device returns false.
    return if (mDevice != null && (mDevice.deviceFuncType and type) == type) {
      true
    } else {
      false
    }
  }
}
