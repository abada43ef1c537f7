/*
 * Request 0 opening a NOR v1 update (trigger modes 0 and 1): u8 whether the device may reboot,
 * then the control file's bytes.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1imageInitRequest extends SFOtaRequestPacket {
    public OTANorV1imageInitRequest(byte[] ctrlData, boolean enableReboot) {
        super(0);
        setReservedData(ByteUtil.mergeArrays(ByteUtil.intTo1Bytes(enableReboot ? 1 : 0), ctrlData));
    }
}
