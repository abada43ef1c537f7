/*
 * Connects the Forre scale's three BLE characteristics, handing every notification to the shared
 * ProtocalForreDeviceHelper together with the characteristic it came from. F1 is a pass-through
 * channel that is also read once for the calculation version. F2 carries commands and DFU traffic,
 * and F3 carries weighing data. Once F2 notifications are enabled, the delegate either runs
 * authentication or goes straight to the MTU request. Every target method needs currentDevice and
 * mBleClient set first, and serverUUID is overwritten by whichever target ran last.
 */
package com.norveto.brilelor.business.forre

import auth.TorreAuthCallback
import auth.TorreAuthManager
import auth.TorreAuthRequestHelper
import auth.TorreAuthState
import auth.TorreCommandSet
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.util.ByteUtil
import java.util.UUID

class ForreDelegate : TorreDelegate() {

    /**
     * Points protocalTorreDeviceHelper at the Forre helper at construction, so later parsing never
     * goes through the base Torre helper.
     */
    init {
        Logger.e("liyp_ ForreDelegate")
        initDeviceHelper()
    }

    companion object {

        /**
         * A single lazily created instance is shared process-wide. getInstanceForre returns it
         * typed as TorreDelegate, which is why ForreDeviceManager casts it back.
         */
        private val instance: ForreDelegate by lazy { ForreDelegate() }

        fun getInstanceForre(): TorreDelegate {
            return instance
        }

    }

