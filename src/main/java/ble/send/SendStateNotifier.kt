/*
 * Delivers one fixed send state to the callback given at construction, and does nothing when that
 * callback is null.
 */
package ble.send

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.vo.BrileLorSendState

internal class SendStateNotifier(
    private val callback: PPBleSendResultCallBack?,
    private val state: BrileLorSendState
) {
    fun dispatch() {
        callback?.onResult(state)
    }
}
