/*
 * Applies the clock check and the repeat filter to a single history record before handing it, with
 * its clock string, to the history listener registered on the dispatcher.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.util.DateUtil

internal class HistoryDataFilterTask(
    private val manager: DataDispatcher,
    private val finalClock: String,
    private val bodyModel: PPBodyBaseModel
) : Runnable {

    override fun run() {
        if (manager.historyDataInterface != null) {
            val tmpClock=DateUtil.stringToLong(finalClock)
            // Records whose clock parses to no more than DataDispatcher.minValidClock are only
            // logged as errors and are never delivered.
            if (tmpClock> DataDispatcher.minValidClock) {
                // Skip a repeat of the last reading that is at most 5 seconds old
                if (manager.lastWeightKg == bodyModel.ppWeightKg &&
                    manager.lastImpedance == bodyModel.impedance) {
                    val lastClock = DateUtil.stringToLong(finalClock)
                    val currentTime = System.currentTimeMillis()
                    // Example: a record timed 3000 ms before now with matching weight and
                    // impedance is dropped, while one timed 6000 ms before now is logged and
                    // delivered.
                    if (currentTime - lastClock <= 5000 ) {
                        Logger.d(" currentTime = $currentTime history clock 1 = ${DateUtil.stringToLong(finalClock)}")
                        return
                    }
                    Logger.d(" currentTime = $currentTime history clock = ${DateUtil.stringToLong(finalClock)}")
                }

                manager.historyDataInterface!!.monitorHistoryData(bodyModel, finalClock)
            } else {
                Logger.e("History data 数据异常:" + tmpClock +" finalClock = "+finalClock)
            }
        }
    }
}
