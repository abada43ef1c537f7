/*
 * Logs msg as an error under tag, then returns a new SFError built from the code and internal
 * description.
 */
package com.lordanix.sifliotasdk.manager;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;

public final class ErrorFactory {
    public static SFError createError(String tag, String msg, int errorCode, String internalErrorDesc) {
        SFLog.e(tag, msg);
        SFError error = new SFError(errorCode, internalErrorDesc);
        return error;
    }
}
