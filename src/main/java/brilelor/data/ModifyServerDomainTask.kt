/*
 * Runnable that tells configWifiInfoInterface the server domain change succeeded; with no interface
 * set, the safe call makes run() do nothing.
 */
package brilelor.data

/**
 * @file ModifyServerDomainTask.kt
 * @brief 修改服务器域名任务
 * @details 封装为Runnable，通知配置WiFi接口服务器域名修改成功
 * @param owner ScaleCallbackHub对象，持有各回调接口
 */
class ModifyServerDomainTask(
    private val owner: ScaleCallbackHub
) : Runnable {
    /**
     * 执行修改服务器域名任务
     * 通知配置接口服务器域名修改成功
     */
    override fun run() {
        owner.configWifiInfoInterface?.monitorModifyServerDomainSuccess()
    }
}
