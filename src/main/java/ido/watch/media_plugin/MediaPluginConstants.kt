/*
 * Holds the media plugin's string names: its channel name, the method names for logging, disturb
 * mode, volume, ringing and vibration, and the keys for volume changes. Each value is matched as
 * an exact string.
 */
package ido.watch.media_plugin

class MediaPluginConstants {

    companion object {
        const val channelName = "media_plugin_channel"

        const val writePlatformLog = "write_platform_log"
        const val updateDisturbMode = "update_disturb_mode"
        const val getCurrentVolume = "get_current_volume"
        const val addVolume = "add_volume"
        const val reduceVolume = "reduce_volume"
        const val updateVolume = "update_volume"

        const val playRingBell = "play_ring_bell"
        const val startVibrate = "start_vibrate"
        const val stopRingBell = "stop_ring_bell"
        const val stopVibrate = "stop_vibrate"
        const val volumeChanged = "volume_changed"
        const val volumePercent = "volume_percent"
    }

}
