/*
 * Told by VideoPlayerOfMediaPlayer the size it gave the video's surface: width, height, the
 * height-to-width scaling applied, and the video's shorter side in pixels.
 */
package com.lzy.imagepicker.video

interface ISurfaceChangedListener {
    fun onSurfaceSizeChanged(width: Int, height: Int, scaling: Float, videoSize: Int)
}
