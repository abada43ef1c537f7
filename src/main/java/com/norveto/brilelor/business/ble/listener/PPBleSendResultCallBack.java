/*
 * Told whether a frame the SDK sent reached the scale.
 */
package com.norveto.brilelor.business.ble.listener;

import com.norveto.brilelor.vo.BrileLorSendState;

public interface PPBleSendResultCallBack {
    void onResult(BrileLorSendState sendState);
}
