/*
 * Reads what a Torre-family scale sends (see TorreDelegate for the frames) and tells the listeners
 * the app registered. F1 carries mode answers, F3 weighing frames, F2 command answers and
 * transfers: a transfer starts with "CC 03 01 <length LE2>", brings pieces that begin with the
 * command CC, which are gathered in stringBuffer, and ends with "CC 01 02".
 *
 * A weighing frame (F3) is: state byte, state byte, weight LE2 (0.01 kg), impedance LE4, heart
 * rate, unit. The first state byte holds zero captured (bit 0), calibration (bit 1) and the weight
 * state (bits 2-3: reading, locked, overweight, left the scale); the second the impedance state
 * (bits 0-1) and heart-rate state (bits 2-3), each not measured, measuring, done or failed, power
 * off (bit 6) and measurement finished (bit 7).
 * A history transfer is the member id (userIdMormalLen bytes) and records of 20 bytes: time LE4
 * (s), weight LE2, impedance LE4, 100 kHz impedance LE4, heart rate, unit, 4 spare; of 48 bytes for
 * eight-electrode scales: time, weight, five 20 kHz and five 100 kHz impedances (right arm, left
 * arm, trunk, right leg, left leg), heart rate, unit. A guest's history has no member id and ends
 * with "10 01 04" (onReceiveHistory04).
 * A firmware update's answers come on F2 as "0B 02 <phase> <status>" (analyticalDFUData): the
 * scale accepted the announcement (phase 01) or took the whole file (phase 02), or refused.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.BrileLorState
import com.dornenex.ppbase.vo.BrileLorStateCaptureZeroType
import com.dornenex.ppbase.vo.BrileLorStateHeartRateType
import com.dornenex.ppbase.vo.BrileLorStateImpedanceType
import com.dornenex.ppbase.vo.BrileLorStateMeasureModeType
import com.dornenex.ppbase.vo.BrileLorStateMeasureResultType
import com.dornenex.ppbase.vo.BrileLorStatePowerType
import com.dornenex.ppbase.vo.BrileLorStateWeightType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceLogInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.FileUtilsKotlin
import com.norveto.brilelor.util.UnitUtil
import com.norveto.brilelor.vo.PPWifiModel
import java.util.UUID

open class TorreDeviceHelper {

    companion object {
        var instance: TorreDeviceHelper? = null
    }

    /** The delegate that took this helper on (TorreDelegate.setProtocalTorreDeviceHelper). */
    @JvmField
    var owner: TorreDelegate? = null

    open val delegate: TorreDelegate?
        get() = owner ?: TorreDelegate.getInstanceMethod()

    @JvmField
    var bleStateInterface: PPBleStateInterface? = null
    @JvmField
    var torreDFUListener: OnDFUStateListener? = null
    var deviceModel: PPDeviceModel? = null
    var modeChangeInterface: PPTorreDeviceModeChangeInterface? = null
    var userInfoInterface: PPUserInfoInterface? = null
    var historyDataInterface: PPHistoryDataInterface? = null
    var torreDeviceLogInterface: PPDeviceLogInterface? = null
    var dataChangeListener: PPDataChangeListener? = null
    var configWifiInfoInterface: PPConfigWifiInfoInterface? = null
    var deviceSetInfoInterface: PPDeviceSetInfoInterface? = null
    /** Where a pulled log goes (a folder; the file is named after the device). */
    var logFilePath: String? = null
    /** The user a delete request is about, for its answer. */
    var deletingUser: PPUserModel? = null
    val stringBuffer = StringBuffer()
    private var transfer: String? = null
    private var transferLength = 0

    fun setBleStateInterface(bleStateInterface: PPBleStateInterface?) {
        this.bleStateInterface = bleStateInterface
    }

    fun setTorreDFUListener(torreDFUListener: OnDFUStateListener?) {
        this.torreDFUListener = torreDFUListener
    }

    fun setTorreDeviceModeChangeInterface(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        this.modeChangeInterface = modeChangeInterface
    }

    fun setUserInfoInterfaceMethod(userInfoInterface: PPUserInfoInterface?) {
        this.userInfoInterface = userInfoInterface
    }

    fun clearStringBuffer() {
        stringBuffer.setLength(0)
        transfer = null
    }

    /** A frame from the scale, as hex, and the characteristic it came on. */
    fun analyticalData(data: String, deviceModel: PPDeviceModel?, uuid: UUID) {
        if (deviceModel != null) this.deviceModel = deviceModel
        val delegate = delegate
        when (uuid) {
            delegate?.characterUUID1 -> protocoDataF1(data)
            delegate?.characterUUID3 -> protocoDataF3(data)
            else -> protocoDataF2(data)
        }
    }

    /** An answer of the scale to a firmware update. */
    fun analyticalDFUData(data: ByteArray, deviceModel: PPDeviceModel?, uuid: UUID?) {
        val hex = ByteUtil.byteToString(data)
        Logger.d("Torre DFU ack $hex from ${deviceModel?.deviceMac}")
        if (hex.length < 8) return
        val delegate = delegate ?: return
        val listener = torreDFUListener ?: delegate.dfuListener
        val status = hex.substring(6, 8)
        if (status == "00" && hex.substring(4, 6) == TorreDelegate.PHASE_START) {
            delegate.sendDfuData()
        } else if (status == "00") {
            delegate.dfuFinished()
            listener?.onDfuSucess()
        } else {
            delegate.dfuFinished()
            listener?.onDfuFail(status)
        }
    }

    open fun protocoDataF1(reciveData: String) {
        if (reciveData.length < 6) return
        val value = ByteUtil.hexToTen(reciveData.substring(4, 6))
        when (reciveData.substring(0, 2)) {
            TorreDelegate.F1_HEART_RATE_SWITCH -> modeChangeInterface?.readHeartRateStateCallBack(1, value)
            TorreDelegate.F1_HEART_RATE_STATE -> modeChangeInterface?.readHeartRateStateCallBack(2, value)
            TorreDelegate.F1_IMPEDANCE_SWITCH -> modeChangeInterface?.controlImpendanceCallBack(1, value)
            TorreDelegate.F1_IMPEDANCE_STATE -> modeChangeInterface?.controlImpendanceCallBack(2, value)
            else -> Logger.d("Torre F1 $reciveData")
        }
    }

    private fun protocoDataF2(data: String) {
        if (data.length < 4) return
        val command = data.substring(0, 2)
        val transfer = transfer
        if (transfer == command && stringBuffer.length < transferLength * 2) {
            stringBuffer.append(data.substring(2))
            if (command == TorreDelegate.CMD_LOG) {
                torreDeviceLogInterface?.syncLoging(minOf(100, stringBuffer.length * 50 / maxOf(transferLength, 1)))
            }
            return
        }
        val length = ByteUtil.hexToTen(data.substring(2, 4))
        val payload = data.substring(4)
        if (length == 3 && payload.startsWith(TorreDelegate.PHASE_START)) {
            stringBuffer.setLength(0)
            this.transfer = command
            transferLength = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(payload.substring(2, 6)))
            if (command == TorreDelegate.CMD_LOG) torreDeviceLogInterface?.syncLogStart()
        } else if (transfer == command && length == 1 && payload == TorreDelegate.PHASE_GUEST_END) {
            this.transfer = null
            if (command == TorreDelegate.CMD_HISTORY) onReceiveHistory04()
        } else if (transfer == command && length == 1 && payload == TorreDelegate.PHASE_END) {
            this.transfer = null
            onTransferEnd(command, stringBuffer.toString())
        } else {
            onReply(command, payload)
        }
    }

    /** The status byte of an answer: its last byte. */
    private fun status(payload: String) = if (payload.length >= 2) ByteUtil.hexToTen(payload.substring(0, 2)) else -1

    private fun onReply(command: String, payload: String) {
        val device = deviceModel
        when (command) {
            TorreDelegate.CMD_RESET -> deviceSetInfoInterface?.let {
                if (status(payload) == 0) it.monitorResetStateSuccess() else it.monitorResetStateFail()
            }
            TorreDelegate.CMD_USER_SYNC -> {
                val ok = payload.length >= 4 && status(payload.substring(2)) == 0
                if (payload.startsWith(TorreDelegate.PHASE_START)) {
                    if (ok) delegate?.syncUserInfo() else userInfoInterface?.syncUserInfoFail()
                } else if (ok) userInfoInterface?.syncUserInfoSuccess() else userInfoInterface?.syncUserInfoFail()
            }
            TorreDelegate.CMD_SEVEN_WEIGHT -> {
                val ok = payload.length >= 4 && status(payload.substring(2)) == 0
                if (payload.startsWith(TorreDelegate.PHASE_START)) {
                    if (ok) delegate?.syncUserSevenWeightInfoCF608() else userInfoInterface?.syncUserSevenWeightInfoFail()
                } else if (ok) userInfoInterface?.syncUserSevenWeightInfoSuccess() else userInfoInterface?.syncUserSevenWeightInfoFail()
            }
            TorreDelegate.CMD_CONFIRM_USER -> userInfoInterface?.let {
                if (status(payload) == 0) it.confirmCurrentUserInfoSuccess() else it.confirmCurrentUserInfoFail()
            }
            TorreDelegate.CMD_DELETE_USER -> userInfoInterface?.let {
                if (status(payload) == 0) it.deleteUserInfoSuccess(deletingUser) else it.deleteUserInfoFail(deletingUser)
            }
            TorreDelegate.CMD_WIFI_LIST -> configWifiInfoInterface?.monitorWiFiListFail(status(payload))
            TorreDelegate.CMD_HISTORY -> historyDataInterface?.monitorHistoryFail()
            TorreDelegate.CMD_WIFI_CONFIG -> {
                val ok = payload.length >= 4 && status(payload.substring(2)) == 0
                if (payload.startsWith(TorreDelegate.PHASE_START)) {
                    if (ok) delegate?.sendWifiConfig()
                    else configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL)
                } else if (ok) {
                    configWifiInfoInterface?.monitorConfigSn(ByteUtil.hexStringToString(payload.substring(4)), device)
                } else {
                    configWifiInfoInterface?.monitorConfigFail(
                        PPConfigWifiAppleStateMenu.ofCode(if (payload.length >= 4) status(payload.substring(2)) else -1)
                    )
                }
            }
            TorreDelegate.CMD_SERVER_DOMAIN -> if (status(payload) == 0) configWifiInfoInterface?.monitorModifyServerDomainSuccess()
            else -> Logger.d("Torre F2 answer $command $payload")
        }
    }

    private fun onTransferEnd(command: String, data: String) {
        Logger.d("Torre transfer $command of ${data.length / 2} bytes")
        when (command) {
            TorreDelegate.CMD_USER_LIST -> reciveUserInfoListEnd()
            TorreDelegate.CMD_WIFI_INFO -> {
                val fields = fields(data)
                configWifiInfoInterface?.monitorConfigSsid(fields["01"] ?: "", deviceModel)
                configWifiInfoInterface?.monitorConfigPassword(fields["02"] ?: "", deviceModel)
            }
            TorreDelegate.CMD_WIFI_LIST -> configWifiInfoInterface?.monitorWiFiListSuccess(wifiList(data))
            TorreDelegate.CMD_HISTORY -> {
                onAllHistorySync()
                delegate?.sendSyncHistoryEnd()
                historyDataInterface?.monitorHistoryEnd(deviceModel)
            }
            TorreDelegate.CMD_LOG -> {
                val path = logFilePath
                if (path == null) {
                    torreDeviceLogInterface?.syncLogEnd(null)
                } else {
                    FileUtilsKotlin.createFileAndWrite(path, deviceModel?.deviceName ?: "scale",
                        (deviceModel?.deviceMac ?: "").replace(":", ""), ByteUtil.hexStringToString(data) ?: "", TorreFileCallback(this))
                }
            }
        }
    }

    /** Tag-length-value fields of text: tag to text. */
    private fun fields(data: String): Map<String, String> {
        val fields = HashMap<String, String>()
        var index = 0
        while (index + 4 <= data.length) {
            val length = ByteUtil.hexToTen(data.substring(index + 2, index + 4)) * 2
            if (index + 4 + length > data.length) break
            fields[data.substring(index, index + 2)] = ByteUtil.hexStringToString(data.substring(index + 4, index + 4 + length)) ?: ""
            index += 4 + length
        }
        return fields
    }

    /** Networks: signal (signed byte, dBm), name length, name. */
    private fun wifiList(data: String): List<PPWifiModel> {
        val list = ArrayList<PPWifiModel>()
        var index = 0
        while (index + 4 <= data.length) {
            val sign = ByteUtil.hexToTen(data.substring(index, index + 2)).toByte().toInt()
            val length = ByteUtil.hexToTen(data.substring(index + 2, index + 4)) * 2
            if (index + 4 + length > data.length) break
            list.add(PPWifiModel(ByteUtil.hexStringToString(data.substring(index + 4, index + 4 + length)), sign))
            index += 4 + length
        }
        return list
    }

    /** The history transfer, all of it. */
    open fun onAllHistorySync() {
        onUserHistorySync(stringBuffer.toString())
        clearStringBuffer()
    }

    /** A guest's history: records without a member id. */
    open fun onReceiveHistory04() {
        delegate?.sendSyncHistoryEnd()
        val data = stringBuffer.toString()
        val size = if (BrileLorHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type)) 96 else 40
        for (i in 0 until data.length / size) {
            historyItem(null, data.substring(i * size, (i + 1) * size))
        }
        historyDataInterface?.monitorHistoryEnd(deviceModel)
    }

    open fun onUserHistorySync(historyData: String) {
        val idLength = TorreConfig.userIdMormalLen * 2
        if (historyData.length < idLength) return
        val memberId = ByteUtil.hexStringToString(historyData.substring(0, idLength))
        val size = if (BrileLorHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type)) 96 else 40
        for (i in 0 until (historyData.length - idLength) / size) {
            historyItem(memberId, historyData.substring(idLength + i * size, idLength + (i + 1) * size))
        }
    }

    open fun historyItem(memberID: String?, itemStrHex: String) {
        val timeHex = itemStrHex.substring(0, 8)
        val body = PPBodyBaseModel()
        body.deviceModel = deviceModel
        body.userModel = delegate?.getSyncHistoryUserModel()?.also { it.memberID = memberID }
        body.weight = TorreConfig.getWeightKgInt(itemStrHex.substring(8, 12))
        if (itemStrHex.length >= 96) {
            val z = (0 until 10).map { TorreConfig.getImpedance(itemStrHex.substring(12 + it * 8, 20 + it * 8)).toLong() }
            body.z20KhzRightArmEnCode = z[0]; body.z20KhzLeftArmEnCode = z[1]; body.z20KhzTrunkEnCode = z[2]
            body.z20KhzRightLegEnCode = z[3]; body.z20KhzLeftLegEnCode = z[4]
            body.z100KhzRightArmEnCode = z[5]; body.z100KhzLeftArmEnCode = z[6]; body.z100KhzTrunkEnCode = z[7]
            body.z100KhzRightLegEnCode = z[8]; body.z100KhzLeftLegEnCode = z[9]
            body.heartRate = TorreConfig.getHeartRate(itemStrHex.substring(92, 94))
            body.unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(itemStrHex.substring(94, 96)))
        } else {
            body.impedance = TorreConfig.getImpedance(itemStrHex.substring(12, 20)).toLong()
            body.ppImpedance100EnCode = TorreConfig.getImpedance(itemStrHex.substring(20, 28)).toLong()
            body.heartRate = TorreConfig.getHeartRate(itemStrHex.substring(28, 30))
            body.unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(itemStrHex.substring(30, 32)))
        }
        historyDataInterface?.monitorHistoryData(body, TorreConfig.getTime(timeHex))
    }

    /** The user list: user ids of userIdMormalLen bytes each. */
    open fun reciveUserInfoListEnd() {
        val data = stringBuffer.toString()
        val size = TorreConfig.userIdMormalLen * 2
        val ids = (0 until data.length / size).map { ByteUtil.hexStringToString(data.substring(it * size, (it + 1) * size)) ?: "" }
        clearStringBuffer()
        delegate?.userListConfirmEnd()
        userInfoInterface?.getUserListSuccess(ids)
    }

    private fun protocoDataF3(data: String) {
        if (data.length < 20) return
        val low = ByteUtil.hexToTen(data.substring(0, 2))
        val high = ByteUtil.hexToTen(data.substring(2, 4))
        val state = BrileLorState().apply {
            captureZeroType = if (low and 1 != 0) BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
            else BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
            measureModeType = if (low and 2 != 0) BrileLorStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
            else BrileLorStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
            weightType = BrileLorStateWeightType.values()[(low shr 2) and 3]
            impedanceType = BrileLorStateImpedanceType.values()[high and 3]
            heartRateType = BrileLorStateHeartRateType.values()[(high shr 2) and 3]
            powerType = if (high and 0x40 != 0) BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF
            else BrileLorStatePowerType.PP_SCALE_STATE_POWER_ON
            measureResultType = if (high and 0x80 != 0) BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
            else BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        }
        val listener = dataChangeListener
        listener?.monitorScaleState(state)
        if (state.powerType == BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF) {
            listener?.onDeviceShutdown()
            return
        }
        val body = delegate?.bodyBaseModel ?: PPBodyBaseModel()
        body.deviceModel = deviceModel
        body.weight = TorreConfig.getWeightKgInt(data.substring(4, 8))
        body.impedance = TorreConfig.getImpedance(data.substring(8, 16)).toLong()
        body.heartRate = TorreConfig.getHeartRate(data.substring(16, 18))
        body.isHeartRating = state.heartRateType == BrileLorStateHeartRateType.PP_SCALE_STATE_HEARTRATE_MEASURING
        body.unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(data.substring(18, 20)))
        when (state.weightType) {
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING -> {
                listener?.monitorProcessData(body, deviceModel)
                if (state.impedanceType == BrileLorStateImpedanceType.PP_SCALE_STATE_IMPEDANCE_MEASURING) {
                    listener?.onImpedanceFatting()
                }
            }
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK ->
                if (state.impedanceType == BrileLorStateImpedanceType.PP_SCALE_STATE_IMPEDANCE_FAIL) {
                    listener?.monitorDataFail(body, deviceModel)
                } else {
                    listener?.monitorLockData(body, deviceModel)
                }
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT -> listener?.monitorOverWeight()
            else -> Logger.d("Torre F3 left the scale")
        }
    }
}
