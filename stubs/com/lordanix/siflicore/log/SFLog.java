/*
 * Stand-in for the SiFli core library's logger (com.lordanix.siflicore, not served by any
 * registry): formats with String.format and writes through android.util.Log. A format string whose
 * arguments do not fit is logged as written instead of throwing.
 */
package com.lordanix.siflicore.log;

import android.util.Log;

import java.util.IllegalFormatException;

public final class SFLog {
    private SFLog() {
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
