/*
 * One image a caller hands to SFOtaManager: the image ID the control file declares for it and the
 * path of its file.
 */
package com.lordanix.sifliotasdk.model;

public class OTAImageFileInfo {
    private final int imageID;
    private final String path;

    public OTAImageFileInfo(int imageID, String path) {
        this.imageID = imageID;
        this.path = path;
    }

    public int getImageID() {
        return imageID;
    }

    public String getPath() {
        return path;
    }

    public String description() {
        return String.format("{imageID=%d,path=%s}", imageID, path);
    }
}
