/*
 * Holds the music plugin's string names: its channel name, the method names for logging, local
 * music scanning, playback, volume, track switching, state refresh, control info and music info,
 * and the keys for volume, control switch, notification listener and device connection. Each value
 * is matched as an exact string, so editing one changes what it matches.
 */
package ido.watch.music_plugin

class MusicPluginConstants {

    companion object {
        /**
         * This channel name has an ido_watch prefix, unlike the media plugin's, but several
         * strings such as add_volume and volume_percent are identical in both objects.
         */
        const val channelName = "ido_watch_music_plugin"

        const val writePlatformLog = "write_platform_log"
        const val scanLocalMusic = "scan_local_music"
        const val pausePlayMusic = "pause_play_music"
        const val startPlayMusic = "start_play_music"
        const val stopPlayMusic = "stop_play_music"
        const val addVolume = "add_volume"
        const val reduceVolume = "reduce_volume"
        const val nextMusic = "next_music"
        const val previousMusic = "previous_music"
        const val refreshState = "refresh_state"
        const val sendMusicControlInfo = "send_music_control_info"
        const val getRecentMusicControlInfo = "get_recent_music_control_info"
        const val clearRecentMusicControlInfo = "clear_recent_music_control_info"
        const val showMusicInfo = "show_music_info"
        const val androidSystemLocalMusic = "android_system_local_music"

        const val volumePercent = "volume_percent"
        const val volumeChanged = "volume_changed"
        const val musicControlSwitch = "music_control_switch"
        const val notifyListenerEnable = "notify_listener_enable"
        const val deviceConnected = "device_connected"
    }
}
