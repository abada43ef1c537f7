/*
 * Writes one byte array to a characteristic. execute first stores the address and service UUID in
 * the shared BleConnection fields, because writeData receives only the characteristic. It then
 * writes through a SendStateListener, so the result reaches the callback on the main thread.
 */
package ble.send

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import java.util.UUID

internal class SendDataTask(
    private val address: String,
    private val serviceUuid: UUID,
    private val characteristicUuid: UUID,
    private val data: ByteArray,
    private val callback: PPBleSendResultCallBack?
) {

    fun execute() {
        BleConnection.address = address
        BleConnection.serviceUuid = serviceUuid

        Logger.d("sendDataResponse coroutineScope  UUID:$characteristicUuid address = ${BleConnection.address}")

        BleConnection.writeData(
            characteristicUuid,
            data,
            SendStateListener(callback)
        )
    }
}
