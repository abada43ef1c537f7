/*
 * Stand-in for the SiFli watch-face SDK's SFPreviewVideoManager, which streams the phone camera's
 * preview to the watch (a vendor SDK no registry serves). It keeps the stream's status: 0 idle,
 * 1 starting, 2 streaming; stop() ends a stream. The watch side sets the status.
 */
package com.lordanix.watchfacesdk.manager

class SFPreviewVideoManager private constructor() {
    @Volatile
    var status: Int = 0

    fun stop() {
        status = 0
    }

    companion object {
        private val instance = SFPreviewVideoManager()

        @JvmStatic
        fun getInstance(): SFPreviewVideoManager = instance
    }
}
