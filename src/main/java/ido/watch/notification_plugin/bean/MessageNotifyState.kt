/*
 * One app's V3 notification setting from Dart: its event type, the notify state (values of
 * NotificationReminderStatus; 1 and 2 forward) and the picture flag.
 */
package ido.watch.notification_plugin.bean

data class MessageNotifyState(val evtType: Int, val notifyState: Int, val picFlag: Int)
