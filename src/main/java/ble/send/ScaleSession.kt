/*
 * The scale the send manager writes to: its device model, the write service and characteristic,
 * and the main-thread handler that delayed sends are posted on. A send fails at once (the callback
 * hears PP_SEND_FAIL) while no scale or write characteristic is set.
 */
package ble.send

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.vo.BrileLorSendState
import java.util.UUID

class ScaleSession {
    var deviceModel: PPDeviceModel? = null
    var serviceUuid: UUID? = null
    var characteristicUuid: UUID? = null
    val handler = Handler(Looper.getMainLooper())

    fun isConnected(): Boolean = deviceModel != null && BleConnection.client != null

    fun sendBytes(bytes: ByteArray, back: PPBleSendResultCallBack?) {
        val device = deviceModel
        val service = serviceUuid
        val character = characteristicUuid
        if (device == null || service == null || character == null || !isConnected()) {
            Logger.e("sendBytes ${bytes.size} bytes: no scale to write to")
            back?.onResult(BrileLorSendState.PP_SEND_FAIL)
            return
        }
        SendDataTask(device.deviceMac, service, character, bytes, back).execute()
    }

    fun sendPackets(packets: List<ByteArray?>, back: PPBleSendResultCallBack?) {
        val device = deviceModel
        if (device == null || !isConnected()) {
            Logger.e("sendPackets: no scale to write to")
            back?.onResult(BrileLorSendState.PP_SEND_FAIL)
            return
        }
        BleConnection.sendMessage(device.deviceMac, serviceUuid, characteristicUuid, packets, back)
    }
}
