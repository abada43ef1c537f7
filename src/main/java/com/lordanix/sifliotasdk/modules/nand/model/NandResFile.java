package com.lordanix.sifliotasdk.modules.nand.model;

import com.lordanix.siflicore.util.DataTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one resource file's bytes and its path name, in string and byte form. The bytes are cut
 * into slices of SLICE_LENGTH (10240 bytes). The slice list stays empty until makeSlice runs, and
 * the resource task reads slices from it.
 */
public class NandResFile {

    public static final int SLICE_LENGTH = 1024 * 10;
    private byte[] nameDataWithPath;
    private String nameWithPath;
    private byte[] data;
    private boolean isSend;
    private ArrayList<byte[]> dataSliceArray;

    public NandResFile(String pathName, byte[] pathNameData, byte[] data) {
        this.nameWithPath = pathName;
        this.nameDataWithPath = pathNameData;
        this.data = data;
        this.dataSliceArray = new ArrayList<>();
    }

    /**
     * Adds up the actual slice lengths through slice_index. For example, with slices of 10240,
     * 10240 and 4520 bytes, index 1 gives 20480 and index 5 gives 24000. Before makeSlice runs,
     * the list is empty, so any index from 0 up returns the full data length.
     */
    public long getCompleteBytes(int slice_index) {
        if (slice_index < 0) {
            return 0;
        }
        if (slice_index >= this.dataSliceArray.size()) {
            return data.length;
        }
        long count = 0;
        for (int i = 0; i <= slice_index; i++) {
            count = count + this.dataSliceArray.get(i).length;
        }

        return count;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Returns the live list, so a later makeSlice call changes what callers holding it will see.
     */
    public List<byte[]> getDataSliceArray() {
        return dataSliceArray;
    }

    public byte[] getNameDataWithPath() {
        return nameDataWithPath;
    }

    public String getNameWithPath() {
        return nameWithPath;
    }

    public boolean isSend() {
        return isSend;
    }

    public void makeSlice() {
        // Clearing first means calling makeSlice again rebuilds the slices instead of adding
        // duplicates.
        this.dataSliceArray.clear();
        ArrayList<byte[]> slices = DataTool.splitData(this.data, SLICE_LENGTH);
        this.dataSliceArray.addAll(slices);
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
