/*
 * Whether a frame reached the scale.
 */
package com.vallelia.fatscale.model;

public enum ScaleSendState {
    SEND_SUCCESS, SEND_FAIL
}
