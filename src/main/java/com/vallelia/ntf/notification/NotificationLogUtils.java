/*
 * Appends num to the caller's builder, which stays changed, then logs the whole builder text.
 */
package com.vallelia.ntf.notification;

import com.vallelia.ntf.log.LogManager;

public final class NotificationLogUtils {
    public static void appendAndLog(StringBuilder sb, int num, LogManager logManager) {
        sb.append(num);
        logManager.log(sb.toString());
    }
}
