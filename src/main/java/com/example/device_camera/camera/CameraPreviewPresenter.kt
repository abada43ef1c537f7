/*
 * Passes device camera notifications from DeviceCameraPlugin on to an ICameraView and tracks
 * whether the preview is paused. Calling init registers this presenter as the plugin's listener
 * and marks CameraController as started. Calling detachView releases the sound, clears that flag
 * and drops the view. After that, each mView?. call does nothing.
 */
package com.example.device_camera.camera

import android.media.MediaActionSound
import android.util.Log
import app.buildinfo.DeviceCameraPlugin
import com.example.device_camera.DeviceNotifyListener
import com.example.device_camera.pigeon_generate.api_camera.ApiAppStateType

class CameraPreviewPresenter(private var mView: ICameraView?) : DeviceNotifyListener {

    private val mediaActionSound: MediaActionSound = MediaActionSound()

    /**
     * Set to true by onCameraPreviewStop and to false by onCameraPreviewStart or replyDeviceStart;
     * getPauseStatus reads it.
     */
    private var mPausePreview = false

    private var mShow = true

    fun setShowToast(show: Boolean) {
        mShow = show
    }

    override fun onTakePhoto() {
        mView?.takePhoto()
    }

    override fun onCameraPreviewStart() {
        mPausePreview = false
        mView?.onPreviewStarted()
    }

    override fun onCameraPreviewStop() {
        saveLog("PreviewAndTakeActivity onCameraPreviewStop")
        mPausePreview = true
        mView?.onPreviewStopped()
    }

    override fun onAppStateChanged(state: ApiAppStateType) {
        when(state){
            // RESUMED does nothing; every other state calls onAppPaused.
            ApiAppStateType.RESUMED -> {

            }
            else -> {
                mView?.onAppPaused()
            }
        }
    }

    fun detachView() {
        mediaActionSound.release()
        CameraController.setStartStatus(false)
        mView = null
    }

    fun getPauseStatus(): Boolean {
        return mPausePreview
    }

    fun init() {
        saveLog("CameraPreviewPresenter init")
        CameraController.setStartStatus(true)
        DeviceCameraPlugin.getInstance().setCameraPreviewListener(this)
    }

    /**
     * Has the same effect on the view and flag as onCameraPreviewStart, and also logs.
     */
    fun replyDeviceStart(fromMoreSetting: Boolean) {
        mPausePreview = false
        saveLog("禁止开始")
        Log.d("PreviewAndTakeActivity", "禁止开始")
        mView?.onPreviewStarted()
    }

    fun replyDeviceStop() {
        DeviceCameraPlugin.getInstance().resetCameraState()
    }

    /**
     * A null message is dropped; any other message goes to the plugin log, tagged with the runtime
     * class's simple name.
     */
    fun saveLog(msg: String?) {
        msg?.let {
            DeviceCameraPlugin.getInstance().writeLog(it, "", this.javaClass.simpleName)
        }
    }
}
