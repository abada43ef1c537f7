/*
 * The Flutter plugin of the "app_common_plugin" channel; AppCommonPluginHelper does the work.
 */
package ido.watch.app_common_plugin

import ido.watch.HelperPlugin

class AppCommonPlugin : HelperPlugin(
    AppCommonPluginHelper.instance::initChannel,
    AppCommonPluginHelper.instance::updateActivity,
    AppCommonPluginHelper.instance::release,
)
