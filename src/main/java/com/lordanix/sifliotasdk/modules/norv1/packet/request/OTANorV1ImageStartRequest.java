/*
 * Builds the NOR v1 image-start command (type 6) sent to the device. The constructor keeps the
 * four values for the getters and encodes them into a 10-byte payload passed to setReservedData.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class OTANorV1ImageStartRequest extends SFOtaRequestPacket {
    private int fileSize;            //4 Byte
    private int sliceCount;          //4 Byte
    private int frequency;           //1 Byte
    private int imageID;             //1 Byte

    public OTANorV1ImageStartRequest(int fileSize, int sliceCount, int frequency, int ImageID) {
        super(6);
        this.fileSize = fileSize;
        this.sliceCount = sliceCount;
        this.frequency = frequency;
        this.imageID = ImageID;

        byte[] fileSizeBytesNew = ByteUtil.intTo4Bytes(fileSize);
        byte[] sliceCountBytesNew = ByteUtil.intTo4Bytes(sliceCount);
        byte[] frequencyBytes = ByteUtil.intTo1Bytes(frequency);
        byte[] ImageIDBytes = ByteUtil.intTo1Bytes(ImageID);
        // Field order on the wire is fileSize (4 bytes), sliceCount (4), frequency (1), imageID
        // (1). Reordering these merges changes the bytes the device reads at each offset.
        byte[] payload = ByteUtil.mergeArrays(fileSizeBytesNew, sliceCountBytesNew);
        payload = ByteUtil.mergeArrays(payload, frequencyBytes);
        payload = ByteUtil.mergeArrays(payload,ImageIDBytes);
        setReservedData(payload);
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getImageID() {
        return imageID;
    }

    public int getSliceCount() {
        return sliceCount;
    }

}
