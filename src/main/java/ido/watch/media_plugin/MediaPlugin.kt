/*
 * The Flutter plugin of the "media_plugin_channel" channel: it hands the engine and the activity to
 * MediaPluginHelper, which does the work.
 */
package ido.watch.media_plugin

import flutter.plugin.FlutterPlugin
import plugin.activity.ActivityAware
import plugin.activity.ActivityPluginBinding

class MediaPlugin : FlutterPlugin, ActivityAware {
    private val helper = MediaPluginHelper.instance

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) = helper.initChannel(binding)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = helper.release()

    override fun onAttachedToActivity(binding: ActivityPluginBinding) = helper.updateActivity(binding)

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = helper.updateActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = helper.updateActivity(null)

    override fun onDetachedFromActivity() = helper.updateActivity(null)
}
