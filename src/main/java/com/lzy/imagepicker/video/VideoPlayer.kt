/*
 * Builds an ExoPlayer, attaches it to the given PlayerView and starts looping the video at the URI
 * parsed from videoUrl. VideoPlayer is what the edit screen plays its video through.
 */
package com.lzy.imagepicker.video

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * 初始化视频播放器
 * @param context
 *   videoUrl:视频播放地址
 */
fun initPlayer(context: Context,videoUrl: String,playerView: PlayerView): ExoPlayer {
    val player = ExoPlayer.Builder(context).build()
    playerView.visibility = View.VISIBLE
    playerView.player = player
    player.repeatMode = Player.REPEAT_MODE_ALL //循环播放
    player.playWhenReady = true
    player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
    // Preparing loads the media asynchronously, and playback starts once it is ready. The caller
    // owns the returned player and must release it.
    player.prepare()
    return player
}

/**
 * A video player the edit screen drives: set up a source, start, pause, seek and report progress.
 */
interface VideoPlayer {
    fun setupPlayer(context: Context, mediaPath: String)
    fun setupPlayer(context: Context, uri: Uri)
    fun initPlayer()
    fun initPlayer(uesDefaultHolder: Boolean)
    fun enableFramePreviewMode()
    fun pausePlayer()
    fun startPlayer()
    fun releasePlayer()
    fun getPlayerCurrentPosition(): Int
    fun getDuration(): Int
    fun isPlaying(): Boolean
    fun setPlaySpeed(speed: Float)
    fun seekToPosition(position: Long)
}
