/*
 * Reports failure to BleConnection's current callback, if one is set.
 */
package ble.send

import com.norveto.brilelor.vo.BrileLorSendState

internal class SendFailNotifier {

    fun notifyFail() {
        BleConnection.callback?.onResult(BrileLorSendState.PP_SEND_FAIL)
    }
}
