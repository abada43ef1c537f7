/*
 * Turns the scale's factory‑reset outcome into a one‑shot reply: either hook unregisters this
 * listener before invoking the callback, so it fires only once.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleDeviceSetInfoCallbackImp

internal class RestoreFactoryCallback(
    private val callback: (Result<Unit>) -> Unit
) : BaseScaleDeviceSetInfoCallbackImp() {

    /**
     * Failure yields the same Result.success(Unit) as success, so the result value carries no
     * distinction between the two outcomes.
     */
    override fun monitorResetStateFail() {
        super.monitorResetStateFail()
        ScaleBLEManager.unregisterScaleDeviceSetInfoCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitorResetStateFail")
        callback(Result.success(Unit))
    }

    override fun monitorResetStateSuccess() {
        super.monitorResetStateSuccess()
        ScaleBLEManager.unregisterScaleDeviceSetInfoCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitorResetStateSuccess")
        callback(Result.success(Unit))
    }
}
