/*
 * A NOR v1 or v2 push info: the images, the control data and the response frequency, as NorModule
 * and the image tasks read and update them.
 */
package com.lordanix.sifliotasdk.modules.nor;

import com.lordanix.sifliotasdk.model.OTAImageFile;

public interface INorPushInfo {
    int getImageFileCount();

    long getImageTotalBytes();

    byte[] getCtrlData();

    OTAImageFile getImageFileAtIndex(int index);

    int getRspImageFrequency();

    void setRspImageFrequency(int frequency);

    int getImageFileIndexByID(int imageID);

    void completeToFileIndex(int index);

    void completeFile(OTAImageFile file);

    long getImageCompletedBytes();

    boolean hasImageFile();
}
