/*
 * Runnable that signals a successful state reset to deviceSetInfoInterface, doing nothing when
 * that interface is null.
 */
package brilelor.data

/**
 * @file ResetStateTask.kt
 * @brief 重置状态任务
 * @details 封装为Runnable，通知设备设置接口重置状态成功
 * @param owner ScaleCallbackHub对象，持有各回调接口
 */
class ResetStateTask(
    private val owner: ScaleCallbackHub
) : Runnable {
    /**
     * 执行重置状态任务
     * 通知设备信息接口重置状态成功
     */
    override fun run() {
        owner.deviceSetInfoInterface?.monitorResetStateSuccess()
    }
}
