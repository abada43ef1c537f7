/*
 * Told the notification SDK's reading of a notification: its package, title and text, or null when
 * it holds nothing to forward.
 */
package callback;

import app.notification.NotificationInfo;

public interface NotificationCallback {
    void onFilterNotificationResult(NotificationInfo notificationInfo);
}
