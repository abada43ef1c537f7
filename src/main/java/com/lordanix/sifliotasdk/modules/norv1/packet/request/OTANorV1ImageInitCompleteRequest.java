/*
 * Request 2 closing the init of a NOR v1 update (no reply): u8 flag.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1ImageInitCompleteRequest extends SFOtaRequestPacket {
    public OTANorV1ImageInitCompleteRequest(int flag) {
        super(2);
        setReservedData(ByteUtil.intTo1Bytes(flag));
    }
}
