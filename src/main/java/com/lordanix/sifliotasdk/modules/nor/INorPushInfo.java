/*
 * What NorModule reads from a NOR v1 or v2 push info.
 */
package com.lordanix.sifliotasdk.modules.nor;

public interface INorPushInfo {
    int getImageFileCount();

    long getImageTotalBytes();
}
