/*
 * The image half of a NAND push, as SFOtaNandImageFileTask reads and updates it.
 */
package com.lordanix.sifliotasdk.modules.nand.model;

import com.lordanix.sifliotasdk.model.OTAImageFile;

public interface INandImagePushInfo {
    boolean hasImageFile();

    long getImageCompletedBytes();

    long getImageTotalBytes();

    byte[] getCtrlData();

    boolean isTryResume();

    int getImageFileIndexByID(int imageID);

    OTAImageFile getImageFileAtIndex(int index);

    void setRspImageFrequency(int frequency);

    int getRspImageFrequency();

    int getImageFileCount();

    void completeFile(OTAImageFile file);
}
