/*
 * The Flutter plugin of the "app_common_plugin" channel: it hands the engine and the activity to
 * AooCommonPluginHelper, which does the work.
 */
package ido.watch.app_common_plugin

import flutter.plugin.FlutterPlugin
import plugin.activity.ActivityAware
import plugin.activity.ActivityPluginBinding

class AppCommonPlugin : FlutterPlugin, ActivityAware {
    private val helper = AooCommonPluginHelper.instance

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) = helper.initChannel(binding)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = helper.release()

    override fun onAttachedToActivity(binding: ActivityPluginBinding) = helper.updateActivity(binding)

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = helper.updateActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = helper.updateActivity(null)

    override fun onDetachedFromActivity() = helper.updateActivity(null)
}
