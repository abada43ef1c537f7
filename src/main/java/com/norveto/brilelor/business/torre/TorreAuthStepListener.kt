/*
 * Reacts to the steps of the authentication exchange. A successful key result or final auth result
 * requests the MTU with TorreConfig.normalMtuLen through device.mtuResponse, the same call the
 * no-auth path makes. Any failure calls device.authFailed. startAuthToken queues the token command
 * on F2 through sendDataToF2List.
 */
package com.norveto.brilelor.business.torre

import auth.TorreAuthCallback
import auth.TorreCommandSet
import com.dornenex.ppbase.util.Logger

class TorreAuthStepListener(private val device: TorreDelegate) : TorreAuthCallback {

    override fun onAuthKeyResult(success: Boolean) {
        if (success) {
            Logger.d("鉴权成功")
            Logger.d("requestMtu 开始请求mtu")
            device.mBleClient!!.requestMtu(
                device.currentDevice!!.deviceMac,
                TorreConfig.normalMtuLen,
                device.mtuResponse
            )
        } else {
            device.authFailed()
        }
    }

    override fun onAuthResult(success: Boolean) {
        if (success) {
            Logger.d("鉴权成功")
            Logger.d("requestMtu 开始请求mtu")
            device.mBleClient!!.requestMtu(
                device.currentDevice!!.deviceMac,
                TorreConfig.normalMtuLen,
                device.mtuResponse
            )
        } else {
            device.authFailed()
        }
    }

    override fun startAuthToken() {
        device.sendDataToF2List(
            TorreCommandSet.commands.authTokenCommand,
            null
        )
    }
}
