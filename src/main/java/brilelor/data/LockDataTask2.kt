/*
 * Delivers a finished measurement to the dispatcher's data listener, sending models with positive
 * weight as lock data and all others as a failure.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger

internal class LockDataTask2(
    private val manager: DataDispatcher,
    private val bodyModel: PPBodyBaseModel
) : Runnable {

    override fun run() {
        if (manager.dataChangeListener != null)     {
            // prepareModel runs on both paths before the weight test, so monitorLockData and
            // monitorDataFail both see the model after it.
            DataDispatcher.prepareModel(manager, bodyModel)
            if (bodyModel.weight>0){
                Logger.e("${manager.tag} onLockDataHearRateDevice monitorLockData weight:" + bodyModel.weight)
                try {
                    val jsonStr = manager.gson.toJson(bodyModel)
                    val tmpModel = manager.gson.fromJson(jsonStr, PPBodyBaseModel::class.java)
                    // The listener gets a Gson-rebuilt copy and that copy's deviceModel; a
                    // serialization exception is printed and nothing is sent.
                    manager.dataChangeListener!!.monitorLockData(tmpModel, tmpModel.deviceModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }else{
                Logger.e("${manager.tag} onLockDataHearRateDevice monitorDataFail weight:" + bodyModel.weight)
                manager.dataChangeListener!!.monitorDataFail(bodyModel, bodyModel.deviceModel)
            }
        }
    }
}
