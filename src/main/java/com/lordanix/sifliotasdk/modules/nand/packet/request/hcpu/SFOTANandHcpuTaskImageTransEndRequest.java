/*
 * Request 12 ending the image transfer of a NAND or NOR update; it has no payload.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandHcpuTaskImageTransEndRequest extends SFOtaRequestPacket {
    public SFOTANandHcpuTaskImageTransEndRequest() {
        super(12);
        setReservedData(null);
    }
}
