/*
 * Packets posted for later: written to the session's scale one after another, the result to the
 * callback.
 */
package sending

import ble.send.ScaleSession
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack

class DelayedPacketsTask(
    private val session: ScaleSession,
    private val packets: List<ByteArray>,
    private val back: PPBleSendResultCallBack?
) : Runnable {
    override fun run() {
        session.sendPackets(packets, back)
    }
}
