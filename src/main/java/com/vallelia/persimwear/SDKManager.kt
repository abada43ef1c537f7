/*
 * Bridges the PersimWear watch SDK to Flutter: each public call starts an SDK operation, and each
 * result or event becomes a call on PWToFlutterImpl. One-shot operations use the SDK's then/error
 * chain and report a success flag, or a map with an error message. Streamed operations pass a
 * lambda that receives a tag, an event name and JSON, and a handler maps these to a state enum
 * with progress from 0 to 1. Bluetooth bytes flow both ways here: out through the write callback
 * set by initWritedata, and in through onCharacteristicChanged. The only state kept across calls
 * is the isCancel flag for file pushes.
 */
package com.vallelia.persimwear

import android.util.Log
import com.vallelia.PWToFlutterImpl
import com.vallelia.persimwear.util.Utils
import com.calvedex.pigeon.api_bluetooth.DialUpdateState
import com.calvedex.pigeon.api_bluetooth.ExportLogState
import com.calvedex.pigeon.api_bluetooth.FileUpdateState
import com.calvedex.pigeon.api_bluetooth.PWOTAUpdateState
import com.realthread.persimwear.PersimWear
import com.realthread.persimwear.api.DialManager
import com.realthread.persimwear.api.Files
import com.realthread.persimwear.api.Firmware
import com.realthread.persimwear.api.PersimLog
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.DoubleRef
import org.json.JSONObject
import java.util.Date

object SDKManager {


    /**
     * Shared by every file push rather than kept per file. pushFile clears it, cancelPushFile sets
     * it, and handlePushFileEvent returns it from each event, so a cancel affects whichever push
     * delivers the next event.
     */
    private var isCancel = false


    /**
     * 删除远程文件
     */
    fun deleteFile(remotePath: String) {

        // Both branches report through onDeleteFileResult: success with an empty message, failure
        // with the SDK's err_msg.
        Files.deleteFile(remotePath).then {
            onDeleteFileSuccess(it)
        }.error {
            onDeleteFileFailed(it)
        }
    }


    /**
     * 卸载表盘
     */
    fun dialUninstall(id: String) {
        DialManager.dialUninstall(id).then {
            onUninstallDialSuccess(it)
        }.error {
            onUninstallDialFailed(it)
        }
    }


    /**
     * 导出设备日志
     */
    fun exportLog(path: String) {
        // Holds the last computed progress so a later failure event can report it; each export
        // gets its own box.
        val progress = DoubleRef()
        val exportPath = Ref.ObjectRef<String>()
        // Starts empty so the success report still has a path string when the values object or its
        // path field is absent.
        exportPath.element = ""
        // Every export event goes to handleExportLogEvent with this call's progress and path
        // boxes, and its Boolean result becomes the lambda's return value.
        PersimLog.exportWearDeviceLog(path, false) { s, s1, obj ->
            handleExportLogEvent(
                progress,
                exportPath,
                s,
                s1,
                obj
            )
        }
    }


    /**
     * Tells the SDK that the link is up with the given MTU, and answers the Flutter callback once,
     * through onConnectSuccess or onConnectError.
     */
    fun initSDKInput(
        address: String,
        mtu: Long,
        isSpp: Boolean,
        callback: (Result<Map<Any, Any?>?>) -> Unit
    ) {
        val nowTime: Long = Date().time

        Log.e("dddd", "initsdk....")
        PWToFlutterImpl.onLogCallback("开始建立链路: isSpp:$isSpp mtu:$mtu")

        // mtu arrives as a Long and is narrowed with toInt; isSpp appears only in the log line
        // above.
        val noticeBluetoothConnectStatus = PersimWear.noticeBluetoothConnectStatusChanged(true, mtu.toInt())
        noticeBluetoothConnectStatus.then {
            onConnectSuccess(callback, it)
        }.error {
            onConnectError(callback, it)
        }

        // Registered on every call, after the connect request; each service status change is
        // relayed to Flutter by onServiceStatus.
        PersimWear.listenServiceStatus { s, s1 ->
            onServiceStatus(s, s1)
        }
    }

    /**
     * 将 Android 端写出函数给到 SDK
     */
    fun initWritedata() {
        // Outgoing SDK bytes reach PWToFlutterImpl.writeBytesData only through this callback, so
        // it must be set before any SDK operation that sends data.
        PersimWear.setWriteCallback { values -> onWriteBluetooth(values) }
    }

