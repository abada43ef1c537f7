/*
 * What DeviceCameraPlugin passes on to the open camera page: the watch's shutter and stop commands
 * and the app's lifecycle changes.
 */
package app.buildinfo

import com.example.device_camera.pigeon_generate.api_camera.ApiAppStateType

interface CameraEventListener {
    fun onTakePicture()

    fun onStopTakePicture()

    fun onAppStateChanged(state: ApiAppStateType)
}
