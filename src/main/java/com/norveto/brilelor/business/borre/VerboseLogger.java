/*
 * Logs message then data at verbose level; null data appends the text null.
 */
package com.norveto.brilelor.business.borre;

import com.dornenex.ppbase.util.Logger;

public final class VerboseLogger {
    public static void logVerbose(String message, String data) {
        Logger.v(new StringBuilder(message).append(data).toString());
    }
}
