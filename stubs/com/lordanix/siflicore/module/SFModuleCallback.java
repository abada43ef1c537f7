/*
 * Stand-in for the SiFli core library's module callback (com.lordanix.siflicore, not served by any
 * registry): what a module asks of the shell that runs it.
 */
package com.lordanix.siflicore.module;

import com.lordanix.siflicore.error.SFError;

public interface SFModuleCallback {
    void sfModuleCompletion(SFModuleBase module, boolean success, SFError error);

    boolean sfModuleIsHandShake();

    void sfModuleReconnectRequest(SFModuleBase module);

    void sfModuleFileProgress(SFModuleBase module, long completed, long total);

    void sfModuleSendDataRequest(SFModuleBase module, byte[] data);
}
