/*
 * Passes raw scale data strings and their device model to one DataDispatcher, through a single
 * shared instance. It also checks whether a frame is valid: its prefix and its XOR check value.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.util.ByteUtil
import java.util.Locale

class ScaleDataProcessor {

    val dispatcher = DataDispatcher()

    /**
     * 交由数据分发器处理
     * @param value 原始数据
     * @param deviceModel 设备模型
     */
    fun dispatchPrimary(value: String, deviceModel: PPDeviceModel) {
        dispatcher.dispatchPrimary(value, deviceModel)
    }

    /**
     * 交由数据分发器处理
     * @param value 原始数据
     * @param deviceModel 设备模型
     */
    fun dispatchSecondary(value: String, deviceModel: PPDeviceModel) {
        dispatcher.dispatchSecondary(value, deviceModel)
    }

    companion object {
        @Volatile
        private var instance: ScaleDataProcessor? = null

        @JvmStatic
        fun getInstance(): ScaleDataProcessor {
            // Double-checked locking: the unlocked read skips the lock once an instance exists,
            // and @Volatile lets other threads see it.
            return instance ?: synchronized(this) {
                instance ?: ScaleDataProcessor().also { instance = it }
            }
        }

        /**
         * 数据以 CE 或 CF 开头，且第 20~22 位为前 20 位的异或校验值时有效
         */
        @JvmStatic
        fun isValid(validData: String): Boolean {
            // The length check comes first so substring(20, 22) cannot throw. Prefixes must be
            // uppercase, so a frame starting "ce" fails.
            if (validData.length >= 22
                && (validData.startsWith("ce".uppercase(Locale.getDefault())) || validData.startsWith("cf".uppercase(
                    Locale.getDefault())))
                && ByteUtil.isXorValue(validData.substring(0, 20), validData.substring(20, 22))
            ) {
                Logger.d("analysisSearchfinalData ------- $validData")
                return true
            }
            return false
        }
    }
}
