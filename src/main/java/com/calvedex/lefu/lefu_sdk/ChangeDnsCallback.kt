/*
 * Reports a server domain change: once the scale confirms it, the listener detaches from
 * ScaleBLEManager and hands true to the waiting caller.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleConfigWifiInfoCallBackImp

class ChangeDnsCallback(private val callback: (Result<Boolean>) -> Unit) : BaseScaleConfigWifiInfoCallBackImp() {

    override fun monitorModifyServerDomainSuccess() {
        super.monitorModifyServerDomainSuccess()
        // Unregistering before answering keeps this one-shot listener from answering the caller
        // again on a later confirmation.
        ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)
        LogTool.p("LFScaleHostApiImpl","monitorModifyServerDomainSuccess")
        callback(Result.success(true))
    }
}
