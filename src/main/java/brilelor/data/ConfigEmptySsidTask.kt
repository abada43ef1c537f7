/*
 * Runnable that reports an empty string as the SSID, with the device model, to
 * configWifiInfoInterface; with no interface set, the safe call skips it.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel

/**
 * @file ConfigEmptySsidTask.kt
 * @brief 配置空SSID任务
 * @details 封装为Runnable，以空SSID通知配置WiFi接口
 * @param owner ScaleCallbackHub对象，持有各回调接口
 * @param deviceModel PPDeviceModel设备模型
 */
class ConfigEmptySsidTask(
    private val owner: ScaleCallbackHub,
    private val deviceModel: PPDeviceModel
) : Runnable {
    /**
     * 执行配置空SSID任务
     * 以空SSID通知配置接口
     */
    override fun run() {
        owner.configWifiInfoInterface?.monitorConfigSsid("", deviceModel)
    }
}