    /**
     *  将 Android 端从系统层收到的数据传给 SDK
     */
    fun onCharacteristicChanged(values: ByteArray) {
        // Each received packet is handed to the SDK unchanged; only the success branch is
        // observed, and onReadBluetoothResult just logs its JSON.
        val readBluetooth = PersimWear.readBluetooth(values)
        readBluetooth.then {
            onReadBluetoothResult(it)
        }
    }

    fun onDisconnect(
        callback: (Result<Map<Any, Any?>?>) -> Unit
    ) {
        // Tells the SDK the link is down, with no MTU. The callback is answered from either
        // branch, with code 502 and message fail.
        val noticeBluetoothConnectStatus = PersimWear.noticeBluetoothConnectStatusChanged(false)
        noticeBluetoothConnectStatus.then {
            onNoticeConnectFailed(callback, it)
        }.error {
            onNoticeConnectFailed(callback, it)
        }

    }

    fun pushFile(filepath: String, remotePath: String, sync: Boolean) {
        // Cleared before starting, so a cancel left over from an earlier push does not stop this
        // one.
        isCancel = false
        val progress = DoubleRef()
        Log.e("传输文件回调结果", "11111 event:" + filepath + "---json" + remotePath)
        // Every transfer event goes to handlePushFileEvent with this push's own progress box and
        // with filepath, which tags each result sent to Flutter.
        Files.pushFile(filepath, remotePath, sync) { s, s1, obj ->
            handlePushFileEvent(
                progress,
                filepath,
                s,
                s1,
                obj
            )
        }
    }

    fun quitOTA() {
        // No result from otaQuit is observed; the only feedback is the log line.
        Firmware.otaQuit()
        PWToFlutterImpl.onLogCallback("module:- Firmware.otaQuit()")
    }

    fun setLogCall() {
        // Every SDK log line goes to the Flutter log through onSdkLog; a null message prints as
        // the text null through the string template.
        PersimLog.setLogCallback {
            onSdkLog(
                it
            )
        }
    }


    fun startOTA(filepath: String) {
        val progress = DoubleRef()
        // Events go to handleOtaEvent, which reads progress as a percentage rather than byte
        // counts.
        Firmware.otaUpdate(filepath, 0) { s, s1, obj ->
            handleOtaEvent(
                progress,
                s,
                s1,
                obj
            )
        }
    }

    fun syncCurrentDial() {
        // Same SDK call as syncDialInfo below; only the handlers differ, reporting through
        // onSyncCurrentDialResult instead of onSyncDialInfoResult.
        DialManager.syncDialInfo().then {
            onCurrentDialSuccess(it)
        }.error {
            onCurrentDialFailed(it)
        }
    }

    fun syncDialInfo() {
        DialManager.syncDialInfo().then {
            onDialListSuccess(it)
        }.error {
            onDialListFailed(it)
        }
    }

    fun applyDial(id: String) {
        // Success reports true with an empty message, and failure reports false with err_msg.
        DialManager.dialApply(id).then {
            onApplyDialSuccess(it)
        }.error {
            onApplyDialFailed(it)
        }
    }

    /**
     * Only sets the shared flag. The running push sees it when its next event arrives and
     * handlePushFileEvent returns true.
     */
    fun cancelPushFile(filepath: String) {
        // 标记取消，由传输回调返回该标志
        isCancel = true
    }

    fun dailInstall(filepath: String, remotePath: String, watch_name: String) {
        val progress = DoubleRef()
        // Events go to handleDialInstallEvent with this install's own progress box.
        DialManager.dialInstall(filepath, remotePath, watch_name) { s, s1, obj ->
            handleDialInstallEvent(
                progress,
                s,
                s1,
                obj
            )
        }
    }

