/*
 * The camera page presenter's side of CameraEventListener: the watch's shutter reaches onTakePhoto
 * and its stop reaches onCameraPreviewStop.
 */
package com.example.device_camera

import app.buildinfo.CameraEventListener

interface DeviceNotifyListener : CameraEventListener {
    fun onTakePhoto()

    fun onCameraPreviewStart()

    fun onCameraPreviewStop()

    override fun onTakePicture() = onTakePhoto()

    override fun onStopTakePicture() = onCameraPreviewStop()
}
