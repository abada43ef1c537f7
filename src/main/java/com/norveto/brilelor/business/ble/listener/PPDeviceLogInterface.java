/*
 * Told of a log pulled from the scale: start, progress in percent, and the file it was written to.
 */
package com.norveto.brilelor.business.ble.listener;

public interface PPDeviceLogInterface {
    void syncLogStart();

    void syncLoging(int progress);

    void syncLogEnd(String path);
}
