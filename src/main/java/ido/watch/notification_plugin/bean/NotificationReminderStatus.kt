/*
 * Int codes naming four reminder states, from invalid through deny.
 */
package ido.watch.notification_plugin.bean

class NotificationReminderStatus {
    companion object {
        const val invalid = 0
        const val permit = 1
        const val silence = 2
        const val deny = 3
    }
}
