/*
 * Turns the scale's factory‑reset outcome into a one‑shot reply: either hook unregisters this
 * listener before invoking the callback, so it fires only once. A failed reset answers an error.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleDeviceSetInfoCallbackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.FlutterError

internal class RestoreFactoryCallback(
    private val callback: (Result<Unit>) -> Unit
) : BaseScaleDeviceSetInfoCallbackImp() {

    override fun monitorResetStateFail() {
        super.monitorResetStateFail()
        ScaleBLEManager.unregisterScaleDeviceSetInfoCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitorResetStateFail")
        callback(Result.failure(FlutterError("restoreFactory failed", "restoreFactory failed")))
    }

    override fun monitorResetStateSuccess() {
        super.monitorResetStateSuccess()
        ScaleBLEManager.unregisterScaleDeviceSetInfoCallback(this)
        LogTool.p("LFScaleHostApiImpl", "monitorResetStateSuccess")
        callback(Result.success(Unit))
    }
}
