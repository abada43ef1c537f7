/*
 * Forwards one stored record from the scale to historyDataInterface after checks made when run()
 * executes. Nothing happens without a listener. The timestamp string must parse to a clock above
 * DataDispatcher.minValidClock, or the record is only logged as bad.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.util.DateUtil

/**
 * @file 历史数据任务
 * 封装为Runnable，校验历史数据后通知给历史数据监听器
 * 
 * @param owner DataDispatcher对象，持有数据监听器
 * @param timeString 时间戳字符串
 * @param bodyBaseModel 身体基础数据模型
 */
class HistoryDataTask(
    private val owner: DataDispatcher,
    private val timeString: String,
    private val bodyBaseModel: PPBodyBaseModel
) : Runnable {
    /**
     * 执行历史数据处理任务
     * 包含数据验证、重复检测、监听器调用等完整逻辑
     */
    override fun run() {
        if (owner.historyDataInterface != null) {
            val clock = DateUtil.stringToLong(timeString)
            if (clock > DataDispatcher.minValidClock) {
                // 如果重量阻抗都相等，判断有没有超时
                if (owner.lastWeightKg == bodyBaseModel.getPpWeightKg()
                    && owner.lastImpedance == bodyBaseModel.getImpedance()
                ) {
                    // Age in milliseconds, used only when weight and impedance both equal the
                    // dispatcher's last values: a record stamped 3000 ms ago is within the 5000 ms
                    // window and returns without notifying, one 6000 ms old is passed on, and a
                    // future clock gives a negative age and is dropped too.
                    val historyTime = System.currentTimeMillis() - clock
                    val currentTime = System.currentTimeMillis()
                    if (historyTime <= 5000) {
                        Logger.d("History data CurrentTime = " + currentTime + " history clock 1 = " + DateUtil.stringToLong(timeString))
                        return
                    }
                    Logger.d("History data CurrentTime = " + currentTime + " history clock = " + DateUtil.stringToLong(timeString))
                }
                owner.historyDataInterface!!.monitorHistoryData(bodyBaseModel, timeString)
            } else {
                Logger.e("History data 数据异常:$clock finalClock = $timeString")
            }
        }
    }
}
