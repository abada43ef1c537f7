/*
 * Draws a translucent dark layer over the whole view with a clear square cut out of it, and lets
 * the user drag that square within the view's bounds. resetSize sets the square's size,
 * onSizeChanged centres it, and onTouchEvent moves it. getTopPointer and getRectSize report the
 * current square in view coordinates.
 */
package com.example.video.dial.video_dial.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import kotlin.math.min

class VideoClipRectView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var mAxisX = 0f
    private var mAxisY = 0f
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    private var dragging = false
    private var clipWidth: Int = 500
    private var clipHeight: Int = 500
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    init {
        mPaint.style = Paint.Style.FILL
    }

    private fun getClipRect(): RectF {
        return RectF(mAxisX, mAxisY, mAxisX + clipWidth, mAxisY + clipHeight)
    }

    fun getRectSize(): Size {
        return Size(clipWidth , clipHeight )
    }

    fun getTopPointer(): PointF{
        return PointF(mAxisX, mAxisY)
    }

    /**
     * The square's side is the smaller layout dimension, so 800 by 600 gives 600 by 600; the
     * square is centred in the new size, and setting new layout params triggers a relayout.
     */
    fun resetSize(lp:RelativeLayout.LayoutParams){
        clipWidth = min(lp.width,lp.height)
        clipHeight = clipWidth
        mAxisX = (lp.width - clipWidth) / 2f
        mAxisY = (lp.height - clipHeight) / 2f
        this.layoutParams = lp
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.xfermode = null
        mPaint.color = Color.parseColor("#66000000")
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), mPaint)
        mPaint.color = Color.parseColor("#ffffffff")
        // DST_OUT drawn with an opaque colour removes the dark fill beneath it, leaving the clip
        // area uncovered.
        mPaint.xfermode = mode
        canvas.drawRect(getClipRect(), mPaint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Centres the square; for example, width 1080 and clip 500 give an x of 290.
        mAxisX =(width - clipWidth) /2f
        mAxisY = (height - clipHeight)/2f
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                    lastTouchY = event.y
                    // A drag starts only when the press lands inside the square.
                    dragging = getClipRect().contains(lastTouchX, lastTouchY)
                }
                MotionEvent.ACTION_MOVE -> {
                    if(dragging){
                        val dx = (event.x - lastTouchX)
                        val dy = (event.y - lastTouchY)
                        lastTouchX = event.x
                        lastTouchY = event.y
                        mAxisX += dx
                        mAxisY += dy
                        // Clamps the top-left corner so the square stays inside the view; for
                        // example, width 1080 and clip 500 limit x to 0..580.
                        if(mAxisX <0) mAxisX = 0f
                        if( mAxisX > width - clipWidth)  mAxisX = width - clipWidth.toFloat()
                        if(mAxisY <0) mAxisY = 0f
                        if( mAxisY > height - clipHeight)  mAxisY = height - clipHeight.toFloat()
                        invalidate()
                    }
                }
            }
        }
        // Events are consumed while a drag is active; otherwise default handling applies.
        return if (dragging) true else super.onTouchEvent(event)
    }


}
