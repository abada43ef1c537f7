/*
 * Derives the temporary file paths that the plugin reports in its picker and recorder results,
 * placing them under the current activity's files directory through the plugin's static instance.
 * Without an activity, they fall back to bare relative file names. Generating a GIF path first
 * deletes earlier temporary GIFs and then stores the new path in gifPath, which the plugin
 * includes with each result.
 */
package com.example.video.dial.video_dial

import java.io.File

object WallpaperDialManager {

    /** 视频gif临时文件路径 */
    var gifPath: String? = null

    /** 图库裁剪视频临时路径 */
    @JvmStatic
    fun getClipVideoTempPath(): String =
        with(VideoDialPlugin.INSTANCE?.getActivity()) {

            this?.let {

                // The clip name is fixed, so each clip overwrites the previous one.
                this.filesDir.path + File.separator + "temp_video_clip.mp4"

            } ?: run {

                return@run "temp_video_clip.mp4"

            }

        }

    /** 视频gif临时保存路径 */
    @JvmStatic
    fun getVideoGifTempPath(): String =
        VideoDialPlugin.INSTANCE?.getActivity().let {

            // The millisecond timestamp keeps names distinct; a call at 1000 ms yields
            // temp_video_1000.gif.
            val timeStamp = System.currentTimeMillis()

            if (it != null) {

                // Old GIFs are removed only when an activity exists, and before the new path is
                // set.
                deleteAllGifFiles()

                gifPath = it.filesDir.path + File.separator + "temp_video_${timeStamp}.gif"

                gifPath!!

            } else {

                gifPath = "temp_video_${timeStamp}.gif"

                gifPath!!

            }

        }

    /** 删除文件目录下所有temp_video_开头的gif文件 */
    @JvmStatic
    fun deleteAllGifFiles(): Boolean {

        val filesPath = with(VideoDialPlugin.INSTANCE?.getActivity()) {

            this?.let {

                this.filesDir.path + File.separator

            } ?: run {

                ""

            }

        }

        val filesDir = File(filesPath)

        // If listFiles returns null, false is returned without deleting anything.
        val gifFiles = filesDir.listFiles { file -> isTempVideoGif(file) } ?: return false

        var allDeleted = true

        for (file in gifFiles) {

            // Deleting continues after a failure; the result is false if any delete failed, and
            // true when no file matched.
            if (!file.delete()) allDeleted = false

        }

        return allDeleted

    }

    private fun isTempVideoGif(file: File): Boolean {

        // Both the gif extension and the prefix must match, so the clip mp4, which shares the
        // prefix, is left alone.
        return file.extension == "gif" && file.name.startsWith("temp_video_")

    }

}
