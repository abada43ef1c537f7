/*
 * Holds the time given when the notification-exception callback is registered.
 */
package com.vallelia.ntf.Utils;

public class NotifyHelper {
    static int time;

    public static void setTime(int time) {
        NotifyHelper.time = time;
    }
}