    /**
     * Maps one dial install event to a DialUpdateState for Flutter. code stays 0 when values is
     * missing, because optInt on the null from optJSONObject throws and the catch swallows it. A
     * null event or an unlisted event sends nothing. Always returns true to the SDK.
     */
    private fun handleDialInstallEvent(
        progress: DoubleRef,
        tag: String?,
        event: String?,
        json: JSONObject
    ): Boolean {
        Log.e("表盘安装回调结果", "event:" + event + "---json" + json)
        var code = 0
        try {
            code = json.optJSONObject("values").optInt("code")
        } catch (e: Exception) {
        }
        if (event != null) {
            when (event) {

                "onSuccess" -> {
                    PWToFlutterImpl.onLogCallback("onEvent: 表盘安装成功")
                    // Reports completion as exactly 1.0, whatever the last process event said.
                    PWToFlutterImpl.onDailInStallResult(DialUpdateState.ONSUCCESS, 1.0, json.toString(), code)
                }

                "onProcess" -> {
                    // Progress is cur_size over total_size, e.g. 512 of 2048 gives 0.25, and a
                    // total of 0 gives 0.0 instead of dividing by zero. If values is absent, the
                    // exception skips the update and the previous value is resent.
                    try {
                        val valuesJson = json.optJSONObject("values")
                        val totalSize = valuesJson.optDouble("total_size")
                        val curSize = valuesJson.optDouble("cur_size")
                        var tempProgress: Double = 0.0;
                        if (totalSize != 0.0) {
                            tempProgress = curSize / totalSize
                        }
                        progress.element = tempProgress
                    } catch (e: Exception) {
                    }
                    PWToFlutterImpl.onDailInStallResult(
                        DialUpdateState.ONPROCESS,
                        progress.element,
                        json.toString(),
                        code
                    )
                }

                "onFailed" -> {
                    PWToFlutterImpl.onLogCallback("onEvent: 表盘安装失败")
                    // This branch and the install branches below resend the last progress reached,
                    // not 1.0 or 0.0.
                    PWToFlutterImpl.onDailInStallResult(
                        DialUpdateState.ONFAILED,
                        progress.element,
                        json.toString(),
                        code
                    )
                }

                "onInstalling" -> {
                    PWToFlutterImpl.onLogCallback("onEvent: 正在安装表盘")
                    PWToFlutterImpl.onDailInStallResult(
                        DialUpdateState.ONINSTALLING,
                        progress.element,
                        json.toString(),
                        code
                    )
                }

                "onInstallSuccess" -> {
                    PWToFlutterImpl.onLogCallback("onEvent: 表盘安装成功")
                    PWToFlutterImpl.onDailInStallResult(
                        DialUpdateState.ONINSTALLSUCCESS,
                        progress.element,
                        json.toString(),
                        code
                    )
                }

                "onInstallFailed" -> {
                    PWToFlutterImpl.onLogCallback("onEvent: 表盘安装失败")
                    PWToFlutterImpl.onDailInStallResult(
                        DialUpdateState.ONINSTALLFAILED,
                        progress.element,
                        json.toString(),
                        code
                    )
                }
            }
        }
        return true
    }

    /**
     * Maps log export events to ExportLogState. Three failure event names collapse into one failed
     * state, archive progress is always reported as 0.0, and export progress uses the same byte
     * ratio as file pushes. Returns false for every event.
     */
    private fun handleExportLogEvent(
        progress: DoubleRef, exportPath: Ref.ObjectRef<String>,
        tag: String?, event: String?, json: JSONObject
    ): Boolean {
        PWToFlutterImpl.onLogCallback("module:downloadBetaLogFiles: $event, $json")
        if (event != null) {
            when (event) {
                "onExportLogSuccess" -> {
                    try {
                        // optString yields an empty string for a missing path; a missing values
                        // object throws and is caught, which keeps the initial empty string.
                        exportPath.element = json.optJSONObject("values").optString("path")
                    } catch (e: Exception) {
                    }
                    PWToFlutterImpl.onLogCallback("导出日志完成:" + exportPath.element)
                    PWToFlutterImpl.onExportLogResult(
                        ExportLogState.ONEXPORTLOGSUCCESS,
                        1.0,
                        exportPath.element.toString()
                    )
                }

                "onFailed", "onExportLogFailed", "onArchiveLogFailed" -> {
                    PWToFlutterImpl.onLogCallback("日志处理")
                    PWToFlutterImpl.onExportLogResult(ExportLogState.ONEXPORTLOGFAILED, progress.element, json.toString())
                }

                "onArchiveLogProcess" -> {
                    PWToFlutterImpl.onLogCallback("压缩日志中")
                    PWToFlutterImpl.onExportLogResult(ExportLogState.ONARCHIVELOGPROCESS, 0.0, json.toString())
                }

                "onExportLogProcess" -> {
                    try {
                        val obj = json.optJSONObject("values")
                        val total_size = obj.optDouble("total_size")
                        val cur_size = obj.optDouble("cur_size")
                        // e.g. 300 of 1200 bytes gives 0.25, and a total of 0 gives 0.0.
                        progress.element = if (total_size == 0.0) 0.0 else cur_size / total_size
                    } catch (e: Exception) {
                    }
                    PWToFlutterImpl.onLogCallback("导出日志进度")
                    PWToFlutterImpl.onExportLogResult(ExportLogState.ONEXPORTLOGPROCESS, progress.element, json.toString())
                }
            }
        }
        return false
    }

