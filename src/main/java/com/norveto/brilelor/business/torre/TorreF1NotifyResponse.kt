/*
 * Receives notifications on the first Torre characteristic. It turns each payload into a string
 * with ByteUtil and hands it to the device helper's analyticalData, along with currentDevice and
 * characterUUID1.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.util.ByteUtil
import java.util.UUID

class TorreF1NotifyResponse(private val device: TorreDelegate) : BleNotifyResponse {

    override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
        val strValue = ByteUtil.byteToString(value)
        Logger.d("targetF1 onNotify1  mac = ${device.currentDevice!!.deviceMac} value = $strValue")
        // The device's stored characterUUID1 names the source, not the callback's character
        // argument, so it must be set before notifications arrive; service and character go
        // unused.
        device.protocalTorreDeviceHelper!!.analyticalData(
            strValue,
            device.currentDevice,
            device.characterUUID1!!
        )
    }

    override fun onResponse(code: Int) {
        IntLogger.logInt("targetF1 onResponse  code = ", code)
    }
}
