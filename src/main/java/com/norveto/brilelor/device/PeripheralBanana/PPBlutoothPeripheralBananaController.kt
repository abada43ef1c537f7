/*
 * Parses scan responses for one scale family on a background executor: each advertisement string
 * is cut down to its payload, checked by the shared ScaleDataProcessor, then dispatched with the
 * current deviceModel. Readings reach the app through the listener set on that processor's
 * dispatcher.
 */
package com.norveto.brilelor.device.PeripheralBanana

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import brilelor.data.ScaleDataProcessor

public class PPBlutoothPeripheralBananaController : PPBlutoothPeripheralBaseController() {

    /**
     * 搜索请求响应
     */
    override fun onSearchResponse(data: String?) {
        // If executorService is null, the whole response is silently dropped.
        executorService?.execute(Runnable {
            var outData = data
            if (outData == null) return@Runnable
            // The payload offset depends on the advertisement length
            outData = if (outData.length >= 38) {
                // Example: a 40-character string keeps its last 24 characters, a 35-character one
                // keeps its last 23, and anything under 34 is ignored.
                outData.substring(16)
            } else if (outData.length >= 34) {
                outData.substring(12)
            } else {
                return@Runnable
            }
            val processor = ScaleDataProcessor.getInstance()
            if (processor == null || !ScaleDataProcessor.isValid(outData)) {
                Logger.e("onSearchResponse sign is error outData:" + outData)
                return@Runnable
            }
            // A valid payload is discarded when no deviceModel is bound.
            deviceModel?.let {
                ScaleDataProcessor.getInstance()?.dispatchPrimary(outData, it)
            }
        })
    }

    /**
     * 注册数据变化监听器
     *
     * @param dataChangeListener 数据变化监听器
     */
    public fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        val processor: ScaleDataProcessor? = ScaleDataProcessor.getInstance()
        // With no processor instance, the listener is stored nowhere.
        if (processor != null) {
            processor.dispatcher.dataChangeListener = dataChangeListener
        }
    }
}
