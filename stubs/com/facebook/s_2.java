/*
 * Stand-in for an obfuscated helper of a library (com.facebook.s_2) that the scale SDK's
 * LibraryBridge calls; no registry serves it under this name. Read from its call shape, it is the
 * compiled form of Kotlin's String.format(format, *args): the first count arguments formatted by
 * the format text; the last text is the null-check message the compiler attaches, unused.
 */
package com.facebook;

import java.util.Arrays;

public final class s_2 {
    private s_2() {
    }

    public static String a(Object[] args, int count, String format, String message) {
        return String.format(format, Arrays.copyOf(args, count));
    }
}
