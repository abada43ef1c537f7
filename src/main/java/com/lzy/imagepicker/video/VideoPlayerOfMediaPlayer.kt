/*
 * Plays a muted, looping video through Android's MediaPlayer on a SurfaceView and resizes that
 * view to fit the video. Call initPlayer first to create the player and hook the surface callback,
 * then one of the setupPlayer overloads, which picks the target bounds, sets the source, mutes and
 * prepares synchronously. The first surfaceChanged binds the surface and starts playback. The
 * screenWidth and screenHeight fields written by setup are read later by the size-change handlers,
 * which set centered layout params and report the result to sizeChangedListener.
 */
package com.lzy.imagepicker.video

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.RelativeLayout
import java.io.IOException
import kotlin.math.ceil

/**
 * 播放视频间使用系统 MediaPlayer
 */
class VideoPlayerOfMediaPlayer @JvmOverloads constructor(
    private val surfaceView: SurfaceView,
    private val sizeChangedListener: ISurfaceChangedListener? = null,
    private val fullScreen: Boolean = true,
    private val rectWidth: Int = 0,
    private val rectHeight: Int = 0,
) : VideoPlayer {

    companion object {
        /**
         * Log tag for the video and bounds sizes printed by the sizing methods.
         */
        const val TAG = "VideoPlayerOfMediaPlayer"
    }

    var mediaPlayer: MediaPlayer? = null
    var surfaceHolder: SurfaceHolder? = null
    /**
     * Target bounds used by both sizing methods; they stay 0 until a setupPlayer call fills them.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    /**
     * While true, initPlayer with no saved holder leaves the display unbound until surfaceChanged
     * supplies one.
     */
    var isFromPhoto = true

    /**
     * 设置视频源并准备播放器
     */
    override fun setupPlayer(context: Context, mediaPath: String) {
        val metric = context.resources.displayMetrics
        // Full screen uses the display's pixel size; otherwise the constructor's rectWidth and
        // rectHeight apply.
        if (fullScreen) {
            //以屏幕宽高进行拉伸，全屏播放
            screenWidth = metric.widthPixels // 屏幕宽度
            screenHeight = metric.heightPixels // 屏幕高度
        } else {
            //按指定宽高拉伸
            screenWidth = rectWidth
            screenHeight = rectHeight
        }
        // 设置播放的视频源
        mediaPlayer?.setDataSource(mediaPath)
        // 静音播放
        mediaPlayer?.setVolume(0f, 0f)
        // prepare blocks and throws on a bad source; if initPlayer has not run, these calls are
        // skipped and the !! below throws.
        mediaPlayer?.prepare()

        mediaPlayer?.setOnPreparedListener { mediaPlayer -> startLooping(mediaPlayer) }
        mediaPlayer!!.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
            adjustVideoSize(
                mediaPlayer,
                width,
                height
            )
        }
    }

    /**
     * 创建播放器
     */
    override fun initPlayer() {
        mediaPlayer = MediaPlayer()
        val holder = surfaceView.holder
        // A holder saved by an earlier surfaceChanged is reused, so a recreated player draws on
        // the same surface.
        if (this@VideoPlayerOfMediaPlayer.surfaceHolder != null) {
            mediaPlayer!!.setDisplay(this@VideoPlayerOfMediaPlayer.surfaceHolder)
        } else if (!isFromPhoto) {
            mediaPlayer?.setDisplay(holder)
        }
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            // This runs after creation and on every size change, so each call rebinds the display,
            // stores the holder and calls start again.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                mediaPlayer!!.setDisplay(holder)
                this@VideoPlayerOfMediaPlayer.surfaceHolder = holder
                startPlayer()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    /**
     * 设置帧预览模式
     */
    override fun enableFramePreviewMode() {

    }

    /**
     * 暂停播放
     */
    override fun pausePlayer() {
        mediaPlayer?.pause()
    }

    /**
     * 本实现中不做处理
     */
    override fun initPlayer(uesDefaultHolder: Boolean) {

    }

    /**
     * 获取当前播放的进度
     */
    override fun getPlayerCurrentPosition(): Int {
        // Without a player this returns 0 rather than throwing; getDuration and isPlaying follow
        // the same pattern.
        return mediaPlayer?.currentPosition ?: 0
    }

    /**
     * 释放播放器
     */
    override fun releasePlayer() {
        // stop then reset returns the player to its idle state but keeps the instance, so
        // setupPlayer can load a new source without another initPlayer.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    /**
     * 得到播放器时长
     */
    override fun getDuration(): Int {
        return mediaPlayer?.duration ?: 0
    }

    /**
     * 设置视频源并准备播放器
     *
     * @param context
     * @param uri 视频的 Uri
     */
    @Throws(IOException::class)
    override fun setupPlayer(context: Context, uri: Uri) {
        val metric = context.resources.displayMetrics
        if (fullScreen) {
            //以屏幕宽高进行拉伸，全屏播放
            screenWidth = metric.widthPixels // 屏幕宽度
            screenHeight = metric.heightPixels // 屏幕高度
        } else {
            //按指定宽高拉伸
            screenWidth = rectWidth
            screenHeight = rectHeight
        }
        //设置一个url 或一个 file
        mediaPlayer?.setDataSource(context, uri)

        // 静音播放
        mediaPlayer?.setVolume(0f, 0f)
        mediaPlayer?.prepare()

        mediaPlayer?.setOnPreparedListener { mediaPlayer -> startLoopingFromUri(mediaPlayer) }
        mediaPlayer!!.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
            fitVideoSize(
                context,
                mediaPlayer,
                width,
                height
            )
        }
    }

    /**
     * 开始播放
     */
    override fun startPlayer() {
        mediaPlayer?.start()
    }

    /**
     * 播放器是否播放中
     */
    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    /**
     * 设置播放的速度
     */
    override fun setPlaySpeed(speed: Float) {
        setMediaPlayerSpeed(speed)
    }

    /**
     * seek 到指定位置
     * @param position 目标位置
     */
    override fun seekToPosition(position: Long) {
        // SEEK_CLOSEST lands on the frame nearest the position in milliseconds, not only on a sync
        // frame.
        mediaPlayer?.seekTo(position, MediaPlayer.SEEK_CLOSEST)
    }

    /**
     * 适配视频的尺寸
     */
    private fun adjustVideoSize(mediaPlayer: MediaPlayer, videoWidth: Int, videoHeight: Int) {
        // Example with 1920x1080 video in 1080x1920 bounds: scaling is 0.5625 and width is clamped
        // to 1080, so height becomes 607. A video narrower than the bounds resets scaling to 1,
        // and then each side is clamped on its own, except that a video taller than the bounds
        // keeps its aspect: 720x720 in 320x414 bounds is shown at 320x320.
        var vWidth = mediaPlayer.videoWidth
        var vHeight = mediaPlayer.videoHeight
        val videoSize = Math.min(vWidth, vHeight)
        var scaling = 1f
        Log.d(TAG, "videoWidth $vWidth videoHeight$vHeight  $screenWidth $screenHeight")
        if (vWidth > vHeight) {
            scaling = vHeight * 1.0f / vWidth
        }
        if (vWidth > screenWidth) {
            vWidth = screenWidth
        } else {
            scaling = 1f
        }
        if (vHeight > screenHeight) {
            vHeight = screenHeight
            if (scaling == 1f) {
                vWidth = Math.min(vWidth, mediaPlayer.videoWidth * screenHeight / mediaPlayer.videoHeight)
                vHeight = vWidth * mediaPlayer.videoHeight / mediaPlayer.videoWidth
            }
        }
        if (scaling != 1f) {
            vHeight = (vWidth * scaling).toInt()
        }

        val pa = RelativeLayout.LayoutParams(vWidth, vHeight)
        pa.addRule(RelativeLayout.CENTER_IN_PARENT)
        surfaceView.layoutParams = pa
        sizeChangedListener?.onSurfaceSizeChanged(vWidth, vHeight, scaling, videoSize)
    }

    private fun startLoopingFromUri(mediaPlayer: MediaPlayer) {
        this.mediaPlayer!!.start()
        //开启循环播放
        this.mediaPlayer!!.isLooping = true
    }

    /**
     * 将视频设置为满屏播放
     */
    private fun fitVideoSize(
        context: Context,
        mediaPlayer: MediaPlayer,
        videoWidth: Int,
        videoHeight: Int
    ) {
        var vWidth = mediaPlayer.videoWidth
        var vHeight = mediaPlayer.videoHeight
        val videoSize = Math.min(vWidth, vHeight)
        Log.d(TAG, "videoWidth $vWidth videoHeight$vHeight")
        val scaling: Float
        // The larger ratio is used so that the whole video fits in the bounds with its aspect
        // kept; small videos get scaled up. In landscape the bounds are compared swapped. Example:
        // 1280x720 in portrait 1080x1920 gives a ratio of 1.185 and a 1080x608 result after ceil.
        scaling = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏，计算缩放比
            Math.max(
                vWidth.toFloat() / screenWidth,
                vHeight.toFloat() / screenHeight
            )
        } else {
            Math.max(
                vWidth.toFloat() / screenHeight,
                vHeight.toFloat() / screenWidth
            )
        }
        //按照缩放比计算宽高
        vWidth = ceil((vWidth / scaling).toDouble()).toInt()
        vHeight = ceil((vHeight / scaling).toDouble()).toInt()
        val pa = RelativeLayout.LayoutParams(vWidth, vHeight)
        pa.addRule(RelativeLayout.CENTER_IN_PARENT)
        this@VideoPlayerOfMediaPlayer.surfaceView.layoutParams = pa
        // Scaling is reported as 1.0 because the width and height passed here are already scaled.
        sizeChangedListener?.onSurfaceSizeChanged(vWidth, vHeight, 1.0f, videoSize)
    }

    /**
     * android 6.0以上设置播放速度
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setMediaPlayerSpeed(speed: Float) {
        // Both branches apply the new speed; the start or pause afterward restores the state the
        // player was in before the change. Changing playbackParams needs API 23.
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
            mediaPlayer!!.start()
        } else {
            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
            mediaPlayer!!.pause()
        }
    }

    /**
     * Like startLoopingFromUri, this acts on the field instead of the parameter and turns on
     * looping after starting playback.
     */
    private fun startLooping(mediaPlayer: MediaPlayer) {
        this.mediaPlayer!!.start()
        //开启循环播放
        this.mediaPlayer!!.isLooping = true
    }

}
