/*
 * Stand-in for the SiFli core library's string helper (com.lordanix.siflicore, not served by any
 * registry).
 */
package com.lordanix.siflicore.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
