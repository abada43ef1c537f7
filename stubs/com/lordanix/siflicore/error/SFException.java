/*
 * Stand-in for the SiFli core library's checked exception (com.lordanix.siflicore, not served by
 * any registry): an Exception that carries an error code.
 */
package com.lordanix.siflicore.error;

public class SFException extends Exception {
    private final int code;

    public SFException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SFException{code=" + code + ",msg=" + getMessage() + "}";
    }
}
