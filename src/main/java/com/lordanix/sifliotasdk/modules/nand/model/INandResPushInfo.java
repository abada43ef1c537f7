/*
 * The resource half of a NAND push, as SFOtaNandResFileTask reads and updates it.
 */
package com.lordanix.sifliotasdk.modules.nand.model;

public interface INandResPushInfo {
    int getResFileCount();

    long getResTotalBytes();

    long getResCompletedBytes();

    NandResFile getResFileAtIndex(int index);

    int computeResFileNeedTotalBlock(int blockSize);

    boolean isTryResume();

    int getRspResFrequency();

    void setRspResFrequency(int frequency);

    void completeFile(NandResFile file);

    boolean hasImageFile();
}
