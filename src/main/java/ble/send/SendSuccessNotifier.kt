/*
 * Reports success to BleConnection's current callback, if one is set.
 */
package ble.send

import com.norveto.brilelor.vo.BrileLorSendState

internal class SendSuccessNotifier {

    fun notifySuccess() {
        BleConnection.callback?.onResult(BrileLorSendState.PP_SEND_SUCCESS)
    }
}
