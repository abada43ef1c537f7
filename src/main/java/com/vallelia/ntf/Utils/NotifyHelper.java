/*
 * Holds the time given when the notification-exception callback is registered: the minutes without
 * any notification after which the listener counts as broken.
 */
package com.vallelia.ntf.Utils;

public class NotifyHelper {
    static int time;

    public static void setTime(int time) {
        NotifyHelper.time = time;
    }

    public static int getTime() {
        return time;
    }
}
