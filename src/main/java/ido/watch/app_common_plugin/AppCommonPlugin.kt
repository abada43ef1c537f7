/*
 * The Flutter plugin of the "app_common_plugin" channel; AooCommonPluginHelper does the work.
 */
package ido.watch.app_common_plugin

import ido.watch.HelperPlugin

class AppCommonPlugin : HelperPlugin(
    AooCommonPluginHelper.instance::initChannel,
    AooCommonPluginHelper.instance::updateActivity,
    AooCommonPluginHelper.instance::release,
)
