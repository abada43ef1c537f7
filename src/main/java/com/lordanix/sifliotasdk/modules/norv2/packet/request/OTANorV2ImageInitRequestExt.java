/*
 * Request 32 of a NOR v2 update: the control file's bytes, as in
 * SFOTANandHcpuTaskImageInitRequestExt.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageInitRequestExt;

public class OTANorV2ImageInitRequestExt extends SFOTANandHcpuTaskImageInitRequestExt {
    public OTANorV2ImageInitRequestExt(byte[] ctrlData) {
        super(ctrlData);
    }
}
