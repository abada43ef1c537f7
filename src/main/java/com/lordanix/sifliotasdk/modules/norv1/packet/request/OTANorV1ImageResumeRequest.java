/*
 * Request 3 opening a resumed NOR v1 update (trigger mode 2): the control file's bytes.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1ImageResumeRequest extends SFOtaRequestPacket {
    public OTANorV1ImageResumeRequest(byte[] ctrlData) {
        super(3);
        setReservedData(ctrlData);
    }
}
