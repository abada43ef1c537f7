/*
 * Holds shared preview flags and stops the SFPreviewVideoManager preview, either at once on the
 * caller's thread or by polling its status on a background coroutine. CameraPreviewPresenter sets
 * the start flag in init and clears it in detachView.
 */
package com.example.device_camera.camera

import android.util.Log
import com.lordanix.watchfacesdk.manager.SFPreviewVideoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CameraController {

    private var mStartPreview = false
    private var mInPreview = false

    fun setStartStatus(value: Boolean) {
        mStartPreview = value
    }

    fun setInPreview(value: Boolean) {
        mInPreview = value
    }

    fun getStartStatus(): Boolean {
        return mStartPreview
    }

    fun getInPreview(): Boolean {
        return mInPreview
    }

    //background execute to stop
    fun triggerStopCameraPreview(needCheck: Boolean) {
        if (!needCheck) {
            SFPreviewVideoManager.getInstance().stop()
        } else {
            // Each call launches a new coroutine that nothing keeps hold of, so repeated calls
            // poll side by side.
            CoroutineScope(Dispatchers.Default).launch {
                // Poll the preview status until it can be stopped or is no longer running
                while (true) {
                    // Only this status leads to stop(), which is switched onto the main dispatcher
                    // before the loop exits.
                    if(SFPreviewVideoManager.getInstance().status == 2){
                        Log.d("CameraController", "triggerStopCameraPreview success")
                        withContext(Dispatchers.Main) {
                            SFPreviewVideoManager.getInstance().stop()
                        }

                        break
                    }
                    Log.d("CameraController", "triggerStopCameraPreview...")
                    // Status 0 ends polling without calling stop; any other value is checked again
                    // every 500 ms, with no upper limit.
                    if (SFPreviewVideoManager.getInstance().status == 0) {
                        break
                    }

                    delay(500)
                }
            }
        }
    }


}
