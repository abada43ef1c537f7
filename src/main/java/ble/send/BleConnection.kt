/*
 * The one link that sends bytes to a connected scale through the SDK's Bluetooth client. A single
 * write goes to the address and service stored here (SendDataTask sets them); a list goes out one
 * segment after another, each next one written when the scale acknowledged the last
 * (ListResponseHandler), and the callback hears once: on the first failure or after the last
 * segment. Lists are written from a coroutine on singleThreadContext.
 */
package ble.send

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.vo.BrileLorSendState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newSingleThreadContext
import java.util.UUID
import kotlin.jvm.internal.Ref

object BleConnection {
    var client: BluetoothClient? = null
    var address: String = ""
    var serviceUuid: UUID? = null
    /** The callback of the list being written. */
    var callback: PPBleSendResultCallBack? = null
    val scope = CoroutineScope(SupervisorJob())
    var singleThreadContext = newSingleThreadContext("SingleThread")

    fun writeData(characteristic: UUID, data: ByteArray, state: (BrileLorSendState) -> Unit) {
        val client = client
        if (client == null) {
            Logger.e("writeData without a Bluetooth client")
            state(BrileLorSendState.PP_SEND_FAIL)
            return
        }
        client.write(address, serviceUuid, characteristic, data) { code ->
            state(if (code == 0) BrileLorSendState.PP_SEND_SUCCESS else BrileLorSendState.PP_SEND_FAIL)
        }
    }

    fun writeSegment(characteristic: UUID, bytes: ByteArray?, index: Int, response: BleWriteResponse) {
        val client = client
        if (client == null || bytes == null) {
            Logger.e("writeSegment $index: nothing to write or no client")
            response.onResponse(-1)
            return
        }
        client.write(address, serviceUuid, characteristic, bytes, response)
    }

    fun sendMessage(mac: String, service: UUID?, characteristic: UUID?, list: List<ByteArray?>, back: PPBleSendResultCallBack?) {
        address = mac
        serviceUuid = service
        callback = back
        if (characteristic == null || client == null) {
            SendFailNotifier().notifyFail()
        } else if (list.isEmpty()) {
            SendSuccessNotifier().notifySuccess()
        } else {
            writeSegment(characteristic, list[0], 0, ListResponseHandler(Ref.IntRef(), list, characteristic, back))
        }
    }

    fun writeMessageList(mac: String, service: UUID?, list: List<ByteArray?>, characteristic: UUID?, back: PPBleSendResultCallBack?) =
        sendMessage(mac, service, characteristic, list, back)
}
