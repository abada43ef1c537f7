/*
 * The watch events the native side reports to Dart: service status, dial sync, apply, install and
 * uninstall, file push and delete, OTA progress, bytes to write to the watch, log lines and log
 * export. PWToFlutterImpl sends each one through PwApiBluetoothFlutter.
 */
package com.vallelia.persimwear.pw_interface

import com.calvedex.pigeon.api_bluetooth.DialUpdateState
import com.calvedex.pigeon.api_bluetooth.ExportLogState
import com.calvedex.pigeon.api_bluetooth.FileUpdateState
import com.calvedex.pigeon.api_bluetooth.PWOTAUpdateState

interface PWToFlutterInterface {
    fun onListenServiceStatusResult(code: Long, mesg: String?)

    fun onSyncCurrentDialResult(result: Map<Any, Any?>, mesg: String)

    fun onPushFileResult(filePathArg: String, stateArg: FileUpdateState, progress: Double, message: String, errorCode: Int)

    fun onDailApplyResult(result: Boolean, mesg: String)

    fun onSyncDialInfoResult(result: Map<Any, Any?>, mesg: String)

    fun writeBytesData(bytes: ByteArray)

    fun onDeleteFileResult(result: Boolean, mesg: String)

    fun onOtaResult(stateArg: PWOTAUpdateState, progress: Double, message: String, errorCode: Int)

    fun onDailInStallResult(stateArg: DialUpdateState, progress: Double, message: String, errorCode: Int)

    fun onDialUninStallResult(result: Boolean, mesg: String)

    fun onLogCallback(logMsgArg: String)

    fun onExportLogResult(state: ExportLogState, progress: Double, message: String)
}
