/*
 * A NOR v1 push info as OTANorV1ImageFileTask reads and updates it.
 */
package com.lordanix.sifliotasdk.modules.norv1.model;

import com.lordanix.sifliotasdk.model.OTAImageFile;
import com.lordanix.sifliotasdk.modules.nor.INorPushInfo;

public interface INorV1PushInfo extends INorPushInfo {
    int getTriggerMode();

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
