/*
 * Request 36 of a NOR v1 update, the phone's answer to a lose check (no reply): u16 result.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1LoseCheckResponse extends SFOtaRequestPacket {
    public OTANorV1LoseCheckResponse(int result) {
        super(36);
        setReservedData(ByteUtil.intTo2Bytes(result));
    }
}
