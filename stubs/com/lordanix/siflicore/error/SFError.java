/*
 * Stand-in for the SiFli core library's error value (com.lordanix.siflicore, not served by any
 * registry): a code and a message. makeDevError wraps a nonzero result code sent by the device.
 */
package com.lordanix.siflicore.error;

public class SFError {
    /** Code of every error built from a device's nonzero result; the result is kept beside it. */
    public static final int DEVICE_ERROR = 1;

    private final int code;
    private final String message;

    public SFError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SFError makeDevError(int deviceResult) {
        return new SFError(DEVICE_ERROR, "device result=" + deviceResult);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SFError{code=" + code + ",msg=" + message + "}";
    }
}
