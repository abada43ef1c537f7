/*
 * The edit screen's presenter. init finds the file of the picked or recorded video (a recording
 * arrives as a media store Uri whose path is no file, so the gallery is asked for its file) and
 * tells the view to play it, or that there is nothing to do. exportVideo turns the square the user
 * placed over the shown video into video pixels, has VideoEditor crop and trim the clip to the
 * plugin's clip path and then make its GIF preview at a new GIF path, and reports the end to the
 * view on the main thread: onExportClicked when both are made, onNoOp when one failed.
 */
package com.example.video.dial.video_dial.presenter

import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import app.video.EditCallbacks
import app.video.Mp4ToGifConfig
import app.video.VideoEditConfig
import app.video.VideoEditor
import com.example.video.dial.video_dial.WallpaperDialManager
import contract.VideoEditView
import java.io.File
import java.lang.ref.WeakReference

class VideoEditPresenter(private val view: WeakReference<VideoEditView>) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context, uri: Uri?, path: String?) {
        val realPath = if (path != null && File(path).isFile) path else filePathOf(context, uri)
        val editView = view.get() ?: return
        if (realPath == null) {
            editView.onNoOp()
            return
        }
        editView.setVideoPath(realPath)
        editView.onVideoReady()
    }

    /** The file behind a media store Uri, as the gallery lists it. */
    private fun filePathOf(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)?.takeIf { File(it).isFile }
        }
        return null
    }

    /**
     * topLeft and rect are in the pixels of the video as shown. The player stretches the frame over
     * the shown size, which is clamped to the screen, so each axis scales to the frame by its own
     * factor. The square's edges go to the nearest
     * even pixel inside the frame, as libx264's 4:2:0 output takes only even sides.
     */
    fun exportVideo(videoPath: String, topLeft: PointF, rect: Size, aspectRatio: Float, frame: Size, shown: Size,
                    clipLengthSeconds: Int, clipStartSeconds: Int) {
        view.get()?.showProgressDialog()
        val scaleX = if (shown.width > 0) frame.width.toFloat() / shown.width else 0f
        val scaleY = if (shown.height > 0) frame.height.toFloat() / shown.height else 0f
        val config = VideoEditConfig().apply {
            inputFilePath = videoPath
            outputFilePath = WallpaperDialManager.getClipVideoTempPath()
            cropLeft = evenEdge(topLeft.x * scaleX, frame.width)
            cropTop = evenEdge(topLeft.y * scaleY, frame.height)
            cropWidth = evenEdge((topLeft.x + rect.width) * scaleX, frame.width) - cropLeft
            cropHeight = evenEdge((topLeft.y + rect.height) * scaleY, frame.height) - cropTop
            cropStartTimeInSeconds = clipStartSeconds
            cropDurationInSeconds = clipLengthSeconds
        }
        VideoEditor.compressVideo(config, object : EditCallbacks.CompressionCallback {
            override fun onSuccess() {
                val gif = Mp4ToGifConfig().apply {
                    inputFilePath = config.outputFilePath
                    outputFilePath = WallpaperDialManager.getVideoGifTempPath()
                }
                VideoEditor.convertToGif(gif, object : EditCallbacks.GifCallback {
                    override fun onSuccess() = finish(true)
                    override fun onError(code: Int, message: String) = finish(false)
                })
            }

            override fun onError(code: Int, message: String) = finish(false)
        })
    }

    private fun evenEdge(edge: Float, side: Int) = (Math.round(edge / 2) * 2).coerceIn(0, side / 2 * 2)

    private fun finish(exported: Boolean) {
        mainHandler.post {
            val editView = view.get() ?: return@post
            editView.hideProgressDialog()
            if (exported) editView.onExportClicked() else editView.onNoOp()
        }
    }
}
