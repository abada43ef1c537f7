/*
 * Runnable carrying an in-scale body fat result to the dispatcher's dataChangeListener; the
 * listener is read only when run() executes, so if none is set then, the result is dropped.
 */
package brilelor.data

import com.dornenex.ppbase.vo.PPBodyFatInScaleVo

/**
 * @file LockDataTask.kt
 * @brief 锁定数据任务
 * @details 封装为Runnable，把秤端计算的体脂数据通知给数据变化监听器
 * @param owner DataDispatcher对象，持有数据监听器
 * @param bodyFatVo PPBodyFatInScaleVo体脂数据对象
 */
class LockDataTask(
    private val owner: DataDispatcher,
    private val bodyFatVo: PPBodyFatInScaleVo
) : Runnable {
    /**
     * 执行锁定数据任务
     * 调用owner的dataChangeListener接口通知体脂数据
     */
    override fun run() {
        owner.dataChangeListener
            ?.monitorLockDataByCalculateInScale(bodyFatVo)
    }
}
