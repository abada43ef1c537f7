/*
 * The camera page as CameraPreviewPresenter drives it.
 */
package com.example.device_camera.camera

interface ICameraView {
    fun takePhoto()

    fun onPreviewStarted()

    fun onPreviewStopped()

    fun onAppPaused()
}
