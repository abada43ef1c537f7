/*
 * Logs a message with an integer value appended, at debug level.
 */
package com.norveto.brilelor.business.borre;

import com.dornenex.ppbase.util.Logger;

public final class IntLogger {
    public static void logInt(String message, int value) {
        Logger.d(new StringBuilder(message).append(value).toString());
    }
}
