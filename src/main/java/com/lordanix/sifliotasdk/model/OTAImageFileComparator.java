/*
 * Orders image files by ascending image ID, which is the order they are pushed in.
 */
package com.lordanix.sifliotasdk.model;

import java.util.Comparator;

public class OTAImageFileComparator implements Comparator<OTAImageFile> {
    @Override
    public int compare(OTAImageFile first, OTAImageFile second) {
        return Integer.compare(first.getImageID(), second.getImageID());
    }
}
