/*
 * Image IDs of a NOR update as the device reports them in resume data: one byte, where
 * NorImageIDValue_UNKNOWN (0xFF) names no image.
 */
package com.lordanix.sifliotasdk.modules.nor;

public final class NorImageID {
    public static final int NorImageIDValue_UNKNOWN = 0xFF;

    public static boolean isImageIDValid(int imageID) {
        return imageID >= 0 && imageID < NorImageIDValue_UNKNOWN;
    }
}
