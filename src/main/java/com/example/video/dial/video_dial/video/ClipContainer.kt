/*
 * The edit screen's timeline: the video's thumbnails in a row that scrolls sideways under a frame
 * marking the chosen window, with a line at the playing position. The frame starts as wide as the
 * view, standing for the whole video or VideoConfig's longest window, whichever is shorter.
 * Scrolling the row moves the window, dragging the frame's right edge shortens or lengthens it
 * (down to VideoConfig's shortest window), and a tap inside it seeks there. The listener hears each
 * change of window (onClipChanged, with the first segment shown) and each seek (onSeek).
 */
package com.example.video.dial.video_dial.video

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.video.VideoConfig
import kotlin.math.ceil

class ClipContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ClipListener {
        fun onClipChanged(index: Int, startMs: Long, endMs: Long, fromUser: Boolean)
        fun onSeek(positionMs: Long, fromUser: Boolean)
    }

    /** One stretch of the video in the row, with the file of its thumbnail once captured. */
    class Segment(val index: Int) {
        var thumbnailPath: String? = null
    }

    private val segments = ArrayList<Segment>()
    private val recyclerView = RecyclerView(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val edgePx = 24 * resources.displayMetrics.density
    private var listener: ClipListener? = null
    private var msPerPx = 0f
    private var segmentPx = 0
    private var windowPx = 0f
    private var startMs = 0L
    private var progressMs = 0L
    private var draggingEdge = false

    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (msPerPx <= 0f || e.x > windowPx) return false
            listener?.onSeek(startMs + (e.x * msPerPx).toLong(), true)
            return true
        }
    })

    init {
        setWillNotDraw(false)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = ThumbnailAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx == 0 || msPerPx <= 0f) return
                val (position, _, offsetPx) = recyclerView.getScollXDistance()
                startMs = (offsetPx * msPerPx).toLong()
                notifyClip(position)
            }
        })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setClipListener(listener: ClipListener) {
        this.listener = listener
    }

    fun setSegmentCount(count: Int) {
        segments.clear()
        repeat(count) { segments.add(Segment(it)) }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun getSegments(): List<Segment> = segments

    /** Lays the row out for the measured width: the frame covers the first window of the video. */
    fun initSegments(durationMs: Long, count: Int) {
        if (width == 0 || count == 0 || durationMs <= 0) return
        msPerPx = minOf(durationMs, VideoConfig.maxSelection) / width.toFloat()
        segmentPx = ceil(durationMs / count / msPerPx).toInt()
        windowPx = width.toFloat()
        recyclerView.adapter?.notifyDataSetChanged()
        invalidate()
    }

    fun updateThumbnail(index: Int, path: String) {
        if (index !in segments.indices) return
        segments[index].thumbnailPath = path
        recyclerView.adapter?.notifyItemChanged(index)
    }

    /** Moves the playing line; positions are ignored until lastSeekTime, while a seek settles. */
    fun setProgress(positionMs: Long, lastSeekTime: Long) {
        if (System.currentTimeMillis() < lastSeekTime) return
        progressMs = positionMs
        invalidate()
    }

    private fun notifyClip(position: Int) {
        listener?.onClipChanged(position, startMs, startMs + (windowPx * msPerPx).toLong(), true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        taps.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            draggingEdge = msPerPx > 0f && kotlin.math.abs(ev.x - windowPx) < edgePx
        }
        return draggingEdge || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!draggingEdge) return super.onTouchEvent(event)
        windowPx = event.x.coerceIn(minOf(VideoConfig.minSelection / msPerPx, width.toFloat()), width.toFloat())
        invalidate()
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            draggingEdge = false
            notifyClip((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (msPerPx <= 0f) return
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#99000000")
        canvas.drawRect(windowPx, 0f, width.toFloat(), height.toFloat(), paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        paint.color = Color.WHITE
        canvas.drawRect(2f, 2f, windowPx - 2f, height - 2f, paint)
        val x = (progressMs - startMs) / msPerPx
        if (x in 0f..windowPx) canvas.drawLine(x, 0f, x, height.toFloat(), paint)
    }

    private inner class ThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setBackgroundColor(Color.DKGRAY)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            image.layoutParams = RecyclerView.LayoutParams(segmentPx, ViewGroup.LayoutParams.MATCH_PARENT)
            image.setImageBitmap(segments[position].thumbnailPath?.let { BitmapFactory.decodeFile(it) })
        }

        override fun getItemCount() = segments.size
    }
}
