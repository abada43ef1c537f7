/*
 * Where the NAND tasks hand their encoded requests for sending.
 */
package com.lordanix.sifliotasdk.modules.nand.task;

import com.lordanix.siflicore.task.SFTaskBase;

public interface ISFOtaNandTaskCallback {
    void sendFileTask(SFTaskBase task, byte[] data);
}
