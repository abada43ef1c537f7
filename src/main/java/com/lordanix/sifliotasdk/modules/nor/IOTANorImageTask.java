/*
 * The steps NorModule drives on a NOR v1 or v2 image task.
 */
package com.lordanix.sifliotasdk.modules.nor;

import com.lordanix.siflicore.task.SFTaskCallback;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public interface IOTANorImageTask {
    void setCallback(SFTaskCallback callback);

    void stopTimer();

    void clear();

    void stepImageInitRequest();

    void stepImageStartRequest();

    void onBleWriteDone();

    void handleRspPacket(SFOtaResponsePacket packet);
}
