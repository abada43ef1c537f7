/*
 * Reads the battery level characteristic: the bytes become a hex string, which ByteUtil.hexToTen
 * turns into a number. Values 1 to 100 are stored as devicePower and reported as they are. Any
 * other value leaves devicePower unchanged and is reported as -1.
 */
package com.norveto.brilelor.business.torre

import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.util.ByteUtil

/**
 * 读取设备电量回调
 */
internal class TorreBatteryReadResponse(
    private val device: TorreDelegate,
    private val modeChangeListener: PPTorreDeviceModeChangeInterface?
) : BleReadResponse {
    override fun onResponse(code: Int, data: ByteArray?) {
        if (device.currentDevice != null) {
            val batteryHexValue = ByteUtil.byteToString(data)
            val batteryPower = ByteUtil.hexToTen(batteryHexValue)
            // For example, 0 or 101 fails this range, so the listener receives -1; 100 passes and
            // the listener receives 100.
            val batteryCanUse = batteryPower in 1..100
            if (batteryCanUse) {
                Logger.d("batteryRead 电量 hex=$batteryHexValue batteryPower:$batteryPower")
                device.currentDevice!!.devicePower = batteryPower
                // With no listener, a valid read still updates devicePower before returning.
                if (modeChangeListener == null) {
                    return
                }
            } else {
                Logger.e("batteryRead read 电量 异常 hex=$batteryHexValue")
                if (modeChangeListener == null) {
                    return
                }
            }
            modeChangeListener.readDevicePower(if (batteryCanUse) batteryPower else -1)
        }
    }
}
