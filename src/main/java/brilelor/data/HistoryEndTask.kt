/*
 * Reports the end of a device's history upload to the listener, then calls the dispatcher's
 * finishHistory.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel

internal class HistoryEndTask(
    private val manager: DataDispatcher,
    private val deviceModel: PPDeviceModel
) : Runnable {

    override fun run() {
        manager.historyDataInterface?.monitorHistoryEnd(deviceModel)
        manager.finishHistory()
    }
}
