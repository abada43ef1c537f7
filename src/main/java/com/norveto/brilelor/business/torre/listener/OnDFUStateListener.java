/*
 * Told how a firmware update (DFU) of a Torre-family scale ended: success, or failure with a code
 * ("-1" when the scale stopped answering, "file" when the firmware file can't be read, else the
 * status the scale answered, in hex).
 */
package com.norveto.brilelor.business.torre.listener;

public interface OnDFUStateListener {
    void onDfuSucess();

    void onDfuFail(String errorType);
}
