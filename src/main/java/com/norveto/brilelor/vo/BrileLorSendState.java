/*
 * Whether a frame the SDK sent reached the scale.
 */
package com.norveto.brilelor.vo;

public enum BrileLorSendState {
    PP_SEND_SUCCESS, PP_SEND_FAIL
}
