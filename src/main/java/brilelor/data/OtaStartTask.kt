/*
 * Runnable that tells otaStateListener the OTA update has started, doing nothing when no listener
 * is set.
 */
package brilelor.data

/**
 * @file OtaStartTask.kt
 * @brief OTA开始任务
 * @details 封装为Runnable，通知OTA状态监听器开始升级
 * @param owner ScaleCallbackHub对象，持有各回调接口
 */
class OtaStartTask(
    private val owner: ScaleCallbackHub
) : Runnable {
    /**
     * 执行OTA开始任务
     * 调用owner的otaStateListener接口通知OTA开始
     */
    override fun run() {
        owner.otaStateListener?.onStartUpdate()
    }
}
