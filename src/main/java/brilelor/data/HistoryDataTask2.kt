/*
 * Forwards one history record and its clock string to the dispatcher's history listener. It drops
 * records whose parsed clock is not above DataDispatcher.minValidClock, and recent repeats of the
 * dispatcher's last weight and impedance.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.util.DateUtil

internal class HistoryDataTask2(
    private val manager: DataDispatcher,
    private val finalClock: String,
    private val bodyModel: PPBodyBaseModel
) : Runnable {

    override fun run() {
        // With no history listener registered, the record is discarded silently.
        if (manager.historyDataInterface != null) {
            val tmpClock=DateUtil.stringToLong(finalClock)
            if (tmpClock> DataDispatcher.minValidClock) {
                // Skip a repeat of the last reading that is at most 5 seconds old
                if (manager.lastWeightKg == bodyModel.ppWeightKg &&
                    manager.lastImpedance == bodyModel.impedance) {
                    // The age is taken from the record's own clock rather than a stored one, so a
                    // future clock gives a negative difference and is dropped as well.
                    val lastClock = DateUtil.stringToLong(finalClock)
                    val currentTime = System.currentTimeMillis()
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
