/*
 * A NOR v2 push info as SFOtaNorV2ImageFileTask reads and updates it.
 */
package com.lordanix.sifliotasdk.modules.norv2.model;

import com.lordanix.sifliotasdk.model.OTAImageFile;
import com.lordanix.sifliotasdk.modules.nor.INorPushInfo;

public interface INorV2PushInfo extends INorPushInfo {
    boolean isTryResume();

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
