/*
 * Forwards watch-side events to the Flutter side: service status, dial sync, apply, install and
 * uninstall, file push and delete, OTA progress, raw bytes, log lines and log export. Every
 * override follows the same path. It starts a coroutine on the main dispatcher, gets the Flutter
 * API from the plugin singleton at that moment, and calls the matching API method with an empty
 * reply callback. If the API is not available, the event is dropped without notice. No state is
 * kept between calls, so the methods need no particular call order.
 */
package com.vallelia

import com.calvedex.pigeon.api_bluetooth.DialUpdateState
import com.calvedex.pigeon.api_bluetooth.ExportLogState
import com.calvedex.pigeon.api_bluetooth.FileUpdateState
import com.calvedex.pigeon.api_bluetooth.PWOTAUpdateState
import com.calvedex.pigeon.api_bluetooth.PwApiBluetoothFlutter
import com.vallelia.persimwear.pw_interface.PWToFlutterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import plugin.plugin

/**
 * As a Kotlin object this is one shared instance, and it holds no fields, so every caller reaches
 * the same stateless forwarder.
 */
object PWToFlutterImpl: PWToFlutterInterface {
    /**
     * The API is looked up on every event rather than cached, so each send uses whatever
     * Bluetooth API the plugin instance holds when the coroutine runs; when that is null, the event
     * is skipped.
     */
    private fun getBluetoothApi(): PwApiBluetoothFlutter? {
        return plugin.getBluetoothApi()
    }

    /**
     * 转发监听服务状态，mesg 为空时不转发
     */
    override fun onListenServiceStatusResult(
        code: Long,
        mesg: String?
    ) {
        // A new scope is built per call and not stored, so this method returns at once and the
        // send runs later on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // A null mesg suppresses the whole event even when code is set, while an empty but
            // non-null string is still forwarded.
            mesg?.let {
                // The reply lambda ignores whatever the Flutter side returns, so the sender gets
                // no confirmation of delivery.
                getBluetoothApi()?.listenServiceStatusResult(code, mesg) {
                    // do nothing
                }
            }
        }
    }

    override fun onSyncCurrentDialResult(result: Map<Any, Any?>, mesg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onSyncCurrentDialResult(result, mesg) {
                // do nothing
            }
        }
    }

    /**
     * @param filePathArg 文件路径
     * @param stateArg 升级状态
     * @param progress 更新进度
     * @param message 更新结果信息
     * @param errorCode 错误码
     */
    override fun onPushFileResult(
        filePathArg: String,
        stateArg: FileUpdateState,
        progress: Double,
        message: String,
        errorCode: Int
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The file path, state, progress, message and error code go across unchanged, without
            // range or value checks here.
            getBluetoothApi()?.onPushFileResult(
                filePathArg,
                stateArg,
                progress,
                message,
                errorCode.toLong(),
            ) {
                // do nothing
            }
        }
    }

    /**
     * result 应用表盘任务的结果
     */
    override fun onDailApplyResult(result: Boolean, mesg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onDailApplyResult(result, mesg) {
                // do nothing
            }
        }
    }

    /**
     * @param result 同步表盘信息结果
     */
    override fun onSyncDialInfoResult(result: Map<Any, Any?>, mesg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onSyncDialInfoResult(result, mesg) {
                // do nothing
            }
        }
    }

    override fun writeBytesData(bytes: ByteArray) {
        CoroutineScope(Dispatchers.Main).launch {
            // The array is handed over as given, with no splitting or copying in this method.
            getBluetoothApi()?.writeBytesData(bytes) {
                // do nothing
            }
        }
    }

    override fun onDeleteFileResult(result: Boolean, mesg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onDeleteFileResult(result, mesg) {
                // do nothing
            }
        }
    }

    override fun onOtaResult(
        stateArg: PWOTAUpdateState,
        progress: Double,
        message: String,
        errorCode: Int
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Each OTA update becomes its own launch and send, so every progress report reaches
            // Flutter as a separate call.
            getBluetoothApi()?.otaResult(
                stateArg,
                progress,
                message,
                errorCode.toLong(),
            ) {
                // do nothing
            }
        }
    }

    override fun onDailInStallResult(
        stateArg: DialUpdateState,
        progress: Double,
        message: String,
        errorCode: Int
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onDailInStallResult(
                stateArg,
                progress,
                message,
                errorCode.toLong(),
            ) {
                // do nothing
            }
        }
    }

    override fun onDialUninStallResult(result: Boolean, mesg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.onDialUninStallResult(result, mesg) {
                // do nothing
            }
        }
    }

    override fun onLogCallback(logMsgArg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getBluetoothApi()?.myLogCallback(logMsgArg) {
                // do nothing
            }
        }
    }

    override fun onExportLogResult(state: ExportLogState, progress: Double, message: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // The export state, progress and message are forwarded as received, and there is no
            // error code parameter in this callback.
            getBluetoothApi()?.exportLogResult(state, progress, message) {
                // do nothing
            }
        }
    }

}
