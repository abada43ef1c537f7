/*
 * Request 5 closing the resume of a NOR v1 update (no reply): u8 flag.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1ImageResumeCompleteRequest extends SFOtaRequestPacket {
    public OTANorV1ImageResumeCompleteRequest(int flag) {
        super(5);
        setReservedData(ByteUtil.intTo1Bytes(flag));
    }
}
