/*
 * Helpers for the video picker: decoding bitmaps from a path or stream, reading a video's
 * duration, shrinking a view with an animation, formatting milliseconds and saving a bitmap as
 * JPEG.
 */
package com.lzy.imagepicker.video

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

fun decodeFile(file: String): Bitmap? {
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(file)
        // If the file cannot be opened, the FileNotFoundException propagates and fis stays null.
        // Otherwise finally closes the stream even when decoding fails.
        return decodeInputStream(fis)
    } finally {
        if (fis != null) {
            fis.close()
        }
    }
}

fun decodeInputStream(inputStream: InputStream): Bitmap? {
    val options = BitmapFactory.Options()
    options.inPurgeable = true
    options.inInputShareable = true
    // Any Throwable, including OutOfMemoryError, is turned into a null result.
    try {
        return BitmapFactory.decodeStream(inputStream, null, options)
    } catch (e: Throwable) {
        return null
    }
}

fun getVideoDuration(context:Context,mediaPath:String): Long {
    val now = System.currentTimeMillis()
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, Uri.parse(mediaPath))
        // The duration metadata is in milliseconds. A missing value gives 0, and any exception
        // from an unreadable source also gives 0. The retriever is always released.
        val res = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        val now2 = System.currentTimeMillis()
        res ?:0L
    } catch (e: Exception) {
        0L
    } finally {
        retriever.release()
    }
}

/**
 * view进行动画缩小收窄
 */
fun View.scaleView(){
    val distance = 120
    val heightDistance = 430
    val valueAnimator = ValueAnimator.ofFloat(0F, 1.0F)
    valueAnimator.duration = 500
    valueAnimator.interpolator = LinearInterpolator()
    // The cast throws ClassCastException unless the view's parent is a RelativeLayout.
    val lp = layoutParams as RelativeLayout.LayoutParams
    valueAnimator.addUpdateListener {
        lp.apply {
            // Margins grow linearly over 500 ms. At fraction 0.5 the left, top and right margins
            // are 60 px and the bottom is 215 px, ending at 120/120/120/430.
            leftMargin = (distance * valueAnimator.animatedFraction).toInt()
            topMargin = (distance * valueAnimator.animatedFraction).toInt()
            rightMargin = (distance * valueAnimator.animatedFraction).toInt()
            bottomMargin = (heightDistance * valueAnimator.animatedFraction).toInt()
        }

        layoutParams = lp
        invalidate()
    }
    valueAnimator.start()

}

/**
 * 时间转换
 */
fun Long.toTime():String{
    // The millisecond remainder is padded to three digits. For example, 2500 becomes "2.500 s".
    return "${this/1000}" + "." + "${this%1000}".padStart(3, '0') + " s"
}
/**
 * 保存截取的画面到本地
 */
fun writeToFile(bitmap:Bitmap,outBitmap:String,quality:Int = 50):Boolean{
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(outBitmap)
        // Returns the result of compress. If the path cannot be opened, the IOException is
        // swallowed and the method returns false.
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
    } catch (e: IOException) {

    }finally {
        try {
            out?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return false
}
