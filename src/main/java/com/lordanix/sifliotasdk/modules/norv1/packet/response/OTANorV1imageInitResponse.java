/*
 * Reply 1 of a NOR v1 update to the image init: the device's result and whether it reboots before
 * the images come.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1imageInitResponse extends SFOtaResponsePacket {
    private final boolean reboot;

    public OTANorV1imageInitResponse(int result, boolean reboot) {
        super(1, result);
        this.reboot = reboot;
    }

    public boolean isReboot() {
        return reboot;
    }
}
