/*
 * Debug-logs the tag immediately followed by the message, with no separator.
 */
package com.norveto.brilelor.business.dorre;

import com.dornenex.ppbase.util.Logger;

public final class DebugLogHelper {
    public static void logDebug(String tag, String message) {
        Logger.d(new StringBuilder(tag).append(message).toString());
    }
}
