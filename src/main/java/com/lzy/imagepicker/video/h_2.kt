/*
 * Drives a VideoPlayer over the trim window the edit screen chose: k sets the window, m starts
 * playback from its start.
 */
package com.lzy.imagepicker.video

class h_2(private val player: VideoPlayer) {
    private var startMs = 0L
    private var endMs = 0L

    fun k(startMs: Long, endMs: Long) {
        this.startMs = startMs
        this.endMs = endMs
    }

    fun m() {
        player.seekToPosition(startMs)
        player.startPlayer()
    }
}
