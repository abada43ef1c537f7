/*
 * Reads the kitchen scales' frames, from notifications or advertising, and tells the one listener
 * on the main thread. A frame is 11 bytes (hex, longer input is read from its start): head, weight
 * (0.1 g, 2 bytes), sign (01 at or above zero, 00 below), unit code (FoodScaleUnitTable), state
 * (00 stable, 01 settling), four spare bytes, the XOR of the ten bytes before it. A frame whose
 * XOR does not match is dropped.
 */
package foodscale

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.LFFoodScaleGeneral

class FoodScaleDataDispatcher {
    var dataChangeListener: FoodScaleDataChangeListener? = null
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private val instance1: FoodScaleDataDispatcher by lazy { FoodScaleDataDispatcher() }

        fun getInstance(): FoodScaleDataDispatcher = instance1
    }

    fun dispatch(data: String, deviceModel: PPDeviceModel?) {
        if (data.length < 22 || !ByteUtil.isXorValue(data.substring(0, 20), data.substring(20, 22))) {
            Logger.e("FoodScale sign is error data:$data")
            return
        }
        val reading = LFFoodScaleGeneral()
        reading.lfWeightKg = ByteUtil.hexToTen(data.substring(2, 6)) / 10.0
        reading.thanZero = ByteUtil.hexToTen(data.substring(6, 8))
        reading.unit = FoodScaleUnitTable.units.getOrNull(ByteUtil.hexToTen(data.substring(8, 10))) ?: PPUnitType.PPUnitG
        val locked = data.substring(10, 12) == "00"
        handler.post {
            val listener = dataChangeListener ?: return@post
            if (locked) listener.monitorLockData(reading, deviceModel) else listener.monitorProcessData(reading, deviceModel)
        }
    }
}
