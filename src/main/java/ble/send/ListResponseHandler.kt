/*
 * Writes a list one segment at a time: each successful response advances the shared index and
 * writes the next element, passing this handler again so the next response comes back here.
 * Success is reported once the index reaches the list size, while any non-zero code reports
 * failure and ends the chain.
 */
package ble.send

import com.dornenex.bluetooth.library.connect.response.BleWriteResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.vo.BrileLorSendState
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class ListResponseHandler(
    private val index: Ref.IntRef,
    private val list: List<ByteArray?>?,
    private val characteristic: UUID,
    private val callback: PPBleSendResultCallBack?
) : BleWriteResponse {

    override fun onResponse(code: Int) {
        synchronized(this) {
            if (code == 0) {
                Logger.d("sendMessageListResponse list success --------- index=${index.element}")

                index.element = index.element.inc()

                // For example, with three elements and a start of 0, the first two responses move
                // the index to 1 and 2 and write list[1] and list[2]. The third response makes the
                // index 3, which equals the size.
                if (list!!.size > index.element) {
                    val bytes = list[index.element]
                    BleConnection.writeSegment(
                        characteristic,
                        bytes,
                        index.element,
                        this
                    )
                } else if (list.size == index.element) {
                    Logger.d("sendMessageListResponse list success --------- End")
                    callback?.onResult(BrileLorSendState.PP_SEND_SUCCESS)
                } else {
                    Logger.e("sendMessageListResponse fail index=${index.element} size:${list.size}")
                    // If the index is already past the end, it steps back by one and nothing is
                    // written or reported.
                    index.element = --index.element
                }
            } else {
                Logger.e("sendMessageListResponse fail code = $code")
                callback?.onResult(BrileLorSendState.PP_SEND_FAIL)
            }
        }
    }
}
