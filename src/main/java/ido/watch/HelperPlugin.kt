/*
 * The Flutter plugin around one of the ido.watch helper singletons: it hands the helper the engine
 * (initChannel), the current activity (updateActivity, null when it goes) and its detach (release).
 */
package ido.watch

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

abstract class HelperPlugin(
    private val initChannel: (FlutterPlugin.FlutterPluginBinding) -> Unit,
    private val updateActivity: (ActivityPluginBinding?) -> Unit,
    private val release: () -> Unit,
) : FlutterPlugin, ActivityAware {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) = initChannel(binding)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = release()

    override fun onAttachedToActivity(binding: ActivityPluginBinding) = updateActivity(binding)

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = updateActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = updateActivity(null)

    override fun onDetachedFromActivity() = updateActivity(null)
}
