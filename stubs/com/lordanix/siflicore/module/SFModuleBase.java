/*
 * Stand-in for the SiFli core library's module base (com.lordanix.siflicore, not served by any
 * registry): a named module that receives the link events of the shell running it.
 */
package com.lordanix.siflicore.module;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.task.SFTaskBase;

public abstract class SFModuleBase {
    private final String name;
    protected SFModuleCallback callback;

    public SFModuleBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCallback(SFModuleCallback callback) {
        this.callback = callback;
    }

    public abstract void clear();

    public abstract SFTaskBase getCurrentTask();

    public abstract void onBleHandShake();

    public abstract void onBleDisconnected(SFError error);

    public abstract void onBleFailedToConnect(SFError error);

    public abstract void onBleSearchTimeout();

    public abstract void onNotifyData(byte[] data);

    /** A packet the module asked to send has been written whole. */
    public void onBleWriteDone() {
    }
}
