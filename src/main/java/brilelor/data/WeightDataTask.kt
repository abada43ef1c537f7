/*
 * Decodes one raw scale frame into a weight-only body model and reports it to the dispatcher's
 * listener as either an in-progress or a locked reading, depending on the status characters.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger

internal class WeightDataTask(
    private val data: String?,
    private val deviceModel: PPDeviceModel,
    private val manager: DataDispatcher
) : Runnable {

    override fun run() {
        val PPUnit = ScaleDataParser.parseUnit(data, deviceModel)
        val weightKg = ScaleDataParser.parseWeightKg(data)
        val weightKgWith3 = ScaleDataParser.parseWeight(data)
        // If the data is null or shorter than 20 characters, the task ends with no callback, even
        // though the unit and weights were already parsed.
        if (data != null && data.length >= 20) {
            val measureStatus = data.substring(18, 20)
            val bodyBaseModel = PPBodyBaseModel().apply {
                impedance = 0
                this.deviceModel = this@WeightDataTask.deviceModel
                userModel = null
                unit = PPUnit
                // The stored weight comes from parseWeight, while weightKg is only written to the
                // lock log.
                weight = weightKgWith3
            }
            // "01": still measuring, anything else: locked data
            if (measureStatus == "01") {
                manager.dataChangeListener?.monitorProcessData(
                    bodyBaseModel,
                    deviceModel
                )
            } else {
                Logger.d("brileLor_ weight scale lockData weightKg = $weightKg")
                DataDispatcher.prepareModel(manager, bodyBaseModel)
                try {
                    // The Gson round trip gives the listener a new instance in place of
                    // bodyBaseModel; on any exception nothing is reported.
                    val jsonStr = manager.gson.toJson(bodyBaseModel)
                    val tmpModel = manager.gson.fromJson(jsonStr, PPBodyBaseModel::class.java)
                    manager.dataChangeListener?.monitorLockData(
                        tmpModel,
                        deviceModel
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
