/*
 * Handles one read of a device information characteristic and copies the decoded text into the
 * matching field of currentDevice. characterId picks that field by the identifiers 2a24 to 2a28.
 * The character argument acts as a marker: onReadDeviceInfo fires only on the read whose
 * characterId equals that character's UUID. Thus a batch of reads can report once.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.dorre.DebugLogHelper
import com.norveto.brilelor.util.ByteUtil

/**
 * 读取设备信息回调
 */
internal class TorreDeviceInfoReadResponse(
    private val device: TorreDelegate,
    private val characterId: String?,
    private val character: BleGattCharacter?,
    private val deviceInfoListener: PPTorreDeviceModeChangeInterface?
) : BleReadResponse {

    override fun onResponse(code: Int, data: ByteArray?) {
        if (device.currentDevice != null) {

            val dataStrValue = ByteUtil.byteToString(data)
            Logger.d("特征值返回 = $dataStrValue" + "characterID = $characterId")
            val response = ByteUtil.hexStringToString(dataStrValue)
            Logger.d("特征值返回字符串切换 = $response  characterID = $characterId")

            // characterId must be non-null. Matching uses contains, so
            // "00002a26-0000-1000-8000-00805f9b34fb" sets firmwareVersion.
            if (characterId!!.contains("00002a24")) {
                DebugLogHelper.logDebug("modelNumber = ", response)
                // Only modelNumber falls back to an empty string; the other fields take a null
                // result as it is.
                if (response == null) {
                    device.currentDevice!!.modelNumber = ""
                } else {
                    device.currentDevice!!.modelNumber = response
                }
            } else if (characterId.contains("00002a25")) {
                DebugLogHelper.logDebug("serialNumber = ", response)
                device.currentDevice!!.serialNumber = response
            } else if (characterId.contains("00002a26")) {
                DebugLogHelper.logDebug("firmwareRevision = ", response)
                device.currentDevice!!.firmwareVersion = response
            } else if (characterId.contains("00002a27")) {
                DebugLogHelper.logDebug("hardwareRevision = ", response)
                device.currentDevice!!.hardwareVersion = response
            } else if (characterId.contains("00002a28")) {
                DebugLogHelper.logDebug("softwareRevision = ", response)
                device.currentDevice!!.softwareVersion = response
            }
            // character must be non-null. This is an exact match against the lowercase
            // UUID.toString(), whereas the branches above match substrings.
            if (character!!.uuid.toString() == characterId) {
                if (deviceInfoListener != null) {
                    deviceInfoListener.onReadDeviceInfo(device.currentDevice)
                } else Logger.e("readDeviceInfoFromCharcter deviceInfoInterface is null")
            }
        }
    }
}
