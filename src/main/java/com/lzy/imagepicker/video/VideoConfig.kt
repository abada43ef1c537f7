/*
 * Constants shared by video trimming and frame extraction; only msgUpdate can change.
 */
package com.lzy.imagepicker.video

class VideoConfig {
    companion object VideoConfigCompanion {
        val defaultFrameCount = 10
        val minSelection: Int= 1000//最小截取时间
        val maxSelection: Long = 5000//最大截取时间
        val maxFrameIntervalMs = 1000
        var msgUpdate = 1
    }
}
