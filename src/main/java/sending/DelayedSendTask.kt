/*
 * A send posted for later: the bytes to the session's scale, the result to the callback.
 */
package sending

import ble.send.ScaleSession
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack

class DelayedSendTask(
    private val session: ScaleSession,
    private val bytes: ByteArray,
    private val back: PPBleSendResultCallBack?
) : Runnable {
    override fun run() {
        session.sendBytes(bytes, back)
    }
}
