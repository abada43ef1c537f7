/*
 * The Flutter plugin of the "media_plugin_channel" channel; MediaPluginHelper does the work.
 */
package ido.watch.media_plugin

import ido.watch.HelperPlugin

class MediaPlugin : HelperPlugin(
    MediaPluginHelper.instance::initChannel,
    MediaPluginHelper.instance::updateActivity,
    MediaPluginHelper.instance::release,
)
