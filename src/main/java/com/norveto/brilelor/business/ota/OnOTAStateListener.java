/*
 * Told whether a scale accepted the request to start a firmware update.
 */
package com.norveto.brilelor.business.ota;

public interface OnOTAStateListener {
    void onStartUpdate();

    void onUpdateFail(int code);
}
