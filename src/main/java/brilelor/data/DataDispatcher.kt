/*
 * Reads the frames a scale of the CE/CF family sends (notifications or advertising, as hex) and
 * tells the listeners on the main thread, through the tasks of this package:
 *   CE/CF body frame (ScaleDataParser): weighings of body-fat scales go to ParseDataTask, of
 *     weight-only scales to WeightDataTask, a locked result a scale calculated itself to
 *     LockDataTask, type 02 to OverWeightTask; the impedance of a locked frame is kept here.
 *   F1 clock     "F1", year (2 bytes), month, day, hour, minute, second: DeviceTimeTask
 *   F2 history   "F200", time (s, LE4), weight (0.01 kg, LE2), impedance (LE4), unit, heart rate:
 *                HistoryDataTask; "F2FF" ends the history: HistoryEndTask
 * dispatchSecondary takes the frames a scale sends again for a weighing it already locked: a reading
 * goes to ProcessDataTask, the result to LockDataTask2.
 */
package brilelor.data

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo
import com.dornenex.ppbase.vo.PPUserModel
import com.google.gson.Gson
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.UnitUtil

class DataDispatcher {
    val tag = "DataDispatcher"
    val gson = Gson()
    var dataChangeListener: PPDataChangeListener? = null
    var historyDataInterface: PPHistoryDataInterface? = null
    var deviceInfoInterface: PPDeviceInfoInterface? = null
    /** The last weighing reported, for the history's repeat filter. */
    var lastWeightKg = 0f
    var lastImpedance = 0L
    /** What the weighing in progress gathered so far. */
    var heartRate = 0
    var myWeightKg = 0
    var impedance = 0L
    var impedance100EnCode = 0L
    private val handler = Handler(Looper.getMainLooper())

    fun dispatchPrimary(data: String, deviceModel: PPDeviceModel) = dispatchPrimary(data, null, deviceModel)

    fun dispatchPrimary(data: String, userModel: PPUserModel?, deviceModel: PPDeviceModel?) {
        val device = deviceModel ?: return
        when {
            isBodyFrame(data) -> onBodyFrame(data, device)
            data.startsWith("F1") && data.length >= 16 ->
                if (deviceInfoInterface != null) handler.post(DeviceTimeTask(this, clock(data)))
            data.startsWith("F2FF") -> handler.post(HistoryEndTask(this, device))
            data.startsWith("F200") && data.length >= 28 -> {
                val model = PPBodyBaseModel()
                model.deviceModel = device
                model.userModel = userModel
                model.weight = TorreConfig.getWeightKgInt(data.substring(12, 16))
                model.impedance = TorreConfig.getImpedance(data.substring(16, 24)).toLong()
                model.unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(data.substring(24, 26)))
                model.heartRate = TorreConfig.getHeartRate(data.substring(26, 28))
                handler.post(HistoryDataTask(this, TorreConfig.getTime(data.substring(4, 12)), model))
            }
            else -> Logger.d("$tag frame not read: $data")
        }
    }

    fun dispatchSecondary(data: String, deviceModel: PPDeviceModel) {
        if (!isBodyFrame(data)) return
        val model = PPBodyBaseModel()
        model.deviceModel = deviceModel
        model.unit = ScaleDataParser.parseUnit(data, deviceModel)
        model.weight = ScaleDataParser.parseWeight(data)
        if (ScaleDataParser.parseType(data) == TYPE_PROCESS) {
            handler.post(ProcessDataTask(this, model, deviceModel))
        } else {
            handler.post(LockDataTask2(this, model))
        }
    }

    private fun isBodyFrame(data: String) = (data.startsWith("CE") || data.startsWith("CF")) && data.length >= 20

    private fun onBodyFrame(data: String, device: PPDeviceModel) {
        val type = ScaleDataParser.parseType(data)
        if (type == TYPE_LOCK) impedance = ScaleDataParser.parseImpedance(data)
        when {
            type == TYPE_OVERWEIGHT -> handler.post(OverWeightTask(this))
            type == TYPE_LOCK && device.deviceCalcuteType == BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeInScale -> {
                val model = PPBodyBaseModel()
                model.deviceModel = device
                model.unit = ScaleDataParser.parseUnit(data, device)
                model.weight = ScaleDataParser.parseWeight(data)
                prepareModel(this, model)
                clearPending()
                handler.post(LockDataTask(this, PPBodyFatInScaleVo().apply { bodyBaseModel = model }))
            }
            BrileLorHelper.isFat(device.deviceFuncType) -> handler.post(ParseDataTask(data, device, this))
            else -> handler.post(WeightDataTask(data, device, this))
        }
    }

    private fun clock(data: String): String = String.format(
        "%04d-%02d-%02d %02d:%02d:%02d", ByteUtil.hexToTen(data.substring(2, 6)),
        *(0 until 5).map { ByteUtil.hexToTen(data.substring(6 + it * 2, 8 + it * 2)) }.toTypedArray()
    )

    /** The history read is over: its listener is let go. */
    fun finishHistory() {
        historyDataInterface = null
    }

    /** The weighing in progress is over: what it gathered becomes the last weighing. */
    fun clearPending() {
        if (myWeightKg > 0) lastWeightKg = myWeightKg / 100f
        lastImpedance = impedance
        heartRate = 0
        myWeightKg = 0
        impedance = 0L
        impedance100EnCode = 0L
    }

    companion object {
        const val TYPE_LOCK = "00"
        const val TYPE_PROCESS = "01"
        const val TYPE_OVERWEIGHT = "02"
        /** History clocks at or before this (2000-01-01, ms) come from a scale whose clock was never set. */
        const val minValidClock = 946684800000L

        /** Fills a finished weighing with what the dispatcher gathered and keeps it as the last one. */
        fun prepareModel(dispatcher: DataDispatcher, model: PPBodyBaseModel) {
            if (model.heartRate == 0) model.heartRate = dispatcher.heartRate
            if (model.impedance == 0L) model.impedance = dispatcher.impedance
            if (model.ppImpedance100EnCode == 0L) model.ppImpedance100EnCode = dispatcher.impedance100EnCode
            dispatcher.lastWeightKg = model.ppWeightKg
            dispatcher.lastImpedance = model.impedance
        }
    }
}
