/*
 * Tests media_plugin_channel against Robolectric's audio, vibrator, media player and notification
 * shadows. Volume calls are checked by reading the music stream back. Volume changes reach Dart
 * through the volume-changed broadcast, throttled by a last-pushed level and time held in the
 * MediaPluginHelper singleton, which @Before resets by reflection. Ringing, vibration and
 * do-not-disturb are checked through the stream levels, the vibrator's pattern and the ringer
 * mode.
 */
package ido.watch.media_plugin

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MediaPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "media_plugin_channel"
    private val audio get() = app.getSystemService(AudioManager::class.java)!!
    private val music = AudioManager.STREAM_MUSIC

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Before
    fun forgetLastPush() {
        // Both fields are set to -1 so that an earlier test's push cannot throttle this one; the
        // int field needs setInt and the long one setLong.
        listOf("sLastVolume", "lastSendVolumeTime").forEach { name ->
            MediaPluginHelper::class.java.getDeclaredField(name).apply { isAccessible = true }.apply {
                if (type == Int::class.java) setInt(MediaPluginHelper.instance, -1) else setLong(MediaPluginHelper.instance, -1)
            }
        }
    }

    @After
    fun stopEngine() = Dart().engine.destroy()

    /**
     * Fires the volume-changed action; the extra names the music stream as the one that changed.
     */
    private fun volumeBroadcast() = app.sendBroadcast(
        Intent(MediaPluginHelper.volumeChangedAction).putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", music)
    )

    @Test
    fun volumeIsReadAndSet() {
        start()
        val dart = Dart()
        audio.setStreamVolume(music, 4, 0)
        val max = audio.getStreamMaxVolume(music)
        // The reply is a JSON string holding the current level and the stream maximum.
        assertEquals("{\"volume\":4,\"totalVolume\":$max}", dart.invoke(channel, "get_current_volume", null).value)
        // 50 percent sets the integer level max / 2, and add and reduce then move it by one step.
        assertEquals(true, dart.invoke(channel, "volume_percent", 50).value)
        assertEquals(max / 2, audio.getStreamVolume(music))
        assertEquals(true, dart.invoke(channel, "add_volume", null).value)
        assertEquals(max / 2 + 1, audio.getStreamVolume(music))
        assertEquals(true, dart.invoke(channel, "reduce_volume", null).value)
        assertEquals(max / 2, audio.getStreamVolume(music))
        // The string names stream 3 (STREAM_MUSIC) and a percentage; 100 reaches the maximum.
        assertEquals(true, dart.invoke(channel, "update_volume", "[3,100]").value)
        assertEquals(max, audio.getStreamVolume(music))
    }

    @Test
    fun updateVolumeKeepsTheLevelBelowZeroAndIsRefusedInSilentModeWithoutAccess() {
        val dart = Dart()
        audio.setStreamVolume(music, 5, 0)
        // A negative percentage answers true but leaves the level at 5.
        assertEquals(true, dart.invoke(channel, "update_volume", "[3,-1]").value)
        assertEquals(5, audio.getStreamVolume(music))
        // Zero goes to the stream's minimum level.
        assertEquals(true, dart.invoke(channel, "update_volume", "[3,0]").value)
        assertEquals(audio.getStreamMinVolume(music), audio.getStreamVolume(music))
        // In silent mode, without notification policy access, the change is refused.
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        assertEquals(false, dart.invoke(channel, "update_volume", "[3,50]").value)
    }

    @Test
    fun volumeChangesArePushedOncePerLevelWithin250ms() {
        val dart = Dart()
        audio.setStreamVolume(music, 6, 0)
        // Two broadcasts at level 6 push once; after 300 ms, level 7 pushes again, so Dart sees
        // exactly two messages.
        volumeBroadcast()
        volumeBroadcast()
        Dart.waitFor(0) { true }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        audio.setStreamVolume(music, 7, 0)
        volumeBroadcast()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val max = audio.getStreamMaxVolume(music)
        assertEquals(listOf("{\"volume\":6,\"totalVolume\":$max}", "{\"volume\":7,\"totalVolume\":$max}"),
            dart.sentOn(channel, "volume_changed").map { it.value })
    }

    @Test
    fun findMyPhoneRingsAndVibrates() {
        start()
        val dart = Dart()
        val ringtone = Uri.parse("content://media/internal/audio/media/1")
        Settings.System.putString(app.contentResolver, Settings.System.RINGTONE, ringtone.toString())
        // The ringtone URI must be known to the shadow media player, otherwise playing fails as in
        // ringBellWithoutARingtoneFails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), ShadowMediaPlayer.MediaInfo(1000, 0))
        // 50 sets the ring stream, not the music stream, to half its maximum.
        assertEquals(true, dart.invoke(channel, "play_ring_bell", 50).value)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, audio.getStreamVolume(AudioManager.STREAM_RING))
        assertEquals(true, dart.invoke(channel, "stop_ring_bell", null).value)

        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // Without the VIBRATE permission, starting vibration answers false.
        assertEquals(false, dart.invoke(channel, "start_vibrate", "[0,300,200,300]").value)
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        // The JSON array becomes the vibration pattern, repeated from index 0.
        assertEquals(true, dart.invoke(channel, "start_vibrate", "[0,300,200,300]").value)
        assertTrue(vibrator.isVibrating)
        assertArrayEquals(longArrayOf(0, 300, 200, 300), vibrator.pattern)
        assertEquals(0, vibrator.repeat)
        assertEquals(true, dart.invoke(channel, "stop_vibrate", null).value)
        assertFalse(vibrator.isVibrating)
        // With no pattern given, the pattern 500, 2000 is used.
        assertEquals(true, dart.invoke(channel, "start_vibrate", null).value)
        assertArrayEquals(longArrayOf(500, 2000), vibrator.pattern)

        // The engine goes while the phone rings and vibrates: the vibration is cancelled.
        assertEquals(true, dart.invoke(channel, "play_ring_bell", 50).value)
        dart.engine.destroy()
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun ringBellWithoutARingtoneFails() {
        start()
        // No ringtone is set in Settings.System, so nothing can be played.
        assertEquals(false, Dart().invoke(channel, "play_ring_bell", 50).value)
    }

    @Test
    fun doNotDisturbNeedsPolicyAccessButNoActivity() {
        val dart = Dart()
        // Without notification policy access the mode cannot change. Once access is granted, true
        // sets silent and false restores normal, with no activity started.
        assertEquals(false, dart.invoke(channel, "update_disturb_mode", true).value)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        assertEquals(true, dart.invoke(channel, "update_disturb_mode", true).value)
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        assertEquals(true, dart.invoke(channel, "update_disturb_mode", false).value)
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
    }
}
