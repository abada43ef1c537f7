/*
 * Runnable that passes the owner's ssid, read when run() executes rather than at construction, to
 * configWifiInfoInterface; a null interface makes the !! throw NullPointerException.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel

/**
 * @file ConfigSsidTask.kt
 * @brief 配置SSID任务
 * @details 封装为Runnable，把当前SSID通知给配置WiFi接口
 * @param owner ScaleCallbackHub对象，持有各回调接口
 * @param deviceModel PPDeviceModel设备模型
 */
class ConfigSsidTask(
    private val owner: ScaleCallbackHub,
    private val deviceModel: PPDeviceModel
) : Runnable {
    /**
     * 执行配置SSID任务
     * 调用owner的configWifiInfoInterface接口通知设备SSID
     */
    override fun run() {
        owner.configWifiInfoInterface!!.monitorConfigSsid(owner.ssid, deviceModel)
    }
}
