/*
 * Told, on the notification-exception broadcast, that the notification SDK found an exception.
 */
package callback;

public interface ExceptionCallback {
    void onNotificationException(boolean exception);
}
