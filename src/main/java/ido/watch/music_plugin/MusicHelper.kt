/*
 * The phone's music as the music plugin sees it: whether music is playing, and the music stream's
 * volume set by percent while it plays.
 */
package ido.watch.music_plugin

import android.content.Context
import android.media.AudioManager
import kotlin.math.min

class MusicHelper {

    private fun audioManager() =
        MusicPluginHelper.getInstance().applicationContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    fun isPlayMusic(): Boolean = audioManager()?.isMusicActive == true

    /** Maps percent onto the music stream's min..max index, capped at max. */
    fun changeVolumeByPercent(percent: Int): Boolean {
        val audioManager = audioManager() ?: return false
        val minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume = min(maxVolume, minVolume + (percent / 100.0f * (maxVolume - minVolume)).toInt())
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI)
        return true
    }

    companion object {
        private val instance = MusicHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
