/*
 * Finishes closing the connection once indications are switched off. Whatever the result code, it
 * refreshes the cache, then disconnects, then clears pending requests for the current device MAC.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleUnnotifyResponse
import com.dornenex.ppbase.util.Logger

class TorreCloseIndicateUnnotifyResponse(private val device: TorreDelegate) : BleUnnotifyResponse {
    override fun onResponse(code: Int) {
        Logger.d("closeGatt unindicate uuid: ${device.characterUUID3} code = $code")
        device.mBleClient!!.refreshCache(device.currentDevice!!.deviceMac)
        device.mBleClient!!.disconnect(device.currentDevice!!.deviceMac)
        device.mBleClient!!.clearRequest(device.currentDevice!!.deviceMac, 0)
    }
}
