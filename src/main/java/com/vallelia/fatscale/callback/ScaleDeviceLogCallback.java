/*
 * Told of a log pulled from the scale: start, progress in percent and the file written.
 */
package com.vallelia.fatscale.callback;

public interface ScaleDeviceLogCallback {
    void syncLogStart();

    void syncLoging(int progress);

    void syncLogEnd(String path);
}
