/*
 * Collects the scale's stored history records one by one into the list the caller supplies,
 * converting each with exchangeBodyModel. An end report detaches the listener and returns the
 * filled list. A failure report detaches it and answers an error instead of the partial list.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.callback.ScaleHistoryDataCallback
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleBodyBaseModel
import com.calvedex.lefu.lefu_sdk.utils.exchangeBodyModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.FlutterError
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothScaleBaseModel

/**
 * historyList belongs to the caller and is changed in place, so anything already in it is kept and
 * returned along with the new records.
 */
class FetchHistoryDataCallback(val historyList: MutableList<LFBluetoothScaleBaseModel>,
                               val callback: (Result<List<LFBluetoothScaleBaseModel>?>) -> Unit) : ScaleHistoryDataCallback.ICallBack {
    override fun monitorHistoryData(model: ScaleBodyBaseModel?, dateTime: String?) {
        LogTool.p("LFScaleHostApiImpl", "monitor history: weight = ${model?.weight}, dateStr = ${model?.dateStr}, dateTime = $dateTime")
        val lfScaleData = exchangeBodyModel(model, false)
        // Records are appended in arrival order, so the returned list keeps the order in which the
        // scale sent them.
        historyList.add(lfScaleData)
    }

    override fun monitorHistoryEnd(device: ScaleDevice?) {
        ScaleBLEManager.unregisterScaleHistoryDataCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitor history end: " + device?.deviceMac)
        callback(Result.success(historyList))
    }

    override fun monitorHistoryFail() {
        ScaleBLEManager.unregisterScaleHistoryDataCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitor history fail")
        // Records gathered before the failure stay in historyList but are not returned.
        callback(Result.failure(FlutterError("111", "111")))
    }
}
