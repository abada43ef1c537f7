/*
 * The Flutter plugin of the "ido_watch_call_reminder_plugin" channel; CallReminderPluginHelper does the
 * work. When the engine goes, DeviceAssistController stops watching calls and SMS.
 */
package ido.watch.call_reminder_plugin

import ido.watch.HelperPlugin

class CallReminderPlugin : HelperPlugin(
    CallReminderPluginHelper.instance::initChannel,
    CallReminderPluginHelper.instance::updateActivity,
    {
        DeviceAssistController.getInstance().release()
        CallReminderPluginHelper.instance.release()
    },
)
