/*
 * Draws a flash-mode switcher that is either a single circle showing the current mode's icon or an
 * expanded pill showing that icon followed by one slot per icon in res. segmentCount drives the
 * whole view: onMeasure sizes the view from it, onDraw picks the collapsed or expanded layout from
 * it, and onTouchEvent flips it between 1 and 4 on each press before calling requestLayout. A
 * press on an expanded slot sets currentIndex and reports it through OnFlashSwitchListener, and
 * every press fires onCountFlashChanged.
 */
package com.example.device_camera.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import app.buildinfo.R
import image.transform.DimenUtil

class LightSwitchView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val path = Path()
    private val bgColor = Color.parseColor("#FF1F1F1F")
    private val selectColor = Color.parseColor("#FF3B3A39")
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var segmentCount = 1
    private var itemDistance = DimenUtil.dp(15f)
    /**
     * Icon resources in mode order; a position in this list is the index passed to onFlashChanged
     * and stored in currentIndex.
     */
    private val res = mutableListOf<Int>()
    private val bitmapPool = mutableMapOf<Int, Bitmap>()
    /**
     * Index into res of the selected mode; only onTouchEvent changes it, and fold leaves it
     * unchanged.
     */
    private var currentIndex = 0
    /**
     * Multiplies the current mode's icon by a fixed tint colour so it stands out in the expanded
     * row.
     */
    private val xMode = PorterDuffColorFilter(
        Color.parseColor("#FFE61D11"),
        PorterDuff.Mode.MULTIPLY
    )

    init {
        res.add(R.drawable.ic_flash_auto)
        res.add(R.drawable.ic_flash_on)
        res.add(R.drawable.ic_flash_off)
    }

    // Decodes each icon once and caches it by index.
    private fun obtainBitmap(index: Int): Bitmap {
        if (!bitmapPool.containsKey(index)) {
            bitmapPool[index] = BitmapFactory.decodeResource(resources, res[index])
        }
        return bitmapPool[index]!!
    }

    interface OnFlashSwitchListener {
        fun onFlashChanged(index: Int)
        fun onCountFlashChanged()
    }

    private var listener: OnFlashSwitchListener? = null
    /**
     * Collapses to one circle without notifying the listener; requestLayout makes onMeasure shrink
     * the width back to the height.
     */
    fun fold() {
        segmentCount = 1
        requestLayout()
    }

    fun setListener(listener: OnFlashSwitchListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        paint.color = bgColor
        // In the collapsed state onMeasure made the width equal the height, so the circle and the
        // centred icon fill the view.
        if (segmentCount == 1) {
            canvas.drawCircle(
                height.toFloat() / 2f,
                height.toFloat() / 2f,
                height.toFloat() / 2f,
                paint
            )
            val bmp: Bitmap = obtainBitmap(currentIndex)
            canvas.drawBitmap(
                bmp,
                width.toFloat() / 2f - bmp.width / 2,
                height.toFloat() / 2f - bmp.height / 2f,
                paint
            )
            return
        }
        val radius = height.toFloat() / 2f
        // Slot width after removing the gaps; onMeasure set the width to 4*height +
        // 3*itemDistance, so this comes out equal to the height.
        val itemSize =
            (width.toFloat() - (itemDistance * (segmentCount - 1))) / segmentCount.toFloat()
        canvas.save()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(
            rectF, floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            ), Path.Direction.CCW
        )
        // Clipping to a round-rect whose radius is height/2 gives the background rectangle
        // pill-shaped ends.
        canvas.clipPath(path)
        canvas.drawRect(Rect(0, 0, width, height), paint)
        paint.color = selectColor
        canvas.drawCircle(
            height.toFloat() / 2f,
            height.toFloat() / 2f,
            height.toFloat() / 2f,
            paint
        )
        val bmp = obtainBitmap(currentIndex)
        canvas.drawBitmap(bmp, itemSize / 2f - bmp.width / 2, height.toFloat() / 2f - bmp.height / 2f, paint)
        for (i in 0 until segmentCount - 1) {
            // Start of slot i+1, after the first slot and i+1 gaps; with height 40 and a gap of
            // 15, the slots run 55–95, 110–150 and 165–205.
            val itemStart: Float = (itemSize + (itemDistance * (i + 1))) + ((i) * itemSize)
            val itemEnd: Float = itemStart + itemSize
            val bitmap = obtainBitmap(i)
            val value = (itemEnd + itemStart) / 2 - bitmap.width / 2
            if (i == currentIndex) {
                paint.colorFilter = xMode
            }
            canvas.drawBitmap(bitmap, value, height.toFloat() / 2 - bitmap.height / 2f, paint)
            // Cleared after each icon so that only the current mode's icon gets the tint, and no
            // later drawing does.
            paint.colorFilter = null
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(
            (height * segmentCount + itemDistance * (segmentCount - 1)).toInt(),
            height
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                val x: Float = event.x
                val itemSize =
                    (width.toFloat() - (itemDistance * (segmentCount - 1))) / segmentCount.toFloat()
                // Runs only when expanded; when collapsed, segmentCount - 1 is 0, so a press only
                // expands the view. A press on the first slot or on a gap selects nothing but
                // still collapses the view.
                for (i in 0 until segmentCount - 1) {
                    val itemStart = (itemSize + (itemDistance * (i + 1))) + ((i) * itemSize)
                    val itemEnd = itemStart + itemSize
                    if (itemStart <= x && x <= itemEnd) {
                        this.currentIndex = i
                        listener?.onFlashChanged(i)
                        break
                    }
                }
                segmentCount = if (segmentCount == 1) {
                    4
                } else {
                    1
                }
                listener?.onCountFlashChanged()
                requestLayout()
            }
        }
        return super.onTouchEvent(event)
    }
}
