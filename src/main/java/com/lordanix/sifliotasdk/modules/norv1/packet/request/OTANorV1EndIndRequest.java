/*
 * Request 14 of a NOR v1 update in end mode 2 (no reply): the transmission end result sent back as
 * u8.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1EndIndRequest extends SFOtaRequestPacket {
    public OTANorV1EndIndRequest(int result) {
        super(14);
        setReservedData(ByteUtil.intTo1Bytes(result));
    }
}
