/*
 * Sends commands to a connected scale over BLE through one shared manager. The device model and
 * the service and characteristic UUIDs live in a ScaleSession, while the Bluetooth client goes
 * into the shared BleConnection. These setters must run before any send, because every send reads
 * them and asserts that a device model exists. Single writes go through the session, lists go to
 * BleConnection either directly or in a coroutine on its single-thread context, and the time sync
 * is posted to the session handler.
 */
package ble.send

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.util.ByteUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import sending.DelayedSendTask
import util.ByteStringEncoder

/**
 * 体重秤协议
 */
class ScaleBleManager {

    val session = ScaleSession()

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: ScaleBleManager? = null

        // Double-checked locking on the volatile field: the lock is taken only while no instance
        // exists, and the second check stops two threads that both saw null from creating two
        // managers.
        @JvmStatic
        fun getInstance(): ScaleBleManager {
            if (INSTANCE == null) {
                synchronized(ScaleBleManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = ScaleBleManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }

    fun setBluetoothClient(mClient: BluetoothClient?) {
        BleConnection.client = mClient
    }

    fun setDeviceModel(model: PPDeviceModel?) {
        session.deviceModel = model
    }

    /**
     * 发送系统时间给秤
     */
    fun sendSyncTimeData(back: PPBleSendResultCallBack?) {
        // The time is formatted in the default time zone, and splitting on the slashes gives six
        // fields from year through seconds.
        val time = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss").format(Date())
        Logger.d("\u53d1\u9001\u65f6\u95f4 sendSyncTimeData2AdoreScale : utctime = $time")
        val parts = time.split("/")
        var hex = "F1"
        // Each field is parsed back to an int and its hex form is appended in order after the F1
        // prefix, giving the prefix followed by year, month, day, hour, minute and second.
        for (part in parts) {
            val value = part.toInt()
            hex = ByteStringEncoder.newBuilder(hex).append(ByteUtil.decimal2Hex(value)).toString()
        }
        val bytes = ByteUtil.stringToBytes(hex)
        // 延迟 300ms 后发送
        session.handler.postDelayed(DelayedSendTask(session, bytes, back), 300L)
    }

    fun sendMessage(list: List<ByteArray?>, back: PPBleSendResultCallBack?) {
        // Needs an active connection, and the device model is then assumed non-null, so a missing
        // model throws.
        if (session.isConnected()) {
            BleConnection.sendMessage(
                session.deviceModel!!.deviceMac,
                session.serviceUuid,
                session.characteristicUuid,
                list,
                back
            )
        } else {
            Logger.e("sendMessage fail because ble not connected ")
        }
    }

    fun setCharacteristicUuid(characteristicUuid: UUID) {
        session.characteristicUuid = characteristicUuid
    }

    fun sendBytes(bytes: ByteArray?, back: PPBleSendResultCallBack?) {
        // A null array throws here before it reaches the session.
        session.sendBytes(bytes!!, back)
    }

    /**
     * 发送数据列表协程, 出现异常时重建单线程上下文
     */
    fun sendMessageList(list: List<ByteArray?>, back: PPBleSendResultCallBack?) {
        if (session.isConnected()) {
            // The values are read now, so setter calls made before the coroutine runs don't change
            // this write.
            val deviceMac = session.deviceModel!!.deviceMac
            val serviceUuid = session.serviceUuid
            val characteristicUuid = session.characteristicUuid
            try {
                BleConnection.scope.launch(BleConnection.singleThreadContext) {
                    BleConnection.writeMessageList(deviceMac, serviceUuid, list, characteristicUuid, back)
                }
            } catch (e: Exception) {
                // If launching on the current context throws, a new single-thread context replaces
                // the shared one and the launch is tried once more; a second failure propagates to
                // the caller.
                Logger.e("singleThreadContext is Exception And recreate new newSingleThreadContext")
                BleConnection.singleThreadContext = newSingleThreadContext("SingleThread")
                BleConnection.scope.launch(BleConnection.singleThreadContext) {
                    BleConnection.writeMessageList(deviceMac, serviceUuid, list, characteristicUuid, back)
                }
            }
        } else {
            Logger.e("sendMessage fail because ble not connected ")
        }
    }

    fun setServiceUuid(serviceUuid: UUID) {
        session.serviceUuid = serviceUuid
    }
}
