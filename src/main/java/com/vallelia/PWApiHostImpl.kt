/*
 * Implements PwBluetoothHost by forwarding each call to WatchSdkManager, mostly one to one under
 * different method names (dialUninstall goes to uninstallDial, deleteFile to deleteRemoteFile).
 * The class holds no state of its own. Initialization registers the SDK's write and log callbacks,
 * bytes from the device are passed on as they arrive, and connection changes are handled off the
 * calling thread.
 */
package com.vallelia

import com.vallelia.persimwear.WatchSdkManager
import com.calvedex.pigeon.api_bluetooth.PwBluetoothHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PWApiHostImpl : PwBluetoothHost {
    override fun startOTA(filepath: String) {
        WatchSdkManager.startOTA(filepath)
    }

    override fun cancelPushFile(filepath: String) {
        WatchSdkManager.cancelPushFile(filepath)
    }

    override fun syncDialInfo() {
        WatchSdkManager.syncDialInfo()
    }

    override fun pushFile(filepath: String, remotePath: String, sync: Boolean) {
        WatchSdkManager.pushFile(filepath, remotePath, sync)
    }

    override fun dialUninstall(dialID: String) {
        WatchSdkManager.uninstallDial(dialID)
    }

    /**
     * Registers the write and log callbacks, then reports success with an empty map straight away;
     * linceseId is not passed on to the SDK.
     */
    override fun initSdkWithLincese(linceseId: String, callback: (Result<Map<Any, Any?>?>) -> Unit) {
        WatchSdkManager.registerWriteCallback()
        WatchSdkManager.setLogCallback()
        callback(Result.success(emptyMap()))
    }

    override fun quitOTA() {
        WatchSdkManager.quitOTA()
    }

    override fun dailInstall(filepath: String, remotePath: String, watch_name: String) {
        WatchSdkManager.installDial(filepath, remotePath, watch_name)
    }

    override fun dialApply(dialID: String) {
        WatchSdkManager.applyDial(dialID)
    }

    override fun deleteFile(remotePath: String) {
        WatchSdkManager.deleteRemoteFile(remotePath)
    }

    override fun exportLog(filepath: String) {
        WatchSdkManager.exportLog(filepath)
    }


    override fun syncCurrentDial() {
        WatchSdkManager.syncCurrentDial()
    }

    /**
     * Hands the raw bytes to the SDK and replies true at once, without waiting for any outcome of
     * sendBluetoothData.
     */
    override fun onCharacteristicChanged(values: ByteArray, callback: (Result<Boolean>) -> Unit) {
        WatchSdkManager.sendBluetoothData(values)
        callback(Result.success(true))
    }

    override fun noticeBluetoothConnectStatus(
        status: Boolean,
        mtu: Long,
        mac: String,
        callback: (Result<Map<Any, Any?>?>) -> Unit
    ) {
        // Launches on a new IO-dispatched coroutine so the caller returns at once; the callback
        // goes to connect or disconnect, so the reply comes from there, not from this method.
        CoroutineScope(Dispatchers.IO).launch {
            if (status) {
                // is_ble is always false here; mac and mtu come straight from the status notice.
                WatchSdkManager.connect(
                    mac = mac, mtu = mtu, is_ble = false, callback = callback
                )
            } else {
                WatchSdkManager.disconnect(callback)
            }
        }

    }


}
