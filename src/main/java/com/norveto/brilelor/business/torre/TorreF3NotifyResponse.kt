/*
 * Receives notifications on the third characteristic. It logs each payload with the device MAC and
 * forwards the payload string to analyticalData, tagged with characterUUID3.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.util.ByteUtil
import java.util.UUID

class TorreF3NotifyResponse(private val device: TorreDelegate) : BleNotifyResponse {
    override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
        Logger.d("targetF3 onNotify  mac = ${device.currentDevice!!.deviceMac} value = ${ByteUtil.byteToString(value)}")
        val strValue = ByteUtil.byteToString(value)
        // As on F1, the stored characterUUID3 identifies the source and must be non-null; the
        // callback's service and character arguments go unused.
        device.protocalTorreDeviceHelper!!.analyticalData(
            strValue,
            device.currentDevice,
            device.characterUUID3!!
        )
    }

    override fun onResponse(code: Int) {
        IntLogger.logInt("targetF3 onResponse  code = ", code)
    }
}
