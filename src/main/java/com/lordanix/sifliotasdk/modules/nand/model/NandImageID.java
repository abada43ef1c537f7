/*
 * Image IDs of a NAND update as the device reports them in resume data: one byte, where
 * NandImageIDValue_UNKNOWN (0xFF) names no image.
 */
package com.lordanix.sifliotasdk.modules.nand.model;

public final class NandImageID {
    public static final int NandImageIDValue_UNKNOWN = 0xFF;

    public static boolean isImageIDValid(int imageID) {
        return imageID >= 0 && imageID < NandImageIDValue_UNKNOWN;
    }
}
