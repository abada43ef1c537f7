/*
 * Estimates a horizontal RecyclerView's scroll offset, assuming every item is as wide as the first
 * visible one.
 */
package com.example.video.dial.video_dial.video

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 获取RecyclerView的滚动的偏移量
 */
fun RecyclerView.getScollXDistance(): Triple<Int,Int,Int> {
    val layoutManager = this.layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    layoutManager.findViewByPosition(position)?.let {
        val itemWidth = it.width
        // Returns the position, the pixels of that item hidden past the left edge, and the total
        // offset; for example, position 3, width 100 and left -40 give (3, 40, 340).
        return Triple(position,-it.left, position*itemWidth - it.left)
    }
    return Triple(position,0,0)
}
