/*
 * Runnable that passes the owner's password, read when run() executes, with the device model to
 * configWifiInfoInterface; unlike the safe-call tasks, a null interface throws NullPointerException
 * here.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel

/**
 * @file ConfigPasswordTask.kt
 * @brief 配置WiFi密码任务
 * @details 封装为Runnable，把当前WiFi密码通知给配置WiFi接口
 * @param owner ScaleCallbackHub对象，持有各回调接口
 * @param deviceModel PPDeviceModel设备模型
 */
class ConfigPasswordTask(
    private val owner: ScaleCallbackHub,
    private val deviceModel: PPDeviceModel
) : Runnable {
    /**
     * 执行配置WiFi密码任务
     * 调用owner的configWifiInfoInterface接口通知WiFi密码
     */
    override fun run() {
        owner.configWifiInfoInterface!!.monitorConfigPassword(owner.password, deviceModel)
    }
}
