/*
 * Stand-in for the SiFli core library's shell callback (com.lordanix.siflicore, not served by any
 * registry).
 */
package com.lordanix.siflicore.shell;

import com.lordanix.siflicore.error.SFError;

public interface SFBleShellCallback {
    void bleShellComplete(boolean success, SFError error);

    void bleShellOnProgress(long completed, long total);

    void bleShellOnStatusChanged(int status);
}