    private fun onDeleteFileSuccess(it: JSONObject) {
        Log.e("删除文件结果", " Success: ")
        PWToFlutterImpl.onDeleteFileResult(true, "")
    }

    /**
     * getString and getInt throw JSONException when err_msg or code is absent, unlike the opt
     * calls the event handlers use.
     */
    private fun onDeleteFileFailed(it: JSONObject) {
        PWToFlutterImpl.onDeleteFileResult(false, it.getString("err_msg"))
        Log.e("删除文件结果", " Failed :" + it.getInt("code"))
    }


    private fun onUninstallDialSuccess(it: JSONObject) {
        Log.e("删除表盘", " Success: ")
        PWToFlutterImpl.onDialUninStallResult(true, "")
    }

    private fun onUninstallDialFailed(it: JSONObject) {
        Log.e("删除表盘", " Failed :" + it.getInt("code"))
        PWToFlutterImpl.onDialUninStallResult(false, it.getString("err_msg"))
    }


    /**
     * Answers the Flutter callback with code 200. This and onConnectError both wrap their map in
     * Result.success, so the caller tells them apart by the code field (200 or 502), not by a
     * Result failure.
     */
    private fun onConnectSuccess(
        callback: (Result<Map<Any, Any?>?>) -> Unit,
        json: JSONObject
    ) {
        PWToFlutterImpl.onLogCallback("链路建立成功 ")
        PWToFlutterImpl.onLogCallback("onSuccess: $json")
        callback.invoke(
            Result.success(
                mapOf(
                    "code" to 200,
                    "message" to "success"
                )
            )
        )
    }

    private fun onConnectError(
        callback: (Result<Map<Any, Any?>?>) -> Unit,
        json: JSONObject
    ) {
        // The SDK's error JSON becomes the message text.
        PWToFlutterImpl.onLogCallback("链路建立onError $json")
        callback.invoke(
            Result.success(
                mapOf(
                    "code" to 502,
                    "message" to json.toString()
                )
            )
        )
    }


    /**
     * Runs on either branch of the disconnect notice, and always answers 502 with message fail.
     */
    private fun onNoticeConnectFailed(
        callback: (Result<Map<Any, Any?>?>) -> Unit,
        json: JSONObject
    ) {
        callback.invoke(
            Result.success(
                mapOf(
                    "code" to 502,
                    "message" to "fail"
                )
            )
        )
    }

    /**
     * Logs the SDK's status code and message, then passes them to Flutter unchanged.
     */
    private fun onServiceStatus(s: Int, s1: String) {
        val code = s
        val message = s1
        PWToFlutterImpl.onLogCallback("listenServiceStatus:  code:$code  ,message: $message")
        PWToFlutterImpl.onListenServiceStatusResult(code.toLong(), message)
    }

    /**
     * Forwards the bytes as received and returns 0 to the SDK for every write.
     */
    private fun onWriteBluetooth(bytes: ByteArray): Int {
        val values = Utils.bytesToHexString(bytes)
        PWToFlutterImpl.writeBytesData(bytes)
        return 0
    }

    private fun onReadBluetoothResult(it: JSONObject) {
        Log.e("数据读入结果", "" + it.toString())
    }


    private fun onSdkLog(message: String?) {
        PWToFlutterImpl.onLogCallback("SDK打印日志=, $message")
    }

