/*
 * Plays a video muted at high speed in a PlayerView and saves frames from its TextureView at a
 * list of target times, passing each saved file path and index to a callback. startPlayAndCapture
 * sets up the player and starts a background thread that fills thumbnailMillSecList. That thread
 * then posts captureFrame to the main thread, which polls every CHECK_INTERVAL_MS until the list
 * is empty. The view must already be inflated, because onFinishInflate sets textureView.
 */
package com.example.video.dial.video_dial.video

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.lzy.imagepicker.video.getVideoDuration
import com.lzy.imagepicker.video.initPlayer
import com.lzy.imagepicker.video.writeToFile
import java.io.File

class ThumbExoPlayerView(context: Context, attrs: AttributeSet?) : PlayerView(
    context, attrs
) {
    /**
     * Receives each saved file path with its zero-based index, in capture order.
     */
    private var callback: ((String, Int) -> Boolean)? = null

    private val thumbnailMillSecList: ArrayList<Long> = arrayListOf()
    private var bitmapIndex = 0

    private lateinit var mediaPath: String
    private var exoPlayer: ExoPlayer? = null
    private lateinit var textureView :TextureView

    companion object {
        const val TAG = "ThumbExoPlayerView"
        const val CHECK_INTERVAL_MS = 30L

        /**
         * 截取thubnailCount帧图片
         *
         */
        private fun captureThumbnails(v: ThumbExoPlayerView, thubnailCount: Int, millsecsPerFrame: Int) {
            val duration = getVideoDuration(v.context, v.mediaPath)
            val mmdr = MediaMetadataRetriever()
            mmdr.setDataSource(v.mediaPath)
            mmdr.release()

            var crntTime = 0L

            // Target times start at 0, step by millsecsPerFrame and are clamped to the duration;
            // e.g. duration 2500, step 1000 and count 4 give 0, 1000, 2000, 2500.
            repeat(thubnailCount) { i ->
                if (crntTime > duration) {
                    crntTime = duration
                }
                v.thumbnailMillSecList.add(crntTime)

                // 记录每张截图的时间(毫秒)
                Log.d(TAG, "getThumbnail()  [$i] time:$crntTime")
                crntTime += millsecsPerFrame
            }
            // Capture continues on the main thread, where the player and the TextureView are read.
            v.post{
                captureFrame(v)
            }
        }

        private fun captureFrame(v: ThumbExoPlayerView){
            if(v.thumbnailMillSecList.size == 0 || v.exoPlayer == null){
                v.exoPlayer?.release()
                v.exoPlayer = null
                return
            }
            val waitSec = v.thumbnailMillSecList[0]
            // A frame is taken only once the position is past the first pending time or playback
            // has ended; if the bitmap is null, that time stays queued and is tried again on the
            // next poll.
            if (v.exoPlayer!!.currentPosition > waitSec || v.exoPlayer!!.playbackState == Player.STATE_ENDED) {
                v.exoPlayer?.playWhenReady = false
                v.textureView.bitmap?.let { bitmap ->
                    val externalCacheDir = v.context.externalCacheDir

                    val filePath = externalCacheDir?.absolutePath + File.separator + "thumbnail_" + v.bitmapIndex
                    writeToFile(bitmap, filePath)
                    v.callback?.invoke(filePath, v.bitmapIndex++)
                    val fl = v.thumbnailMillSecList.removeAt(0)
                }
            }
            // Playback resumes after each check, and polling repeats until every target time has
            // been removed.
            v.exoPlayer?.playWhenReady = true
            v.postDelayed(
                {
                    captureFrame(v)
                },
                CHECK_INTERVAL_MS
            )
        }
    }

    fun startPlayAndCapture(
        source: String, millsecsPerFrame: Int, thubnailCount: Int,
        callback: (String, Int) -> Boolean
    ) {
        this.mediaPath = source
        exoPlayer = initPlayer(context, mediaPath, this)
        exoPlayer?.volume = 0f
        exoPlayer!!.repeatMode = Player.REPEAT_MODE_OFF
        exoPlayer!!.playWhenReady = false

        // A speed of 20 makes the position move past each target time quickly between 30 ms polls.
        var quality = PlaybackParameters(20.0F)
        player?.playbackParameters = quality

        this.callback = callback
        Thread {
            captureThumbnails(this, thubnailCount, millsecsPerFrame)
        }.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textureView = this.videoSurfaceView as TextureView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exoPlayer?.release()
        exoPlayer = null
    }

}
