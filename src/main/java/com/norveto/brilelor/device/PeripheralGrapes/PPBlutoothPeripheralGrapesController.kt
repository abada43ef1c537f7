/*
 * Parses kitchen-scale advertising hex strings on executorService and hands the payload to the
 * shared FoodScaleDataDispatcher. registDataChangeListener sets its callback on that same
 * singleton. Nothing is parsed when data or the executor is null.
 */
package com.norveto.brilelor.device.PeripheralGrapes

import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import foodscale.FoodScaleDataDispatcher

/**
 * Grapes 外设连接态控制器（厨房秤）。
 */
class PPBlutoothPeripheralGrapesController : PPBlutoothPeripheralBaseController() {

    /**
     * 在 [executorService] 上解析扫描广播并交给 `FoodScaleDataDispatcher`。
     *
     * 广播 hex 字符串长度判定：
     * - `>= 38` → `substring(16)`
     * - `34 ~ 37` → `substring(总长 - 22)` 取最后 11 字节
     * - 否则丢弃
     */
    override fun onSearchResponse(data: String?) {
        if (data == null) return
        executorService?.execute {
            // For example, 40 chars start at 16, 36 chars start at 14 and keep the last 22, and 30
            // chars are dropped.
            val startIndex = when {
                data.length >= 38 -> 16
                data.length >= 34 -> data.length - 22
                else -> return@execute
            }
            val hexString = data.substring(startIndex);
            FoodScaleDataDispatcher.getInstance().dispatch(hexString, deviceModel)
        }
    }

    /**
     * 把食物秤数据回调设置到 `FoodScaleDataDispatcher` 上，与 [onSearchResponse]
     * 使用的是同一个 dispatcher。
     */
    fun registDataChangeListener(listener: FoodScaleDataChangeListener?) {
        FoodScaleDataDispatcher.getInstance().dataChangeListener = listener
    }
}
