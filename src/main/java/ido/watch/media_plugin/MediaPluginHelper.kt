/*
 * Connects a Flutter method channel to the Android audio, ringer and vibration services. Dart code
 * can read and set media volume, play the default ringtone in a loop, vibrate in a pattern and
 * switch silent ringer mode. initChannel must run first: it builds the channel, stores the
 * application context that almost every handler unwraps with !!, and registers a receiver that
 * throttles volume broadcasts and pushes the music level back as "volume_changed". updateActivity
 * supplies the activity that ringtone playback and ringer switching need, and release tears down
 * in reverse.
 */
package ido.watch.media_plugin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.KeyEvent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 音量控制插件
 */
class MediaPluginHelper : DefaultLifecycleObserver,
    MethodChannel.MethodCallHandler {

    /**
     * All state lives on the one shared instance, so at most one channel, receiver and player pair
     * exists per process through this object.
     */
    companion object {
        /**
         * The system sends this broadcast for every stream, so the receiver must filter the stream
         * type itself.
         */
        const val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"

        val instance: MediaPluginHelper = MediaPluginHelper()
    }

    /**
     * Guards both register and unregister, so the receiver is registered at most once and never
     * unregistered while absent, which the platform would reject with an exception.
     */
    private var isRegister = false

    /**
     * Created on demand by playRingBell and dropped by stopRingBell; null means no player is held.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Cached by startVibrate and cleared by stopVibrate, so every start after a stop fetches the
     * service again.
     */
    private var mVib: Vibrator? = null

    /**
     * Set in initChannel and nulled in release; handlers force-unwrap it, so a channel call
     * outside that window throws.
     */
    private var applicationContext: Context? = null
    private var mActivity: FlutterFragmentActivity? = null
    private var mMethodChannel: MethodChannel? = null

    private val mVolumeReceiver = VolumeChangeReceiver()
    private val mVolumeFilter = IntentFilter()

    /**
     * 初始化方法
     */
    fun initChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one the Dart side opens.
        mMethodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "media_plugin_channel")
        mMethodChannel!!.setMethodCallHandler(this)

        applicationContext = flutterPluginBinding.applicationContext

        // The filter is a field, so each initChannel call appends the same action again.
        mVolumeFilter.addAction(volumeChangedAction)

        // The unregister and register pair leaves exactly one registration, even if initChannel
        // runs more than once.
        unregisterReceiver()
        registerReceiver()
    }

    /**
     * 更新绑定的 activity
     */
    fun updateActivity(activityBinding: ActivityPluginBinding?) {
        // Detaching from the previous activity's lifecycle before swapping keeps the old activity
        // from notifying this observer; a null binding clears mActivity.
        mActivity?.lifecycle?.removeObserver(this)
        // The cast requires the host to be a FlutterFragmentActivity; only a null binding yields
        // null.
        mActivity = activityBinding?.activity as FlutterFragmentActivity?
        mActivity?.lifecycle?.addObserver(this)
    }

    /**
     * Runs the deferred send on the main looper, the same thread the broadcast receiver is called
     * on.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable {
        sendVoice2Device()
    }

    /**
     * Starting at -1 makes the first broadcast's time gap huge, so it always sends at once.
     */
    private var lastSendVolumeTime: Long = -1
    /**
     * True while a deferred send is posted; sendVoice2Device clears it, which lets the receiver
     * post another.
     */
    private var isSendLastPending = false

    /**
     * 发送手机音量到 设备
     */
    private fun sendVoice2Device() {
        isSendLastPending = false
        // Reads the live music stream level rather than any value carried in the broadcast.
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager
        val streamType = AudioManager.STREAM_MUSIC
        val volume = mAudioManager.getStreamVolume(streamType)
        // Drops repeats: if the level was 7 and a broadcast arrives while it is still 7, nothing
        // is sent.
        if (volume == sLastVolume) {
            /** 和上次的音量一致，不发送 **/
            return
        }
        // Recorded before sending, so the next call compares against the value just pushed.
        sLastVolume = volume
        val totalVolume = mAudioManager.getStreamMaxVolume(streamType)

        val volumeMap = mapOf(
            "volume" to volume, "totalVolume" to totalVolume
        )
        // Payload example: {"volume":7,"totalVolume":15}.
        mMethodChannel?.invokeMethod("volume_changed", Gson().toJson(volumeMap))
    }

    /**
     * 最后一次发送的音量
     */
    private var sLastVolume = -1

    /**
     * An inner class, so it can reach the handler, the throttling fields and sendVoice2Device on
     * the outer instance.
     */
    private inner class VolumeChangeReceiver : BroadcastReceiver() {
        private val extraVolumeStreamType = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        private val extraPrevVolumeStreamValue = "android.media.EXTRA_VOLUME_STREAM_VALUE"

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            val action = intent.action
            if (volumeChangedAction == action) {
                // 系统音量发生变化
                val streamType = intent.getIntExtra(extraVolumeStreamType, -1)
                if (streamType == AudioManager.STREAM_MUSIC) {
                    writePlatformLog("收到了音量变化通知")
                    val nowTime = System.currentTimeMillis()

                    // Throttle: with the last broadcast at 1000 ms, one at 1300 ms (gap 300 ≥ 250)
                    // sends at once. One at 1100 ms (gap 100) instead posts a single deferred
                    // send, unless one is already pending.
                    if (nowTime - lastSendVolumeTime >= 250L) {
                        sendVoice2Device()
                    } else if (!isSendLastPending) {
                        handler.postDelayed(runnable, 250L - (nowTime - lastSendVolumeTime))
                        isSendLastPending = true
                    }

                    // Updated on every music broadcast, throttled or not, so a burst under 250 ms
                    // apart keeps taking the deferred path.
                    lastSendVolumeTime = nowTime
                }
            }
        }
    }

    /**
     * If registering throws, isRegister stays false, so a later call tries again.
     */
    private fun registerReceiver() {
        try {
            if (!isRegister) {
                applicationContext?.registerReceiver(mVolumeReceiver, mVolumeFilter)
                isRegister = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterReceiver() {
        try {
            if (isRegister) {
                applicationContext?.unregisterReceiver(mVolumeReceiver)
                isRegister = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Argument casts throw ClassCastException if Dart sends another type; each branch replies
     * through result.success.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "get_current_volume" -> {
                result.success(getCurrentVolume())
            }

            "update_volume" -> {
                // Expects a JSON array string such as "[3,50]": index 0 is the stream type and
                // index 1 is the percent passed to adjustPhoneVolume.
                val json = methodCall.arguments as String
                val volData = Gson().fromJson<List<Int>>(json, object : TypeToken<List<Int>>() {}.getType())
                result.success(adjustPhoneVolume(volData[0], volData[1]))
            }

            "volume_percent" -> {
                // A plain Int percent applied to the music stream.
                val volume = methodCall.arguments as Int
                result.success(changeVolumeByPercent(volume))
            }

            "add_volume" -> {
                /** 增加单步音量 **/
                result.success(addVolumeByStep())
            }

            "reduce_volume" -> {
                /** 降低单步音量 **/
                result.success(reduceVolumeByStep())
            }

            "update_disturb_mode" -> {
                val open = methodCall.arguments as Boolean
                result.success(switchDisturbMode(open))
            }

            "play_ring_bell" -> {
                // A plain Int percent, applied to the ring stream before playback starts.
                result.success(playRingBell(methodCall.arguments as Int))
            }

            "stop_ring_bell" -> {
                result.success(stopRingBell())
            }

            "start_vibrate" -> {
                // A nullable JSON array of durations in milliseconds; null or empty selects the
                // default pattern.
                result.success(startVibrate(methodCall.arguments as String?))
            }

            "stop_vibrate" -> {
                result.success(stopVibrate())
            }
        }
    }

    /**
     * 获取当前音量
     */
    private fun getCurrentVolume(): String {
        // Same JSON shape as the volume_changed push, but it neither deduplicates nor touches
        // sLastVolume.
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager

        val streamType = AudioManager.STREAM_MUSIC
        val volume = mAudioManager.getStreamVolume(streamType)
        val totalVolume = mAudioManager.getStreamMaxVolume(streamType)

        val volumeMap = mapOf(
            "volume" to volume, "totalVolume" to totalVolume
        )

        return Gson().toJson(volumeMap)
    }

    /**
     * 通过百分比来调节当前音量
     */
    private fun changeVolumeByPercent(percent: Int): Boolean {
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager
        val streamType = AudioManager.STREAM_MUSIC

        val minVolume: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mAudioManager.getStreamMinVolume(streamType)
        } else {
            0
        }

        val maxVolume = mAudioManager.getStreamMaxVolume(streamType)

        val currentVolume = mAudioManager.getStreamVolume(streamType)
        // Maps percent linearly onto min..max: with min 0, max 15 and 50%, 0.5 × 15 = 7.5
        // truncates to 7. A value of 150% gives 22, which min() caps to 15.
        val temp: Int = (percent / 100.0f * (maxVolume - minVolume)).toInt() + minVolume
        val newVolume: Int = min(maxVolume, temp)

        // The brand flags choose one of three strategies: stepwise adjustment for isOppo, stream
        // type 9 for isVivo on newer SDKs, and a direct set for everything else.
        val manufacturer = Build.MANUFACTURER
        // oppo、OnePlus 手机按挡位逐级调节音量，特殊处理
        // vivo 高版本系统使用流类型 9 设置音量
        val isOppo: Boolean = manufacturer.equals("oppo", ignoreCase = true) || Build.BRAND.equals("oppo", ignoreCase = true) || Build.BRAND.equals("OnePlus", ignoreCase = true)
        val isVivo: Boolean = Build.BRAND.equals("vivo", ignoreCase = true)

        if (!isOppo) {
            // Stream type 9 is tried first; if that throws, the music stream is set instead. A
            // failure is logged and returns false.
            if (isVivo && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                try {
                    mAudioManager.setStreamVolume(9, newVolume, AudioManager.FLAG_SHOW_UI)
                } catch (e: Exception) {
                    try {
                        mAudioManager.setStreamVolume(streamType, newVolume, AudioManager.FLAG_SHOW_UI)
                    } catch (eStr: Exception) {
                        writePlatformLog("Exception eStr=$eStr")
                        return false
                    }

                    writePlatformLog(
                        "Exception maxVolume=" + maxVolume +
                                ",minVolume=" + minVolume +
                                ",currentVolume=" + currentVolume +
                                ",newVolume=" + newVolume + ",e=" + e
                    )
                }
            } else {
                try {
                    mAudioManager.setStreamVolume(streamType, newVolume, AudioManager.FLAG_SHOW_UI)
                } catch (e: Exception) {
                    writePlatformLog(
                        "Exception maxVolume=" + maxVolume +
                                ",minVolume=" + minVolume +
                                ",currentVolume=" + currentVolume +
                                ",newVolume=" + newVolume + ",eStr=" + e
                    )
                    return false
                }
            }
            
            // Reaching this point returns true; a failed write has already returned false.
            writePlatformLog(
                "非Oppo 按百分比调节手机音量成功 maxVolume=" + maxVolume +
                        ",minVolume=" + minVolume +
                        ",currentVolume=" + currentVolume +
                        ",newVolume=" + newVolume
            )
            return true
        }

        // 通过循环逐级调节来实现按挡位增加或减少音量
        // deltaVolume > 0 音量增加； < 0 则减少
        val deltaVolume = newVolume - currentVolume
        if (deltaVolume > 0) {
            for (i in 0..<deltaVolume) {
                mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            }
        } else if (deltaVolume < 0) {
            for (i in 0..<abs(deltaVolume)) {
                mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            }
        }
        
        writePlatformLog(
            "Oppo 按百分比调节手机音量成功 maxVolume=" + maxVolume +
                    ",minVolume=" + minVolume +
                    ",currentVolume=" + currentVolume +
                    ",newVolume=" + newVolume
        )
        return true
    }

    /**
     * 调节手机音量
     *
     * 按百分比调节音量
     * volumePercent < 0 表示维持当前音量不变
     * 0 表示设置成最小音量
     * >= 100 表示设置成最大音量
     */
    private fun adjustPhoneVolume(
        streamType: Int,
        volumePercent: Int,
    ): Boolean {
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager
        // Only silent mode leads to the access check; vibrate and normal modes go straight to
        // setting the volume.
        val ringerMode = mAudioManager.getRingerMode()

        // 如果当前手机处于请勿打扰模式，那么不能更改音量
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            val mNotificationManager = applicationContext!!.getSystemService(Activity.NOTIFICATION_SERVICE) as NotificationManager?
            if (mNotificationManager != null && !mNotificationManager.isNotificationPolicyAccessGranted) {
                writePlatformLog("手机当前处于勿扰模式，并且不支持改变勿扰桩体，音量设置失败")
                return false
            }
        }

        val maxVolume = mAudioManager.getStreamMaxVolume(streamType)

        var volume: Int

        // A negative percent keeps the current level, 0 selects the minimum, 100 and above select
        // the maximum, and values in between scale linearly.
        if (Int.MIN_VALUE <= volumePercent && volumePercent < 0) {
            volume = mAudioManager.getStreamVolume(streamType)
        } else if (volumePercent == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                volume = mAudioManager.getStreamMinVolume(streamType)
            } else {
                volume = 0
            }
        } else if (100 <= volumePercent && volumePercent <= Int.MAX_VALUE) {
            volume = maxVolume
        } else {
            // Example with min 1, max 7 and 50%: (7 − 1) × 50 / 100.0 = 3.0, so the volume is 4.
            // On older SDKs, integer division gives 7 × 50 / 100 = 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val minVolume = mAudioManager.getStreamMinVolume(streamType)
                volume = minVolume

                val temp = (maxVolume - minVolume) * volumePercent / 100.0
                volume += temp.toInt()
            } else {
                volume = (maxVolume * volumePercent) / 100
            }
        }
        
        try {
            // FLAG_PLAY_SOUND makes the system play its feedback tone. Exceptions are only logged,
            // and the method still returns true.
            mAudioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_PLAY_SOUND)
        } catch (e: Exception) {
            writePlatformLog("Exception e=$e")
        }
        writePlatformLog("调整手机音量成功 streamType=" + streamType + ",volumePercent=" + volumePercent)
        return true
    }


    /**
     * Without an activity there is no URI, so playRingBell logs and returns false.
     */
    private fun getSystemDefaultRingtoneUri(): Uri? {
        if (mActivity == null) return null
        return RingtoneManager.getActualDefaultRingtoneUri(mActivity!!, RingtoneManager.TYPE_RINGTONE)
    }

    /**
     * 播放铃声
     * @param volumePercent 音量的百分比
     */
    private fun playRingBell(volumePercent: Int): Boolean {
        if (mActivity == null) {
            return false
        }

        // The ring stream volume is set first; the only false result is the silent mode check
        // above.
        val disturbResult = adjustPhoneVolume(AudioManager.STREAM_RING, volumePercent)
        if (disturbResult == false) {
            writePlatformLog("设备不支持铃音")
            return false
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        }

        // isPlaying throws IllegalStateException when the player is in an invalid state, in which
        // case a fresh player replaces it.
        var isPlaying = false
        try {
            isPlaying = mMediaPlayer!!.isPlaying
        } catch (e: Exception) {
            mMediaPlayer = null
            mMediaPlayer = MediaPlayer()
        }

        // setDataSource is only valid on an idle player, so a playing player is stopped, released
        // and replaced first.
        if (isPlaying) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            mMediaPlayer = MediaPlayer()
        }

        var isSuccess = false
        try {
            val ringUri = getSystemDefaultRingtoneUri()
            if (ringUri != null) {
                // The order setDataSource → stream type → looping → prepare → start follows the
                // MediaPlayer state machine. prepare() is synchronous, and looping keeps the
                // ringtone going until stopRingBell.
                mMediaPlayer!!.setDataSource(mActivity!!, ringUri)
                mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
                mMediaPlayer!!.isLooping = true
                mMediaPlayer!!.prepare()
                mMediaPlayer!!.start()
                isSuccess = true
                writePlatformLog("播放铃音成功 volumePercent=$volumePercent")
            } else {
                writePlatformLog("播放铃音,但是没有获取到系统默认铃音")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            writePlatformLog("播放铃声异常：$e")
        }
        return isSuccess
    }

    /**
     * 停止播放铃音
     */
    private fun stopRingBell(): Boolean {
        // Always returns true, and the finally block clears the reference, so the next
        // playRingBell builds a new player.
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer!!.isPlaying) {
                    mMediaPlayer!!.stop()
                    mMediaPlayer!!.release()
                    mMediaPlayer = null
                }
            }
            writePlatformLog("铃音停止播放成功")
        } catch (e: Exception) {
            e.printStackTrace()
            writePlatformLog("停止播放铃音出现异常 e=$e")
        } finally {
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
        return true
    }

    /**
     * 开始手机震动
     */
    private fun startVibrate(json: String? = null): Boolean {
        // A null context also fails this check, because null never equals PERMISSION_GRANTED.
        if (applicationContext?.checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            writePlatformLog("开始手机震动，但是此时没有震动权限")
            return false
        }
        var isOpenSuccess = false
        var ex: Exception? = null
        try {
            if (mVib == null) {
                mVib = applicationContext!!.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
            }

            if (mVib == null) {
                writePlatformLog("手机震动失败")
                return false
            }

            if (!mVib!!.hasVibrator()) {
                writePlatformLog("手机震动失败")
                return false
            }

            // 第一个值为开始震动前的等待时间，之后依次为震动时间、停止时间
            // repeat 为 0 表示从头循环，不停止
            var durations = longArrayOf(500, 2000)
            // For example, "[0,300,200,300]" means wait 0 ms, vibrate 300 ms, pause 200 ms,
            // vibrate 300 ms, then repeat. Input of "[]" or input that fails to parse keeps the
            // 500/2000 default.
            if (!json.isNullOrEmpty()) {
                try {
                    val timeList = Gson().fromJson<List<Int>?>(json, object : TypeToken<List<Int>>() {}.getType())
                    if (!timeList.isNullOrEmpty()) {
                        durations = LongArray(timeList.size)
                        for (index in timeList.indices) {
                            durations[index] = timeList[index].toLong()
                        }
                    }
                } catch (ex: Exception) {
                    durations = longArrayOf(500, 2000)
                    ex.printStackTrace()
                }
            }
            // Keeps going until stopVibrate calls cancel().
            mVib!!.vibrate(durations, 0)
            isOpenSuccess = true
            writePlatformLog("手机震动成功")
        } catch (e: Exception) {
            // An outer failure is logged below, and isOpenSuccess stays false.
            ex = e
        }

        if (ex != null) {
            ex.printStackTrace()
            writePlatformLog("手机震动出现异常 e=$ex")
        }
        return isOpenSuccess
    }


    /**
     * 停止震动
     */
    private fun stopVibrate(): Boolean {
        if (applicationContext?.checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            writePlatformLog("停止手机震动失败，此时没有震动权限")
            return false
        }
        try {
            // cancel() is called only when hardware exists. The reference is nulled in finally
            // either way, and the method returns true whenever permission is held.
            if (mVib != null) {
                if (mVib!!.hasVibrator()) {
                    mVib!!.cancel()
                    mVib = null
                }
            }
            writePlatformLog("停止手机震动成功")
        } catch (e: Exception) {
            e.printStackTrace()
            writePlatformLog("停止手机震动失败 e=$e")
        } finally {
            mVib = null
        }
        return true
    }

    /**
     * 切换 勿扰模式
     */
    private fun switchDisturbMode(open: Boolean): Boolean {
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager

        // Returns early when the phone is already in the requested state, without any permission
        // check or activity access.
        if (open && mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            writePlatformLog("手机当前正处于勿扰模式")
            return true
        }

        if (!open && mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            writePlatformLog("手机当前不处于勿扰模式")
            return true
        }

        val mNotificationManager = applicationContext!!.getSystemService(Activity.NOTIFICATION_SERVICE) as NotificationManager?
        if (mNotificationManager != null) {
            if (!mNotificationManager.isNotificationPolicyAccessGranted) {
                writePlatformLog("当前手机不支持调整勿扰模式")
                return false
            }
        }

        // Closing always sets RINGER_MODE_NORMAL, not whatever mode was active before opening.
        mAudioManager.setRingerMode(if (open) AudioManager.RINGER_MODE_SILENT else AudioManager.RINGER_MODE_NORMAL)

        writePlatformLog("勿扰模式切换成功 open=$open")
        return true
    }

    /**
     * 增加单步音量
     */
    private fun addVolumeByStep(): Boolean {
        // A KEYCODE_VOLUME_UP event goes through the volume-key branch of
        // dispatchMediaKeyToAudioService, which adjusts the stream directly and reports success
        // unless dispatch throws.
        val isHandleSuccess = sendMusicKeyDownEvent(KeyEvent.KEYCODE_VOLUME_UP)
        if (isHandleSuccess) {
            writePlatformLog("音量单步增加成功")
        } else {
            writePlatformLog("音量单步增加失败")
        }
        return isHandleSuccess
    }

    /**
     * ReduceVolumeByStep
     *
     * 降低单步音量
     */
    private fun reduceVolumeByStep(): Boolean {
        val isHandleSuccess = sendMusicKeyDownEvent(KeyEvent.KEYCODE_VOLUME_DOWN)
        if (isHandleSuccess) {
            writePlatformLog("音量单步降低成功")
        } else {
            writePlatformLog("音量单步降低失败")
        }
        return isHandleSuccess
    }

    /**
     * sendMusicKeyDownEvent
     *
     * 模拟按键
     */
    @SuppressLint("NewApi")
    private fun sendMusicKeyDownEvent(keyCode: Int): Boolean {
        // The event is timestamped 1 ms in the past. Only key codes other than the two volume keys
        // reach dispatchMediaKeyEvent; the volume keys are handled by adjusting the stream.
        val eventTime = SystemClock.uptimeMillis() - 1
        val keyEvent = KeyEvent(
            eventTime, eventTime, KeyEvent.ACTION_DOWN,
            keyCode, 0
        )
        return dispatchMediaKeyToAudioService(keyEvent, keyCode)
    }

    /**
     * 模拟按键的处理
     */
    @SuppressLint("NewApi")
    private fun dispatchMediaKeyToAudioService(
        event: KeyEvent,
        keyCode: Int,
    ): Boolean {
        // Stays true on the volume-key paths, including logged fallbacks; only a throwing
        // dispatchMediaKeyEvent sets it to false.
        var isDipatchSuccess = true
        val mAudioManager = applicationContext!!.getSystemService(Activity.AUDIO_SERVICE) as AudioManager

        val maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        val minVolume: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        } else {
            0
        }

        // 这里获取当前媒体音量，使用 AudioManager.STREAM_MUSIC ---媒体音
        val currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (Build.BRAND.equals("vivo", ignoreCase = true) && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {  // vivo
                    // Clamped to max: at 15 of 15 it stays 15. If setting stream 9 throws, it
                    // falls back to one ADJUST_RAISE on the music stream.
                    val newVolume = min(maxVolume, currentVolume + 1)
                    try {
                        mAudioManager.setStreamVolume(9, newVolume, AudioManager.FLAG_SHOW_UI)
                    } catch (e: Exception) {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                        writePlatformLog("Exception e=$e")
                    }
                } else {  // default：其他品牌
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (Build.BRAND.equals("vivo", ignoreCase = true) && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {  // vivo
                    // Clamped to the minimum on the way down, with the same fallback to one
                    // ADJUST_LOWER step.
                    val newVolume = max(minVolume, currentVolume - 1)
                    try {
                        mAudioManager.setStreamVolume(9, newVolume, AudioManager.FLAG_SHOW_UI)
                    } catch (e: Exception) {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                        writePlatformLog("Exception e=$e")
                    }
                } else {  // default：其他品牌
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                }
            }

            else -> try {
                // 模拟按键
                mAudioManager.dispatchMediaKeyEvent(event)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                writePlatformLog("事件传递异常 => " + e.message)
                isDipatchSuccess = false
            }
        }
        return isDipatchSuccess
    }

    private fun writePlatformLog(logStr: String) {
        // Sends every log line to Dart; this does nothing once the channel is null.
        mMethodChannel?.invokeMethod("write_platform_log", logStr)
    }

    /**
     * Order matters: the ringtone and vibration are stopped, the pending deferred send is cancelled
     * and the receiver unregistered while applicationContext is still set, because stopVibrate and
     * unregisterReceiver need it. Only then is the context cleared.
     */
    fun release() {
        mMethodChannel?.setMethodCallHandler(null)
        stopRingBell()
        stopVibrate()
        handler.removeCallbacks(runnable)
        unregisterReceiver()
        applicationContext = null
    }

    /**
     * Only delegates to the default, so destroying the activity releases nothing here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
