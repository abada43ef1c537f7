/*
 * Reports a failed send of the device bind status to the optional mode-change listener; a
 * successful send produces no callback at all.
 */
package com.norveto.brilelor.business.torre

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.vo.BrileLorSendState

/** 设备绑定状态发送  */
internal class TorreDeviceBindStatusCallback(modeChangeInterface: PPTorreDeviceModeChangeInterface?) :
    PPBleSendResultCallBack {
    private val modeChangeInterface: PPTorreDeviceModeChangeInterface?


    override fun onResult(sendState: BrileLorSendState?) {
        // Any state other than success, null included, counts as a failure.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
            this@TorreDeviceBindStatusCallback.modeChangeInterface?.bindStateCallBackFail()

        }
    }

    /**
     * The field is set during construction, so it is in place before any onResult call.
     */
    init {
        this.modeChangeInterface = modeChangeInterface
    }
}
