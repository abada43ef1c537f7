/*
 * Passes an in-progress reading and its device model to the dispatcher's data listener; nothing
 * happens when no listener is set.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel

internal class ProcessDataTask(
    private val manager: DataDispatcher,
    private val bodyModel: PPBodyBaseModel,
    private val deviceModel: PPDeviceModel
) : Runnable {

    override fun run() {
        manager.dataChangeListener?.monitorProcessData(
            bodyModel,
            this.deviceModel
        )
    }
}
