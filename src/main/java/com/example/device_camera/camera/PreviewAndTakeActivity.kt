/*
 * The camera page that DeviceCameraPlugin opens: the preview of the phone's back camera (else its
 * first), the flash and aspect-ratio switches, and a shutter pressed by the button or, through
 * CameraPreviewPresenter, by the watch. Each photo is saved to the gallery by ImageHelper with its
 * EXIF orientation, and its thumbnail is shown. The watch's stop and the app going to the
 * background stop the preview stream to the watch; leaving the page on the phone tells Dart, without
 * the stop toast.
 */
package com.example.device_camera.camera

import android.app.Activity
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import app.buildinfo.DeviceCameraPlugin
import app.buildinfo.R
import com.example.device_camera.camera.widget.AspectRatioView
import com.example.device_camera.camera.widget.LightSwitchView
import image.transform.ImageHelper
import kotlin.math.abs

@Suppress("DEPRECATION")
class PreviewAndTakeActivity : Activity(), ICameraView, SurfaceHolder.Callback {
    private lateinit var presenter: CameraPreviewPresenter
    private lateinit var preview: SurfaceView
    private lateinit var thumbnail: ImageView
    private lateinit var lightSwitch: LightSwitchView
    private lateinit var aspectRatioView: AspectRatioView
    private var camera: Camera? = null
    private var cameraId = 0
    private var surfaceReady = false
    private var flashMode = FLashMode.AUTO_MODE
    private var aspectRatio = AspectRatio.RATIO_4_3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_and_take)
        preview = requireViewById(R.id.camera_preview)
        thumbnail = requireViewById(R.id.camera_thumbnail)
        lightSwitch = requireViewById(R.id.camera_flash)
        aspectRatioView = requireViewById(R.id.camera_aspect)
        preview.holder.addCallback(this)
        requireViewById<View>(R.id.camera_take).setOnClickListener { takePhoto() }
        lightSwitch.setListener(object : LightSwitchView.OnFlashSwitchListener {
            override fun onFlashChanged(index: Int) {
                flashMode = FLashMode.AUTO_MODE.getMode(index)
                applyParameters()
            }

            override fun onCountFlashChanged() = aspectRatioView.fold()
        })
        aspectRatioView.setListener(object : AspectRatioView.OnModeCheckedListener {
            override fun onAspectCountChanged() = lightSwitch.fold()

            override fun onAspectChanged(mode: AspectRatio) {
                aspectRatio = mode
                applyParameters()
                preview.requestLayout()
            }
        })
        preview.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val height = (view.width * aspectRatio.ratio).toInt()
            if (view.width > 0 && view.layoutParams.height != height) {
                view.post { view.layoutParams = view.layoutParams.apply { this.height = height } }
            }
        }
        val plugin = DeviceCameraPlugin.getInstance()
        plugin.setMStartCamera(true)
        presenter = CameraPreviewPresenter(this)
        presenter.init()
        presenter.saveLog("camera page for ${plugin.getMacAddress()}, preview control ${plugin.getSupportPreviewControl()}")
    }

    override fun onResume() {
        super.onResume()
        val info = Camera.CameraInfo()
        cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: 0
        camera = Camera.open(cameraId)
        camera?.setDisplayOrientation(if (isFront()) (360 - pictureRotation()) % 360 else pictureRotation())
        applyParameters()
        startPreview()
    }

    override fun onPause() {
        camera?.stopPreview()
        camera?.release()
        camera = null
        super.onPause()
    }

    /** Leaving from the phone: Dart, and so the watch, hears that the phone stopped; no stop toast follows. */
    override fun onBackPressed() {
        DeviceCameraPlugin.getInstance().setMNeedShowToast(false)
        presenter.replyDeviceStop()
        super.onBackPressed()
    }

    override fun onDestroy() {
        stopWatchPreview(true)
        presenter.detachView()
        DeviceCameraPlugin.getInstance().setMStartCamera(false)
        super.onDestroy()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        camera?.stopPreview()
    }

    override fun takePhoto() {
        val camera = camera ?: return
        val rotation = pictureRotation()
        val front = isFront()
        camera.takePicture(null, null) { data, _ ->
            this.camera?.startPreview()
            // ImageHelper does the saving off the main thread and posts the thumbnail back to it.
            Thread {
                ImageHelper().saveImage(this, "IMG_${System.currentTimeMillis()}.jpg", data, rotation, front) {
                    thumbnail.setImageBitmap(it)
                }
            }.start()
        }
    }

    override fun onPreviewStarted() {
        CameraController.setInPreview(true)
    }

    override fun onPreviewStopped() {
        stopWatchPreview(true)
    }

    override fun onAppPaused() {
        stopWatchPreview(false)
    }

    private fun stopWatchPreview(needCheck: Boolean) {
        CameraController.setInPreview(false)
        if (DeviceCameraPlugin.getInstance().getSupportPreviewControl()) {
            CameraController.triggerStopCameraPreview(needCheck)
        }
    }

    private fun startPreview() {
        if (surfaceReady) {
            camera?.setPreviewDisplay(preview.holder)
            camera?.startPreview()
        }
    }

    /** The flash mode and, among the picture sizes of the chosen aspect ratio, the largest. */
    private fun applyParameters() {
        val camera = camera ?: return
        val parameters = camera.parameters
        val mode = when (flashMode) {
            FLashMode.ON_MODE -> Camera.Parameters.FLASH_MODE_ON
            FLashMode.OFF_MODE -> Camera.Parameters.FLASH_MODE_OFF
            FLashMode.AUTO_MODE -> Camera.Parameters.FLASH_MODE_AUTO
        }
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
        }
        parameters.supportedPictureSizes
            ?.filter { abs(it.width.toFloat() / it.height - aspectRatio.ratio) < 0.01f }
            ?.maxByOrNull { it.width * it.height }
            ?.let { parameters.setPictureSize(it.width, it.height) }
        camera.parameters = parameters
    }

    private fun isFront(): Boolean =
        Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }.facing == Camera.CameraInfo.CAMERA_FACING_FRONT

    /** How far a picture is turned clockwise for the display's current rotation. */
    private fun pictureRotation(): Int {
        val info = Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }
        val degrees = windowManager.defaultDisplay.rotation * 90
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (info.orientation + degrees) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }
}
