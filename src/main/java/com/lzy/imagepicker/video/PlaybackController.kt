/*
 * Drives a VideoPlayer over the trim window the edit screen chose: setWindow sets the window,
 * playFromStart starts playback from its start.
 */
package com.lzy.imagepicker.video

class PlaybackController(private val player: VideoPlayer) {
    private var startMs = 0L
    private var endMs = 0L

    fun setWindow(startMs: Long, endMs: Long) {
        this.startMs = startMs
        this.endMs = endMs
    }

    fun playFromStart() {
        player.seekToPosition(startMs)
        player.startPlayer()
    }
}
