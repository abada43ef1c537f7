/*
 * Debug-logs three strings joined in order; a null part prints as null.
 */
package com.norveto.brilelor.business.borre;

import com.dornenex.ppbase.util.Logger;

public final class TripleLogger {
    public static void logDebug(String first, String second, String third) {
        Logger.d(first + second + third);
    }
}