    /**
     * Maps file transfer events to FileUpdateState and tags each report with filepath so Flutter
     * can tell files apart; code defaults to 0 as in the dial handler. Unlike the other handlers,
     * it returns isCancel after every event, including null or unlisted ones, and this is how
     * cancelPushFile reaches the transfer.
     */
    private fun handlePushFileEvent(
        progress: DoubleRef,
        filepath: String,
        tag: String?,
        event: String?,
        json: JSONObject
    ): Boolean {
        Log.e("传输文件回调结果", "event:" + event + "---json" + json)
        var code = 0
        try {
            code = json.optJSONObject("values").optInt("code")
        } catch (e: Exception) {
        }
        if (event != null) {
            when (event) {
                "onSuccess" -> {
                    PWToFlutterImpl.onLogCallback("文件传输进度 success")
                    PWToFlutterImpl.onPushFileResult(
                        filepath,
                        FileUpdateState.ONSUCCESS,
                        1.0,
                        json.toString(),
                        code
                    )
                }

                "onFailed" -> {
                    PWToFlutterImpl.onLogCallback("文件传输进度 failed")
                    PWToFlutterImpl.onPushFileResult(
                        filepath,
                        FileUpdateState.ONFAILED,
                        progress.element,
                        json.toString(),
                        code
                    )
                }

                "onProcess" -> {
                    try {
                        val valuesJson = json.optJSONObject("values")
                        val totalSize = valuesJson.optDouble("total_size")
                        val curSize = valuesJson.optDouble("cur_size")
                        var tempProgress: Double = 0.0;
                        // e.g. 1024 of 4096 gives 0.25, and a total of 0 gives 0.0.
                        if (totalSize != 0.0) {
                            tempProgress = curSize / totalSize
                        }
                        progress.element = tempProgress
                    } catch (e: Exception) {
                    }
                    PWToFlutterImpl.onPushFileResult(
                        filepath,
                        FileUpdateState.ONPROCESS,
                        progress.element,
                        json.toString(),
                        code
                    )
                }
            }
        }
        PWToFlutterImpl.onLogCallback("文件传输 isCancel=$isCancel")
        return isCancel
    }


    /**
     * Maps OTA events to PWOTAUpdateState. A failure resends the last progress reached, and a
     * success reports 1.0. Returns false for every event.
     */
    private fun handleOtaEvent(
        progress: DoubleRef,
        tag: String?,
        event: String?,
        json: JSONObject
    ): Boolean {
        Log.e("传输文件回调结果", "event:" + event + "---json" + json)
        var code = 0
        try {
            code = json.optJSONObject("values").optInt("code")
        } catch (e: Exception) {
        }
        if (event != null) {
            when (event) {

                "onSuccess" -> {
                    PWToFlutterImpl.onLogCallback("OTA文件传输进度 success")
                    PWToFlutterImpl.onOtaResult(PWOTAUpdateState.ONOTASUCCESS, 1.0, json.toString(), code)
                }

                "onFailed" -> {
                    PWToFlutterImpl.onLogCallback("OTA文件传输进度 failed")
                    PWToFlutterImpl.onOtaResult(PWOTAUpdateState.ONOTAFAILED, progress.element, json.toString(), code)

                }

                "onProcess" -> {
                    try {
                        val valuesJson = json.optJSONObject("values")
                        val otaProgress = valuesJson.optDouble("progress")
                        // Converts the percentage to a fraction, e.g. 37 becomes 0.37, to match
                        // the 0 to 1 scale of the other handlers.
                        progress.element = otaProgress / 100.0
                    } catch (e: Exception) {
                    }
                    PWToFlutterImpl.onOtaResult(PWOTAUpdateState.ONOTAPROCESS, progress.element, json.toString(), code)

                }
            }
        }
        return false
    }


    private fun onCurrentDialSuccess(it: JSONObject) {
        Log.e("获取当前表盘", " Success: ")
        // Utils.jsonObjectToMap converts the whole SDK JSON to a map, and the empty error string
        // marks success.
        PWToFlutterImpl.onSyncCurrentDialResult(Utils.jsonObjectToMap(it), "")
    }

    private fun onCurrentDialFailed(it: JSONObject) {
        Log.e("获取当前表盘", " Failed :" + it.getInt("code"))
        // On failure, an empty map is sent together with err_msg.
        PWToFlutterImpl.onSyncCurrentDialResult(mapOf(), it.getString("err_msg"))
    }

    private fun onDialListSuccess(it: JSONObject) {
        Log.e("获取表盘", " Success: ")
        // Same shape as the current dial result: the full JSON as a map, with an empty error
        // string.
        PWToFlutterImpl.onSyncDialInfoResult(Utils.jsonObjectToMap(it), "")
    }

    private fun onDialListFailed(it: JSONObject) {
        Log.e("获取表盘", " Failed :" + it.getInt("code"))
        PWToFlutterImpl.onSyncDialInfoResult(mapOf(), it.getString("err_msg"))
    }

    private fun onApplyDialSuccess(it: JSONObject) {
        Log.e("切换表盘", " Success: ")
        PWToFlutterImpl.onDailApplyResult(true, "")
    }

    private fun onApplyDialFailed(it: JSONObject) {
        Log.e("切换表盘", " Failed :" + it.getInt("code"))
        PWToFlutterImpl.onDailApplyResult(false, it.getString("err_msg"))
    }
}
