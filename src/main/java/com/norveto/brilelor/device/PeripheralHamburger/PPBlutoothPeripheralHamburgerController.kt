/*
 * Takes an 11-byte food-scale payload out of advertising data, at an offset set by the device
 * model's macAddressStart, and passes it to the shared FoodScaleDataDispatcher.
 * registDataChangeListener sets its callback on that same dispatcher. Parsing runs on
 * executorService, and nothing happens when the executor or deviceModel is null.
 */
package com.norveto.brilelor.device.PeripheralHamburger

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import foodscale.FoodScaleDataDispatcher

/**
 * Hamburger 外设连接态控制器（食物秤）。
 *
 * 解析扫描广播并交给 `FoodScaleDataDispatcher`。
 */
class PPBlutoothPeripheralHamburgerController : PPBlutoothPeripheralBaseController() {
    /**
     * 在 [executorService] 上处理扫描广播：长度需至少为 `advLength * 2` 个 hex 字符，
     * 从 `(macAddressStart + 1) * 2` 处截取 22 个 hex 字符（11 字节）上报，长度不足时记录错误。
     */
    override fun onSearchResponse(data: String?) {
        if (data == null) return
        executorService?.execute {
            deviceModel?.let { model ->
                val pureData: String
                // The length > 0 test keeps an empty string out even when advLength is 0, since 0
                // >= 0 would otherwise pass.
                if (data.length > 0 && data.length >= model.advLength*2) {
                    // The offset in hex chars points one byte past macAddressStart. For example,
                    // macAddressStart 7 gives 16, so a 40-char string yields chars 16 through 37,
                    // while a 36-char string is logged and dropped.
                    val startPosition = (model.macAddressStart + 1) * 2
                    // 有效载荷 11 字节
                    val length = 22
                    if (startPosition + length <= data.length) {
                        pureData = data.substring(startPosition, startPosition + length)
                    } else {
                        Logger.e("$tag onSearchResponse len error data:$data startPosition:${startPosition}")
                        return@execute
                    }
                } else {
                    Logger.e("$tag onSearchResponse len error data:$data advLength:${model.advLength}")
                    return@execute
                }
                FoodScaleDataDispatcher.getInstance().dispatch(pureData, deviceModel)
            }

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
