/*
 * Decodes one raw hex frame from the scale and routes it to the session's dataChangeListener by
 * its type code. Unit and weights are parsed from the whole string first. A PPBodyBaseModel is
 * then built and a flagged heart rate stored in the session. The type pair picks the path: 00
 * completes a measurement from session state and clears pending data, 08 records the weight, 01
 * reports progress and 03 reports a heart rate reading. Other codes are ignored.
 */
package brilelor.data

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.util.ByteUtil

/**
 * @file 数据解析任务
 * 实现Runnable接口，用于解析秤返回的原始硬件数据
 * 
 * @param hexData 原始硬件数据（十六进制字符串）
 * @param deviceModel 设备模型信息
 * @param session DataDispatcher对象，持有数据监听器和测量状态
 */
class ParseDataTask(
    private val hexData: String?,
    private val deviceModel: PPDeviceModel,
    private val session: DataDispatcher
) : Runnable {

    /**
     * 执行数据解析任务
     * 解析硬件数据并根据数据类型调用相应的监听器方法
     */
    override fun run() {
        // 解析单位
        val unit: PPUnitType = ScaleDataParser.parseUnit(
            hexData,
            deviceModel
        )
        var weightKg: Double = ScaleDataParser.parseWeightKg(
            hexData
        )
        val weight: Int = ScaleDataParser.parseWeight(
            hexData
        )

        // Twenty hex characters are needed to read the type at positions 18 and 19; for a shorter
        // or null frame the parsed values are dropped and no listener is called.
        if (hexData != null && hexData.length >= 20) {
            // 获取数据类型
            val dataType: String = hexData.substring(18, 20)

            // 创建数据模型
            val model = PPBodyBaseModel()
            model.setDeviceModel(deviceModel)
            model.setUserModel(null)
            model.setUnit(unit)
            model.setWeight(weight)

            // 处理心率信息
            val heartRateInfo: Int = ByteUtil.hexToTen(hexData.substring(4, 6))
            // When the third byte reads C0 (192), the second byte is the heart rate: a pair 48
            // gives 72, kept on the session so a later 00 frame can reuse it.
            if (heartRateInfo == 0xC0) {
                model.setHeartRating(false)
                val hrStr: String = hexData.substring(2, 4)
                session.heartRate = ByteUtil.hexToTen(hrStr)
                model.setHeartRate(session.heartRate)
            }

            // 根据数据类型处理
            when (dataType) {
                "00" -> {
                    // 秤端计算完成数据
                    Logger.i("brileLor_ lockData weightKg = " + weightKg + " myWeightKg = " + session.myWeightKg)
                    if (weightKg > 0.0) {
                        session.myWeightKg = weight
                    }
                    model.setImpedance(session.impedance)
                    model.setPpImpedance100EnCode(session.impedance100EnCode)
                    model.setWeight(session.myWeightKg)
                    model.setHeartRating(false)
                    model.setHeartRate(session.heartRate)

                    try {
                        // A JSON round trip through the session's Gson gives the listener a
                        // separate PPBodyBaseModel rather than the model built here.
                        val json: String = session.gson.toJson(model)
                        val bodyModelCopy: PPBodyBaseModel = session.gson
                            .fromJson<PPBodyBaseModel>(
                                json,
                                PPBodyBaseModel::class.java
                            )
                        session.dataChangeListener
                            ?.monitorLockData(bodyModelCopy, deviceModel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Runs whether the listener call succeeded or threw, so pending session
                        // data is cleared after every 00 frame.
                        session.clearPending()
                    }
                }

                "08" -> {
                    // 正在测量阻抗时上传阻抗之前的测量值
                    session.lastWeightKg = model.getPpWeightKg()
                    // After the current weight is saved as lastWeightKg for HistoryDataTask's
                    // repeat check, the listener is told only that impedance measuring is under
                    // way; no model is passed.
                    session.dataChangeListener?.onImpedanceFatting()
                }

                "01" -> {
                    // 处理包数据
                    session.dataChangeListener
                        ?.monitorProcessData(model, deviceModel)
                }

                "03" -> {
                    // 心率检测
                    model.setHeartRating(true)
                    session.dataChangeListener
                        ?.monitorLockData(model, deviceModel)
                }
            }
        }
    }
}