    /**
     * Subscribes to F1 notifications and then reads the same characteristic once; both use the
     * service and characteristic stored here.
     */
    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Forre targetF1 currentDevice is null")
        } else if (mBleClient == null) {
            Logger.e("Forre targetF1 mBleClient is null")
        } else {
            this.serverUUID = service
            characterUUID1 = character

            //F1透传通道
            mBleClient?.notify(currentDevice?.deviceMac, this.serverUUID, this.characterUUID1, object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    val msg: String = ByteUtil.byteToString(value)
                    Logger.d("Forre targetF1 onNotify1  mac = " + currentDevice?.deviceMac + " value = " + msg)
                    // Passing characterUUID1 lets the helper tell which channel the frame arrived
                    // on.
                    ProtocalForreDeviceHelper.getInstance().analyticalData(msg, currentDevice, characterUUID1!!)
                }

                override fun onResponse(code: Int) {
                    IntLogger.logInt("Forre targetF1 onResponse  code = ", code)
                }
            })

            //读计算版本号
            mBleClient?.read(
                currentDevice?.deviceMac,
                this.serverUUID,
                this.characterUUID1) {_ , value ->
                currentDevice?.let {
                    val msg = ByteUtil.byteToString(value)
                    Logger.d("Forre 计算版本号 = $msg")
                    val msgString = ByteUtil.hexStringToString(msg)
                    Logger.d("Forre 计算版本号Str = $msgString")
                    currentDevice?.calculateVersion = msgString
                }
            }
        }
    }

    /**
     * data通道
     */
    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Forre targetF2 currentDevice is null")
        } else if (mBleClient == null) {
            Logger.e("Forre targetF2 mBleClient is null")
        } else {
            this.serverUUID = service
            this.characterUUID2 = character

            //F2通道
            mBleClient?.notify(currentDevice?.deviceMac, serverUUID, characterUUID2, object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    // Every F2 frame, DFU or not, counts as activity for the DFU no-response
                    // timeout.
                    TorreConfig.lastSendOrReceiveDataTime = System.currentTimeMillis() //刷新DFU更新无响应事件
                    // Authorisation answers (C1, C3, C5) go to the auth manager.
                    if ((value[0].toInt() and 0xFF) in intArrayOf(0xC1, 0xC3, 0xC5)) {
                        TorreAuthManager.getInstance().handleAuthResponse(value)
                        return
                    }
                    // True only when bits 0, 1 and 3 of the first byte are all set. For example
                    // 0x0B or 0x0F pass, while 0x0A fails because 0x0A and 0x0B gives 0x0A. DFU
                    // frames go to the helper as raw bytes, and all others go as a hex string.
                    if ((value[0].toInt() and 0xB) == 0xB) { //DFU升级
                        Logger.d("Forre targetF2 onNotify2  mac = ${currentDevice?.deviceMac} DFU数据传输ACK[设备 ->APP]")
                        ProtocalForreDeviceHelper.getInstance().analyticalDFUData(value, currentDevice, characterUUID2)
                    } else {
                        val msg = ByteUtil.byteToString(value)
                        ProtocalForreDeviceHelper.getInstance().analyticalData(msg, currentDevice, characterUUID2!!)
                    }
                }

                override fun onResponse(code: Int) {
                    IntLogger.logInt("Forre targetF2 onResponse  code = ", code)
                    // Runs when the F2 subscription completes. A device with needAuth null is
                    // treated as needing no authentication.
                    val needAuth: Boolean = currentDevice?.needAuth?: false //是否需要鉴权
                    if (needAuth) {
                        //开始鉴权
                        TorreAuthManager.getInstance().onAuthListener = onAuthListenerForre
                        Logger.d("开始鉴权")
                        TorreAuthState.deviceInfo.mac = currentDevice?.deviceMac
                        TorreAuthRequestHelper.requestAuth()
                        sendDataToF2List(TorreCommandSet.commands.authKeyCommand, null)
                    } else {
                        Logger.d("Forre requestMtu 开始请求mtu")
                        mBleClient?.requestMtu(currentDevice?.deviceMac, TorreConfig.normalMtuLen, mtuResponse)
                    }
                }
            })
        }
    }

    /**
     * 称重数据通道
     */
    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        // Each missing prerequisite is logged by its own elvis branch instead of aborting
        // silently.
        currentDevice?.let {
            mBleClient?.let { bleClient ->
                this.serverUUID = service
                this.characterUUID3 = character

                //重置实体
                val model = PPBodyBaseModel()
                model.deviceModel = currentDevice
                model.userModel = userModel
                model.impedance = 0L
                model.ppImpedance100EnCode = 0L
                model.weight = 0
                model.unit = PPUnitType.Unit_KG
                bodyBaseModel = model

                //F3通道
                notifyOrIndicate(currentDevice?.deviceMac, this.serverUUID, this.characterUUID3, property, object : BleNotifyResponse {
                    override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                        Logger.d("Forre targetF3 onNotify  mac = ${currentDevice?.deviceMac} " + "value = ${ByteUtil.byteToString(value)}")
                        val msg = ByteUtil.byteToString(value)
                        ProtocalForreDeviceHelper.getInstance().analyticalData(msg, currentDevice, characterUUID3!!)
                    }

                    override fun onResponse(code: Int) {
                        IntLogger.logInt("Forre targetF3 onResponse  code = ", code)
                    }
                })
            } ?: Logger.e("Forre targetF3 mBleClient is null")
        } ?: Logger.e("Forre targetF3 currentDevice is null")
    }

    /**
     * A successful auth leads to the same MTU request as the no-auth path, so both paths meet
     * there. A failure calls authFailed. startAuthToken sends the auth token through the F2 send list,
     * and the key result is ignored.
     */
    val onAuthListenerForre: TorreAuthCallback = object : TorreAuthCallback {
        override fun onAuthResult(success: Boolean) {
            if (success) {
                Logger.d("鉴权成功")
                //鉴权成功
                Logger.d("requestMtu 开始请求mtu")
                mBleClient?.requestMtu(currentDevice?.deviceMac, TorreConfig.normalMtuLen, mtuResponse)
            } else {
                authFailed()
            }
        }

        override fun onAuthKeyResult(success: Boolean) {
        }

        override fun startAuthToken() {
            sendDataToF2List(TorreCommandSet.commands.authTokenCommand, null) //发送auth token
        }
    }

    override fun initDeviceHelper() {
        Logger.e("liyp_ Forre initDeviceHelper")
        protocalTorreDeviceHelper = ProtocalForreDeviceHelper.getInstance()
    }
}
