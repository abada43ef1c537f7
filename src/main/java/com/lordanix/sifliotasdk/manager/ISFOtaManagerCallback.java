/*
 * What SFOtaManager reports to its caller, on the main thread: progress of the current stage (0
 * resources, 1 images, -1 none), the shell's link status and the outcome of a push.
 */
package com.lordanix.sifliotasdk.manager;

import com.lordanix.siflicore.error.SFError;

public interface ISFOtaManagerCallback {
    void onComplete(boolean success, SFError error);

    void onProgress(int stage, long progress, long total);

    void onManagerStatusChanged(int status);
}
