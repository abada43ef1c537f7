/*
 * Keeps the time of the last notification handled (lastTime), which ResetRunnable sets back to 0.
 */
package com.vallelia.ntf.notification;

public class NotificationCounter {
    long lastTime;
}
