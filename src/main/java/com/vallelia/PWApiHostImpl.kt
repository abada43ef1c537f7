/*
 * Implements PwBluetoothHost by forwarding each call to SDKManager, mostly one to one (dialApply
 * goes to applyDial, a connection notice to initSDKInput or onDisconnect).
 * The class holds no state of its own. Initialization registers the SDK's write and log callbacks,
 * bytes from the device are passed on as they arrive, and connection changes are handled off the
 * calling thread.
 */
package com.vallelia

import com.vallelia.persimwear.SDKManager
import com.calvedex.pigeon.api_bluetooth.PwBluetoothHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PWApiHostImpl : PwBluetoothHost {
    override fun startOTA(filepath: String) {
        SDKManager.startOTA(filepath)
    }

    override fun cancelPushFile(filepath: String) {
        SDKManager.cancelPushFile(filepath)
    }

    override fun syncDialInfo() {
        SDKManager.syncDialInfo()
    }

    override fun pushFile(filepath: String, remotePath: String, sync: Boolean) {
        SDKManager.pushFile(filepath, remotePath, sync)
    }

    override fun dialUninstall(dialID: String) {
        SDKManager.dialUninstall(dialID)
    }

    /**
     * Registers the write and log callbacks, then reports success with an empty map straight away;
     * linceseId is not passed on to the SDK.
     */
    override fun initSdkWithLincese(linceseId: String, callback: (Result<Map<Any, Any?>?>) -> Unit) {
        SDKManager.initWritedata()
        SDKManager.setLogCall()
        callback(Result.success(emptyMap()))
    }

    override fun quitOTA() {
        SDKManager.quitOTA()
    }

    override fun dailInstall(filepath: String, remotePath: String, watch_name: String) {
        SDKManager.dailInstall(filepath, remotePath, watch_name)
    }

    override fun dialApply(dialID: String) {
        SDKManager.applyDial(dialID)
    }

    override fun deleteFile(remotePath: String) {
        SDKManager.deleteFile(remotePath)
    }

    override fun exportLog(filepath: String) {
        SDKManager.exportLog(filepath)
    }


    override fun syncCurrentDial() {
        SDKManager.syncCurrentDial()
    }

    /**
     * Hands the raw bytes to the SDK and replies true at once, without waiting for any outcome of
     * SDKManager.onCharacteristicChanged.
     */
    override fun onCharacteristicChanged(values: ByteArray, callback: (Result<Boolean>) -> Unit) {
        SDKManager.onCharacteristicChanged(values)
        callback(Result.success(true))
    }

    override fun noticeBluetoothConnectStatus(
        status: Boolean,
        mtu: Long,
        mac: String,
        callback: (Result<Map<Any, Any?>?>) -> Unit
    ) {
        // Launches on a new IO-dispatched coroutine so the caller returns at once; the callback
        // goes to initSDKInput or onDisconnect, so the reply comes from there, not from this method.
        CoroutineScope(Dispatchers.IO).launch {
            if (status) {
                // isSpp is always false here; mac and mtu come straight from the status notice.
                SDKManager.initSDKInput(
                    address = mac, mtu = mtu, isSpp = false, callback = callback
                )
            } else {
                SDKManager.onDisconnect(callback)
            }
        }

    }


}
