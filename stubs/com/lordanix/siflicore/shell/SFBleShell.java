/*
 * Stand-in for the SiFli core library's BLE shell (com.lordanix.siflicore, not served by any
 * registry): runs one module at a time over the link of SFBLEManager. It connects to targetMac
 * when the module asks, reports the handshake (connected with notifications on) to the module,
 * sends the module's packets in serial frames of its category, and hands write-done, whole
 * notification packets and link events to the module. Events for a module it no longer runs are
 * dropped.
 */
package com.lordanix.siflicore.shell;

import com.lordanix.siflicore.blecore.SFBLEManager;
import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.module.SFModuleBase;
import com.lordanix.siflicore.module.SFModuleCallback;

public class SFBleShell implements SFModuleCallback, SFBLEManager.Listener {
    /** Link states reported through bleShellOnStatusChanged. */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    protected SFModuleBase currentModule;
    protected String targetMac;
    protected SFBleShellCallback callback;

    private byte cateID;
    private boolean useHighSpeedMode;
    private volatile boolean handShake;

    public void setCateID(byte cateID) {
        this.cateID = cateID;
    }

    public void setCallback(SFBleShellCallback callback) {
        this.callback = callback;
    }

    /** High speed asks the device for the largest MTU, so packets go in fewer, larger frames. */
    public void setUseHighSpeedMode(boolean enable) {
        useHighSpeedMode = enable;
    }

    public void resetBLEManagerCallbackToSelf() {
        SFBLEManager.getInstance().setListener(this);
    }

    public boolean isBusy() {
        return currentModule != null;
    }

    public boolean isBleEnable() {
        return SFBLEManager.getInstance().isBleEnable();
    }

    public void clearCaches() {
        handShake = false;
        SFBLEManager.getInstance().disconnect();
    }

    public void stop() {
        SFModuleBase module = currentModule;
        currentModule = null;
        if (module != null) {
            module.clear();
        }
        clearCaches();
    }

    private void notifyStatus(int status) {
        if (callback != null) {
            callback.bleShellOnStatusChanged(status);
        }
    }

    // SFModuleCallback

    @Override
    public void sfModuleCompletion(SFModuleBase module, boolean success, SFError error) {
        if (module == currentModule && callback != null) {
            callback.bleShellComplete(success, error);
        }
    }

    @Override
    public boolean sfModuleIsHandShake() {
        return handShake;
    }

    @Override
    public void sfModuleReconnectRequest(SFModuleBase module) {
        handShake = false;
        notifyStatus(STATUS_CONNECTING);
        SFBLEManager.getInstance().connect(targetMac, useHighSpeedMode);
    }

    @Override
    public void sfModuleFileProgress(SFModuleBase module, long completed, long total) {
        if (module == currentModule && callback != null) {
            callback.bleShellOnProgress(completed, total);
        }
    }

    @Override
    public void sfModuleSendDataRequest(SFModuleBase module, byte[] data) {
        if (module == currentModule) {
            SFBLEManager.getInstance().write(cateID, data);
        }
    }

    // SFBLEManager.Listener

    @Override
    public void onConnected() {
        handShake = true;
        notifyStatus(STATUS_CONNECTED);
        if (currentModule != null) {
            currentModule.onBleHandShake();
        }
    }

    @Override
    public void onDisconnected() {
        handShake = false;
        notifyStatus(STATUS_DISCONNECTED);
        if (currentModule != null) {
            currentModule.onBleDisconnected(new SFError(2, "link lost"));
        }
    }

    @Override
    public void onSearchTimeout() {
        notifyStatus(STATUS_DISCONNECTED);
        if (currentModule != null) {
            currentModule.onBleSearchTimeout();
        }
    }

    @Override
    public void onWriteDone() {
        if (currentModule != null) {
            currentModule.onBleWriteDone();
        }
    }

    @Override
    public void onData(byte[] packet) {
        if (currentModule != null) {
            currentModule.onNotifyData(packet);
        }
    }
}
