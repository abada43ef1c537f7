/*
 * Routes every notification on the second characteristic by its first byte: to TorreAuthManager,
 * to the DFU parser or to analyticalData. Once notifications on it are enabled, it starts the
 * session. With needAuth set, it begins authentication and queues authKeyCommand through
 * sendDataToF2List, and the auth callbacks later request the MTU. Without needAuth, it requests
 * the MTU at once.
 */
package com.norveto.brilelor.business.torre

import auth.TorreAuthManager
import auth.TorreAuthRequestHelper
import auth.TorreAuthState
import auth.TorreCommandSet
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.util.ByteUtil
import java.util.UUID

class TorreF2NotifyResponse(private val device: TorreDelegate) : BleNotifyResponse {
    override fun onNotify(service: UUID?, character: UUID?, value: ByteArray) {
        // The shared timestamp is stamped on every notification, before routing, so it tracks all
        // F2 traffic.
        TorreConfig.lastSendOrReceiveDataTime = System.currentTimeMillis()
        // 处理 auth 参数返回
        val b = value[0].toInt()
        // value must hold at least one byte. toInt() keeps the sign, so -63, -61 and -59 match the
        // bytes 0xC1, 0xC3 and 0xC5.
        if (b == -63 || b == -61 || b == -59) {
            // 是auth返回
            TorreAuthManager.getInstance().handleAuthResponse(value);
        } else if (value[0].toInt() and 0x0B == 0x0B) {
            Logger.d("targetF2 onNotify2  mac = ${device.currentDevice!!.deviceMac} DFU数据传输ACK[设备 ->APP]")
            // DFU 升级
            device.protocalTorreDeviceHelper!!.analyticalDFUData(
                value,
                device.currentDevice,
                device.characterUUID2
            )
        } else {
            val strValue = ByteUtil.byteToString(value)
            device.protocalTorreDeviceHelper!!.analyticalData(
                strValue,
                device.currentDevice,
                device.characterUUID2!!
            )
        }
    }

    override fun onResponse(code: Int) {
        IntLogger.logInt("targetF2 onResponse  code = ", code)
        // This runs whatever code is, and currentDevice must be non-null here.
        if (device.currentDevice!!.needAuth) {
            TorreAuthManager.getInstance().onAuthListener = device.onAuthListener
            Logger.d("开始鉴权")
            // The MAC and the auth listener are set first, so they are in place when requestAuth
            // runs.
            TorreAuthState.deviceInfo.mac = device.currentDevice!!.deviceMac
            TorreAuthRequestHelper.requestAuth()
            device.sendDataToF2List(
                TorreCommandSet.commands.authKeyCommand,
                null
            )
        } else {
            Logger.d("requestMtu 开始请求mtu")
            device.mBleClient!!.requestMtu(
                device.currentDevice!!.deviceMac,
                TorreConfig.normalMtuLen,
                device.mtuResponse
            )
        }
    }
}
