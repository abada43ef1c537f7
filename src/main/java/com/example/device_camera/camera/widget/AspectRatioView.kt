/*
 * Draws a pill-shaped aspect-ratio picker that toggles between a collapsed state and an expanded
 * state. Collapsed, it shows one circle holding the current mode's text. Expanded, it shows that
 * circle followed by one text slot per AspectRatio value. The size field links onMeasure, onDraw
 * and onTouchEvent: each ACTION_DOWN may pick a ratio, then flips size and calls requestLayout, so
 * onMeasure resizes the view and onDraw redraws it with the same slot geometry.
 */
package com.example.device_camera.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.example.device_camera.camera.AspectRatio
import image.transform.DisplayUtil

class AspectRatioView : View {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val path = Path()

    /**
     * view的宽度是得知的，selectedItemLength=(宽度 - distance * (count - 1)) / count
     */
    private var size = 1

    private val bg = Color.parseColor("#FF1F1F1F")

    private val selectColor = Color.parseColor("#FF3B3A39")

    /**
     * Gap in pixels between neighbouring slots. onMeasure, onDraw and onTouchEvent all use it, so
     * their slot positions stay aligned.
     */
    private var mItemDistance = DisplayUtil.dp(15f)

    private var mode = AspectRatio.RATIO_4_3

    /**
     * A MULTIPLY filter over white text gives this colour. It is applied only while drawing the
     * text of the currently selected ratio.
     */
    private val xMode = PorterDuffColorFilter(
        Color.parseColor("#FFE61D11"),
        PorterDuff.Mode.MULTIPLY
    )

    /**
     * Collapses to the single circle without notifying the listener. requestLayout makes onMeasure
     * shrink the width back to the height.
     */
    fun fold() {
        size = 1
        requestLayout()
    }

    private var mListener: OnModeCheckedListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun setListener(listener: OnModeCheckedListener?) {
        mListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        var textBounds = Rect()
        // Collapsed, onMeasure makes the width equal the height, so width / size / 2 is the
        // circle's centre.
        if (size == 1) {
            mPaint.style = Paint.Style.FILL
            mPaint.color = selectColor
            canvas.drawCircle(height / 2f, height / 2f, height / 2f, mPaint)

            mPaint.textSize = DisplayUtil.sp(13f)
            mPaint.color = Color.WHITE
            mPaint.getTextBounds(mode.text, 0, mode.text.length, textBounds)
            canvas.drawText(mode.text, 1f * width / size / 2f - textBounds.width() / 2, height / 2f + textBounds.height() / 2f, mPaint)
        } else {
            val r = height / 2f

            // 每个长度
            val selectedItemLength = (width - (size - 1 ) * mItemDistance) / size

            // A corner radius of half the height turns the clipped background into a pill.
            path.addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(r, r, r, r, r, r, r, r),
                Path.Direction.CCW
            )
            canvas.save()
            canvas.clipPath(path)
            mPaint.color = bg
            canvas.drawRect(Rect(0, 0, width, height), mPaint)
            canvas.restore()

            mPaint.style = Paint.Style.FILL
            mPaint.color = selectColor
            // Slot 0 repeats the collapsed circle and shows the current mode.
            canvas.drawCircle(height / 2f, height / 2f, r, mPaint)

            mPaint.textSize = DisplayUtil.sp(13f)
            mPaint.color = Color.WHITE
            mPaint.getTextBounds(mode.text, 0, mode.text.length, textBounds)
            canvas.drawText(mode.text, selectedItemLength / 2f - textBounds.width() / 2, height / 2f + textBounds.height() / 2f, mPaint)

            for (i in 0..<size - 1) {
                val ratio = AspectRatio.values()[i]
                mPaint.color = Color.WHITE
                mPaint.getTextBounds(ratio.text, 0, ratio.text.length, textBounds)
                // Ratio i sits in slot i+1, after the circle. With the numbers above, i=0 starts
                // at 145 and i=1 starts at 290.
                val start = selectedItemLength + (i + 1) * mItemDistance + i * selectedItemLength
                val centerX = (start + start + selectedItemLength) / 2
                if (ratio == mode) {
                    mPaint.colorFilter = xMode
                }
                canvas.drawText(ratio.text, centerX - textBounds.width() / 2, height / 2f + textBounds.height() / 2f, mPaint)
                // Clears the tint so the following ratios draw plain white.
                mPaint.colorFilter = null
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val h = MeasureSpec.getSize(heightMeasureSpec)

        // Example: h=100, gap 45, size 4 gives a width of 100*4+45*3 = 535.
        setMeasuredDimension((h * size + mItemDistance * (size - 1)).toInt(), h)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            if (action == MotionEvent.ACTION_DOWN) {
                val x = x
                // Repeats the onDraw geometry so hits match the drawn slots.
                val selectedItemLength = (width - (this@AspectRatioView.size - 1 ) * mItemDistance) / this@AspectRatioView.size
                for (i in 0..<this@AspectRatioView.size - 1) {
                    val m = AspectRatio.values()[i]
                    val start = selectedItemLength + (i + 1) * mItemDistance + i * selectedItemLength
                    // The range is inclusive. A tap on the circle or in a gap matches nothing and
                    // leaves mode unchanged. When collapsed, the loop is empty.
                    if (x in start..start + selectedItemLength) {
                        this@AspectRatioView.mode = m
                        mListener?.onAspectChanged(m)
                        break // 找到的元素
                    }
                }
                // Every down event toggles the state. The flip comes after the hit test, so that
                // test uses the geometry currently on screen.
                this@AspectRatioView.size = if (this@AspectRatioView.size == 1) AspectRatio.values().size + 1 else 1
                mListener?.onAspectCountChanged()
                requestLayout()
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * onAspectChanged fires only when a ratio slot is hit. onAspectCountChanged fires on every
     * down event.
     */
    interface OnModeCheckedListener {
        fun onAspectCountChanged()

        fun onAspectChanged(mode: AspectRatio)
    }
}
