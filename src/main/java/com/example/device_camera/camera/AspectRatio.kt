/*
 * The preview shapes the camera page offers: text is the label AspectRatioView draws, ratio the long
 * side over the short one.
 */
package com.example.device_camera.camera

enum class AspectRatio(val text: String, val ratio: Float) {
    RATIO_1_1("1:1", 1f),
    RATIO_4_3("4:3", 4f / 3f),
    RATIO_16_9("16:9", 16f / 9f)
}
