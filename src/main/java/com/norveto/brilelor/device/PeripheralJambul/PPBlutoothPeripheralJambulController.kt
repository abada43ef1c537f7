/*
 * Talks to a broadcast-only scale in both directions. onSearchResponse cuts an 11-byte payload
 * from scan data, checks it with ScaleDataProcessor and dispatches it through the factory's
 * current processor, whose dispatcher receives the listener from registDataChangeListener.
 * startBroadCast builds a hex message from the device MAC, unit and user profile and advertises it
 * from the phone, until stopAdvertising ends it.
 */
package com.norveto.brilelor.device.PeripheralJambul

import ble.send.AdvSequenceCounter
import com.dornenex.bluetooth.library.utils.ByteUtils
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.dorre.DebugLogHelper
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.UnitUtil
import brilelor.data.ScaleDataProcessor

/**
 * Jambul 外设控制器：解析扫描广播数据，并通过手机广播向秤下发用户信息。
 */
class PPBlutoothPeripheralJambulController : PPBlutoothPeripheralBaseController() {

    /**
     * 在 [executorService] 上处理扫描广播：长度需至少为 `advLength * 2` 个 hex 字符，
     * 从 `(macAddressStart + 1) * 2` 处截取 22 个 hex 字符，签名校验通过后上报，否则记录错误。
     */
    override fun onSearchResponse(data: String?) {
        executorService?.execute {
            if (data == null) return@execute
            val model = deviceModel ?: return@execute

            if (data.length < model.advLength * 2) {
                Logger.e("$tag onSearchResponse len error data:$data advLength:${model.advLength}")
                return@execute
            }
            // The fallback of 7 applies only if deviceModel reads null here. With macAddressStart
            // 7 the payload is hex chars 16 to 37.
            val startPosition = ((deviceModel?.macAddressStart ?: 7) + 1) * 2
            // 有效载荷 11 字节
            val length = 22

            val pureData = if (startPosition + length <= data.length) {
                data.substring(startPosition, startPosition + length)
            } else {
                Logger.e("$tag onSearchResponse len error data:$data startPosition:${startPosition}")
                return@execute
            }

            // A packet is dropped if no processor exists or if its signature fails.
            val hasValidSign = ScaleDataProcessor.getInstance() != null && ScaleDataProcessor.isValid(pureData)
            if (!hasValidSign) {
                Logger.e("onSearchResponse sign is error data:$data")
                return@execute
            }
            ScaleDataProcessor.getInstance()?.dispatchPrimary(pureData,deviceModel!!)

        }
    }

    /**
     * 注册/清除数据回调，设置到 `ScaleDataProcessor` 实例的 dispatcher 上。
     */
    fun registDataChangeListener(listener: PPDataChangeListener?) {
        ScaleDataProcessor.getInstance()?.dispatcher?.dataChangeListener = listener
    }

    fun startBroadCast(userUnit: PPUnitType, userModel : PPUserModel?,deviceModel: PPDeviceModel?) {
        // Without a user the profile fields go out empty (zero age, height and weight, female).
        val userModel = userModel ?: PPUserModel()
        var sendSquence = AdvSequenceCounter.sequence

        var sendMsg = ""
        deviceModel?.apply {
            // MAC 后四段 + 37 + 两次单位
            val macParts = deviceMac.split(":")
            // Takes the last four MAC octets, so AA:BB:CC:DD:EE:FF gives CCDDEEFF, and then
            // appends the fixed 37.
            var advMsg = macParts[2] + macParts[3] + macParts[4] + macParts[5] + "37"

            // The unit code depends on deviceName as well as the unit, and it is written twice.
            val unitInt = UnitUtil.getUnitInt(userUnit, deviceName)
            advMsg += ByteUtil.decimal2Hex(unitInt)
            advMsg += ByteUtil.decimal2Hex(unitInt)
            // The XOR covers only the MAC, the 37 and the two unit bytes. The user fields appended
            // after the check byte are not included in it.
            val xorValue: Byte = ByteUtil.getXorValue(
                ByteUtils.stringToBytes(
                    advMsg
                )
            )

            val xorHexValue = ByteUtil.byteToString(
                byteArrayOf(xorValue)
            )
            Logger.d("sendAdvertisingData data: ${advMsg}${xorHexValue}")

            var settingDataStr = ""
            settingDataStr += advMsg
            settingDataStr += xorHexValue

            // Adding 0.005 before scaling by 100 and truncating rounds to two decimals. For
            // example, 62.347 kg becomes 62.352, which gives 6235, hex 185B, padded to four digits
            // before the byte-order conversion.
            var effectiveValue = userModel.weightKg + 0.005
            effectiveValue *= 100 //体重的有效位数

            val weightHex = run {
                val value =
                    ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(effectiveValue.toInt()), 4)
                ByteUtil.hexToLittleEndianMode(value)
            }


            //用户配置信息
            settingDataStr +=
                (if (userModel.isAthleteMode) "02" else "00") + (if (userModel.sex != PPUserGender.PPUserGenderFemale) "01" else "00") +
                        ByteUtil.decimal2Hex(userModel.age) +
                        ByteUtil.decimal2Hex(userModel.userHeight) + weightHex

            Logger.d("sendAdvertisingData : $settingDataStr")

            // Keeps the shared counter between 1 and 255: at 255 it is reset to 0, and the
            // increment then makes it 1.
            if (AdvSequenceCounter.sequence >= 255) {
                AdvSequenceCounter.sequence = 0
            }
            AdvSequenceCounter.sequence++
            sendMsg = settingDataStr

        }
        // With a null deviceModel, sendMsg stays empty and the advertising call below still runs
        // with it.
        val sendMessage = ByteUtils.stringToBytes(sendMsg);
        val bluetoothClient = PPBluetoothKit.bluetoothClient

        DebugLogHelper.logDebug("brileLor_ startAdvertising sendMessage--------- ", java.lang.String.format("%s",
            ByteUtils.byteToString(sendMessage)))

        bluetoothClient.startAdvertising(
            null, null, "Phone", true, sendMessage,
            0, 0,
            null
        )
    }

    fun stopAdvertising() {
        var sendSquence = AdvSequenceCounter.sequence

        PPBluetoothKit.bluetoothClient.stopAdvertising(null);
    }
}
