/*
 * The Flutter plugin of the "notification_method_channel" channel; NotificationPluginHelper does the work.
 */
package ido.watch.notification_plugin

import ido.watch.HelperPlugin

class NotificationPlugin : HelperPlugin(
    NotificationPluginHelper.instance::initChannel,
    NotificationPluginHelper.instance::updateActivity,
    NotificationPluginHelper.instance::release,
)
