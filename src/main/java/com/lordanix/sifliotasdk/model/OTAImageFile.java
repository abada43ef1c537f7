/*
 * Describes one image file that is sent in fixed-size slices during an OTA update. The byte count
 * is read from the file once, in the constructor, and the slice count is derived from that byte
 * count and the given slice length. Callers read slices by index straight from the file on disk.
 * They get cumulative progress for a slice index from getCompleteBytes. The isSend flag is set by
 * the push info when the whole file is done.
 */
package com.lordanix.sifliotasdk.model;

import com.lordanix.siflicore.error.SFException;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.DataTool;
import com.lordanix.siflicore.util.FileUtil;

public class OTAImageFile {

    private static final String TAG = "OTAImageFile";
    /**
     * Slice size in bytes, fixed per instance by the constructor. It sets both the slice count and
     * the file offsets used in getSliceData.
     */
    private int SLICE_LENGTH;
    private String path;
    private int imageID;
    private long totalBytes;
    private int sliceCount;

    private boolean isSend;

    public OTAImageFile(int imageID, String path, int su_slice_length) {
        this.imageID = imageID;
        this.path = path;
        this.SLICE_LENGTH = su_slice_length;

        this.totalBytes = FileUtil.getFileDataLength(path);
        this.sliceCount = DataTool.computeSliceCount(totalBytes, SLICE_LENGTH);
    }

    public String description() {
        return String.format("{path=%s,imageID=%d,totalBytes=%d,sliceCount=%d}", path, imageID, totalBytes, sliceCount);
    }

    /**
     * Sums the slice sizes from 0 through slice_index, counting the last slice as only the bytes
     * that remain. For example, with totalBytes 25000, SLICE_LENGTH 10000 and sliceCount 3, index
     * 0 gives 10000 and index 2 gives 10000 + 10000 + 5000 = 25000. A negative index means no
     * progress, and any index past the end means the whole file.
     */
    public long getCompleteBytes(int slice_index) {
        if (slice_index < 0) {
            return 0;
        }
        if (slice_index >= this.sliceCount) {
            return totalBytes;
        }
        long count = 0;
        for (int i = 0; i <= slice_index; i++) {
            if (i == this.sliceCount - 1) {
                count = count + totalBytes - (this.sliceCount - 1) * SLICE_LENGTH;
            } else {
                count = count + SLICE_LENGTH;
            }

        }

        return count;

    }

    public int getImageID() {
        return imageID;
    }

    public int getSliceCount() {
        return sliceCount;
    }

    //获取对应序号的片数据
    public byte[] getSliceData(int index) throws SFException {
        if (index < 0 || index >= this.sliceCount) {
            SFLog.e(TAG, "nand image file slice index out of band." +
                    "index=%d,sliceCount=%d,path=%s", index, sliceCount, this.path);
            throw new SFException(100, "nand image file slice index out of band.");
        }

        // Each slice starts at index * SLICE_LENGTH, and the file is read from disk on every call.
        byte[] ret_data = FileUtil.getFileSliceData(this.path, index * SLICE_LENGTH, SLICE_LENGTH);
        return ret_data;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
