/*
 * Runnable that signals a successful server IP change to configWifiInfoInterface, doing nothing when
 * that interface is null.
 */
package brilelor.data

/**
 * @file ModifyServerIpTask.kt
 * @brief 修改服务器IP任务
 * @details 封装为Runnable，通知配置WiFi接口服务器IP修改成功
 * @param owner ScaleCallbackHub对象，持有各回调接口
 */
class ModifyServerIpTask(
    private val owner: ScaleCallbackHub
) : Runnable {
    /**
     * 执行修改服务器IP任务
     * 通知配置接口服务器IP修改成功
     */
    override fun run() {
        owner.configWifiInfoInterface?.monitorModifyServerIpSuccess()
    }
}
