/*
 * Handles the read of the calculation version characteristic. The bytes become a string,
 * hexStringToString converts it to text, and the result is stored as
 * currentDevice.calculateVersion.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.dorre.DebugLogHelper
import com.norveto.brilelor.util.ByteUtil

class TorreCalcVersionReadResponse(private val device: TorreDelegate) : BleReadResponse {
    override fun onResponse(code: Int, data: ByteArray?) {
        // A read that completes after currentDevice is cleared is dropped, and the result code is
        // never checked.
        if (device.currentDevice != null) {
            val dataStrValue = ByteUtil.byteToString(data)
            Logger.d("计算版本号 = $dataStrValue")
            val calculateVersion = ByteUtil.hexStringToString(dataStrValue)
            DebugLogHelper.logDebug("计算版本号Str = ", calculateVersion)
            device.currentDevice!!.calculateVersion = calculateVersion
        }
    }
}
