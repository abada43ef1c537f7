/*
 * Serves as the state function given to BleConnection.writeData, and forwards each state through a
 * coroutine on the main dispatcher, so the callback runs on the main thread.
 */
package ble.send

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.vo.BrileLorSendState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SendStateListener(
    private val callback: PPBleSendResultCallBack?
) : (BrileLorSendState) -> Unit {

    override fun invoke(state: BrileLorSendState) {
        BleConnection.scope.launch(Dispatchers.Main) {
            SendStateNotifier(callback, state).dispatch()
        }
    }
}
