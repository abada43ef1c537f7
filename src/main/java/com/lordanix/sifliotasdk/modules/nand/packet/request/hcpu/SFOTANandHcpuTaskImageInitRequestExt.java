/*
 * Request 32 opening the image phase of a NAND or NOR v2 update: the control file's bytes.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandHcpuTaskImageInitRequestExt extends SFOtaRequestPacket {
    public SFOTANandHcpuTaskImageInitRequestExt(byte[] ctrlData) {
        super(32);
        setReservedData(ctrlData);
    }
}
