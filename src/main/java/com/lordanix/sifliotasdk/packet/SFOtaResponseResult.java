/*
 * Mutable wrapper that pairs a success flag with the parsed response packet and an error. The
 * no-arg constructor leaves success false and both references null, and callers fill them in
 * through the setters.
 */
package com.lordanix.sifliotasdk.packet;

import com.lordanix.siflicore.error.SFError;

public class SFOtaResponseResult {

    private boolean success;

    private SFOtaResponsePacket response;

    private SFError error;

    public SFOtaResponseResult(boolean success, SFOtaResponsePacket response, SFError error) {
        this.success = success;
        this.response = response;
        this.error = error;
    }
    public SFOtaResponseResult(){}

    public SFError getError() {
        return error;
    }

    public SFOtaResponsePacket getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(SFError error) {
        this.error = error;
    }

    public void setResponse(SFOtaResponsePacket response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
