/*
 * Checks the ido_watch_music_plugin channel's volume calls against Robolectric's audio shadow,
 * before and after music is reported as playing. Percentages map to the integer level max *
 * percent / 100, add and reduce move one step, scan_local_music answers notImplemented, and the
 * last platform log records that music was playing.
 */
package ido.watch.music_plugin

import android.media.AudioManager
import com.example.fitapp.Dart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicPluginTest {
    private val channel = "ido_watch_music_plugin"
    private val audio get() = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
    private val music = AudioManager.STREAM_MUSIC

    @After
    fun stopEngine() = Dart().engine.destroy()

    @Test
    fun volumeIsSetByPercentAndStepWhetherOrNotMusicPlays() {
        val dart = Dart()
        val max = audio.getStreamMaxVolume(music)
        assertEquals(true, dart.invoke(channel, "volume_percent", 40).value)
        assertEquals(max * 40 / 100, audio.getStreamVolume(music))
        // Music is marked as playing through the shadow, and the percentage still applies the same
        // way.
        shadowOf(audio).setIsMusicActive(true)
        assertEquals(true, dart.invoke(channel, "volume_percent", 60).value)
        assertEquals(max * 60 / 100, audio.getStreamVolume(music))
        assertEquals(true, dart.invoke(channel, "add_volume", null).value)
        assertEquals(max * 60 / 100 + 1, audio.getStreamVolume(music))
        assertEquals(true, dart.invoke(channel, "reduce_volume", null).value)
        assertEquals(max * 60 / 100, audio.getStreamVolume(music))
        assertEquals("notImplemented", dart.invoke(channel, "scan_local_music", null).kind)
        // The log text is compared exactly, spacing included.
        assertEquals("changeVolumeByPercent  isPlayMusic => true", dart.sentOn(channel, "write_platform_log").last().value)
    }
}
