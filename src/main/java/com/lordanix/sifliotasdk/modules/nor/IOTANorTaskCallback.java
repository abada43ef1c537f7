/*
 * What a NOR image task asks of its module: sending a request, and treating the next link loss as
 * the device rebooting.
 */
package com.lordanix.sifliotasdk.modules.nor;

import com.lordanix.siflicore.task.SFTaskBase;

public interface IOTANorTaskCallback {
    void sendFileTask(SFTaskBase task, byte[] data);

    void waitingDeviceReboot();
}
