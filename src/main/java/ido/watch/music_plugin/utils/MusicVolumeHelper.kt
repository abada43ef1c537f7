/*
 * Raises, lowers or sets the phone's music volume through AudioManager. Step changes enter via
 * addVolumeByStep or reduceVolumeByStep, which build a key-down event and pass it to
 * dispatchMediaKeyToAudioService. There, volume keys become direct stream changes and any other
 * key is forwarded as a media key event. Percent changes enter via changeVolumeByPercent, which
 * hands the percent either to MusicHelper while music plays or to updatePercentWithoutMusic, which
 * maps it onto the music stream's index range. Brand checks pick per-device paths, and failures
 * are written to the platform log through MusicPluginHelper.
 */
package ido.watch.music_plugin.utils

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.view.KeyEvent

import ido.watch.music_plugin.MusicHelper
import ido.watch.music_plugin.MusicPluginHelper

import kotlin.math.max
import kotlin.math.min

object MusicVolumeHelper {

    /**
     * For both volume keys the method returns true whenever the call completes, since the vivo
     * branches catch and log their exceptions; only a failing dispatch of another key returns
     * false.
     */
    private fun dispatchMediaKeyToAudioService(context: Context, event: KeyEvent, keyCode: Int): Boolean {
        val audioManager = (context.getSystemService(Context.AUDIO_SERVICE)!! as AudioManager)
        var minVolume = 0
        // getStreamMinVolume exists from API 28, so earlier devices keep 0 as the floor.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        }
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // On vivo devices above API 32, the new index is computed from the STREAM_MUSIC
                // reading and written to stream 9, floored at minVolume; for example, current 0
                // with min 0 stays 0. If that throws, the code falls back to a one-step lower on
                // STREAM_MUSIC.
                if ((Build.BRAND.contains("vivo", ignoreCase = true)) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)) {
                    var newVolume = current - 1
                    newVolume = max(minVolume, newVolume)
                    try {
                        audioManager.setStreamVolume(
                            9, max(
                                minVolume, newVolume
                            ), AudioManager.FLAG_SHOW_UI
                        )
                    } catch (e: java.lang.Exception) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                        writePlatformLog("Exception e=$e")
                    }
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                }

            }
            KeyEvent.KEYCODE_VOLUME_UP -> {

                // Mirrors the down path but clamps at the top, so current 15 with max 15 stays 15
                // rather than becoming 16.
                if ((Build.BRAND.contains("vivo", ignoreCase = true)) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)) {
                    var newVolume = current + 1
                    newVolume = min(max, newVolume);
                    try {
                        audioManager.setStreamVolume(
                            9, min(
                                max, newVolume
                            ), AudioManager.FLAG_SHOW_UI
                        )
                    } catch (e: java.lang.Exception) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                        writePlatformLog("Exception e=$e")
                    }
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                }

            }
            else -> {
                // Any other key is forwarded as a media key event, and an exception here is the
                // only case that makes the method return false.
                try {
                    audioManager.dispatchMediaKeyEvent(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                    writePlatformLog("事件传递异常 => " + e.message)
                    return false
                }
            }
        }
        return true

    }

    private fun sendMusicKeyDownEvent(
        context: Context, keyCode: Int
    ): Boolean {
        // Both downTime and eventTime are set one millisecond before now, with repeat count 0.
        // Only an ACTION_DOWN event is built, with no matching ACTION_UP.
        val downTime = SystemClock.uptimeMillis() - 1
        val keyEvent = KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0)
        return dispatchMediaKeyToAudioService(context, keyEvent, keyCode)
    }

    /**
     * Raises STREAM_MUSIC by one index step through the volume-up key path and returns that path's
     * result.
     */
    fun addVolumeByStep(context: Context): Boolean{
        val keyCode = KeyEvent.KEYCODE_VOLUME_UP
        return sendMusicKeyDownEvent(context = context, keyCode = keyCode)
    }

    /**
     * Same as addVolumeByStep, but through the volume-down path.
     */
    fun reduceVolumeByStep(context: Context): Boolean{
        val keyCode = KeyEvent.KEYCODE_VOLUME_DOWN
        return sendMusicKeyDownEvent(context = context, keyCode = keyCode)
    }

    // Sets the system music volume directly by percent; Oppo/OnePlus devices step towards it
    private fun updatePercentWithoutMusic(context: Context, percent:Int): Boolean {
        val audioManager = (context.getSystemService(Context.AUDIO_SERVICE)!! as AudioManager)
        var minVolume = 0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        }
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Maps percent linearly onto min..max and truncates: with min 0, max 15 and percent 50,
        // 0.5 * 15 = 7.5 becomes 7. Only the upper end is clamped, so 150 percent gives 15.
        val newVolume = min(maxVolume, (percent/100.0f * (maxVolume - minVolume)).toInt() + minVolume)

        // On Oppo or OnePlus, the target is reached by repeated single steps with the UI shown.
        // For example, current 4 and target 7 give three ADJUST_RAISE calls, and equal values make
        // no call.
        if (Build.MANUFACTURER.contains("oppo", ignoreCase = true) || Build.BRAND.contains("oppo", ignoreCase = true) || Build.BRAND.contains("OnePlus", ignoreCase = true) ) {
            val amount = newVolume - currentVolume
            if (amount > 0) {
                for (i in 0 until amount) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
            } else if (amount < 0) {
                for (i in 0 until Math.abs(amount)) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
            }
        } else {
            // On vivo above API 32, stream 9 is written first and STREAM_MUSIC (3) is retried if
            // that throws. Every exception on these paths is logged, and a failed write returns false.
            if ((Build.BRAND.contains("vivo", ignoreCase = true)) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)) {
                try {
                    audioManager.setStreamVolume(9, newVolume, AudioManager.FLAG_SHOW_UI)
                } catch (e: java.lang.Exception) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newVolume, AudioManager.FLAG_SHOW_UI)
                    } catch (e: java.lang.Exception) {
                        writePlatformLog("Exception eStr=$e")
                        return false
                    }
                    writePlatformLog("Exception maxVolume=$maxVolume,minVolume=$minVolume,currentVolume=$currentVolume,newVolume=$newVolume,e=$e")
                }
            } else {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newVolume, AudioManager.FLAG_SHOW_UI)
                } catch (e: java.lang.Exception) {
                    writePlatformLog("Exception maxVolume=$maxVolume,minVolume=$minVolume,currentVolume=$currentVolume,newVolume=$newVolume,eStr=$e")
                    return false
                }
            }
            // Reaching this point returns true; a failed write has already returned false.
            writePlatformLog("非Oppo 按百分比调节手机音量成功 maxVolume=$maxVolume,minVolume=$minVolume,currentVolume=$currentVolume,newVolume=$newVolume")
            return true;
        }

        writePlatformLog("Oppo 按百分比调节手机音量成功 maxVolume=$maxVolume,minVolume=$minVolume,currentVolume=$currentVolume,newVolume=$newVolume")
        return true;
    }


    /**
     * While MusicHelper reports music playing, the percent is passed to
     * MusicHelper.changeVolumeByPercent, whose result is returned. Otherwise the system volume
     * is set directly.
     */
    fun changeVolumeByPercent(context: Context, percent:Int): Boolean {
        var success = false;
        if (MusicHelper.getInstance().isPlayMusic()) {
            writePlatformLog("changeVolumeByPercent  isPlayMusic => true")
            success = MusicHelper.getInstance().changeVolumeByPercent(percent)
        } else {
            success = updatePercentWithoutMusic(context, percent)
        }
        return success;
    }

    /**
     * Forwards to the MusicPluginHelper singleton, so every log line in this object goes through
     * one sink.
     */
    private fun writePlatformLog(text: String) {
        MusicPluginHelper.getInstance().writePlatformLog(text)
    }
}
