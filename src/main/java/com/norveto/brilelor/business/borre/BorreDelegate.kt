/*
 * Adapts the Torre scale delegate to Borre-protocol scales. It installs the Borre device helper,
 * subscribes to the F1, F2 and F3 characteristics and hands each notification to that helper for
 * parsing. For user-info, weight-history and light commands it picks the command and payload by
 * the device's protocol type. The shared base state (currentDevice, mBleClient, userModel,
 * syncUserModel, serverUUID and the characteristic UUIDs) is filled in by the target callbacks
 * before any send. On F2, the subscription response starts either the auth handshake or the MTU
 * request, and MTU is requested only after auth succeeds.
 */
package com.norveto.brilelor.business.borre

import auth.TorreAuthCallback
import auth.TorreAuthManager
import auth.TorreAuthRequestHelper
import auth.TorreAuthState
import auth.TorreCommandSet
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.BrileLorDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A
import com.dornenex.ppbase.BrileLorDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_B
import com.dornenex.ppbase.BrileLorDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_C
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.BrileLorSendState
import java.util.UUID

/**
 * One shared instance. Its init block installs ProtocalBorreDeviceHelper, so the helper is in
 * place before any notification can be parsed.
 */
class BorreDelegate : TorreDelegate() {

    companion object {
        // Create the instance lazily
        private val instance: BorreDelegate by lazy { BorreDelegate() }

        /**
         * The return type is TorreDelegate, so Borre-only members such as getRGBMode or
         * syncUserSevenWeightStart need a cast to BorreDelegate.
         */
        fun getInstanceBorre(): TorreDelegate {
            return instance
        }
    }

    init {
        Logger.e("liyp_ BorreDelegate")
        initDeviceHelper()
    }

    override fun initDeviceHelper() {
        Logger.e("liyp_ initDeviceHelper")
        // borre 所有设备
        setProtocalTorreDeviceHelper(ProtocalBorreDeviceHelper.getInstance())
    }

    /**
     * The listener is registered on the helper before the request goes out on F1, so the helper
     * can hand the parsed light mode back through it.
     */
    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        Logger.d("Borre getRGBMode")
        getProtocalTorreDeviceHelper()?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToF1("450100")
    }

    /**
     * Accepts RRGGBB or AARRGGBB with an optional leading '#'. For example, "#80FF8000" becomes
     * "80FF8000", drops its alpha to "FF8000", and returns [255, 128, 0]. Any other length, such
     * as "#F80", returns null. Non-hex characters make toInt(16) throw NumberFormatException.
     */
    fun hexToRgb(hexColor: String): IntArray? {
        val color = hexColor.replace("#", "") // 移除可能的 '#' 符号
        val adjustedColor = if (color.length == 8) { // 检查是否包含透明度
            color.substring(2) // 如果包含透明度，裁剪掉前两个字符
        } else {
            color
        }

        return if (adjustedColor.length == 6) { // 确保颜色字符串长度正确
            intArrayOf(
                adjustedColor.substring(0, 2).toInt(16), // Red
                adjustedColor.substring(2, 4).toInt(16), // Green
                adjustedColor.substring(4, 6).toInt(16)  // Blue
            )
        } else {
            null // 颜色字符串长度不正确时返回 null
        }
    }

    /**
     * Passed to BorreHelper only for Borre_C weight-history payloads. This class reads it but
     * never assigns it, so it stays 0 unless set from outside.
     */
    var commandTemp = 0

    override fun setRGB(
        defaultColor: String,
        againColor: String,
        lossColor: String,
        lightEnable: Int,
        lightMode: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        getProtocalTorreDeviceHelper()?.setTorreDeviceModeChangeInterface(modeChangeInterface)

        // Only the value 1 turns a flag on. Any other integer encodes as "00".
        val isWeightMode = if (lightEnable == 1) "01" else "00"
        val isMeasureMode = if (lightMode == 1) "01" else "00"
        // A color that hexToRgb rejects falls back to white (FF, FF, FF) instead of aborting the
        // command. The two colors below do the same.
        val (defaultRed, defaultGreen, defaultBlue) = hexToRgb(defaultColor).let { rgb ->
            if (rgb != null) Triple(
                rgb[0], rgb[1], rgb[2]
            ) else Triple(0xFF, 0xFF, 0xFF)
        }

        val (againRed, againGreen, againBlue) = hexToRgb(againColor).let { rgb ->
            if (rgb != null) Triple(
                rgb[0], rgb[1], rgb[2]
            ) else Triple(0xFF, 0xFF, 0xFF)
        }

        val (lossRed, lossGreen, lossBlue) = hexToRgb(lossColor).let { rgb ->
            if (rgb != null) Triple(
                rgb[0], rgb[1], rgb[2]
            ) else Triple(0xFF, 0xFF, 0xFF)
        }
        // The result is a fixed prefix, two flag bytes, then three RGB triples in the order
        // default, again, loss. For example, lightEnable 1, lightMode 0, "#FF0000", "00FF00" and
        // an invalid loss color give "390B0100FF000000FF00FFFFFF".
        val dataStr = StringBuilder("390B").apply {
            append(isWeightMode)
            append(isMeasureMode)
            append(String.format("%02X%02X%02X", defaultRed, defaultGreen, defaultBlue))
            append(String.format("%02X%02X%02X", againRed, againGreen, againBlue))
            append(String.format("%02X%02X%02X", lossRed, lossGreen, lossBlue))
        }.toString()
        sendDataToF1(dataStr)
    }

    /**
     * Uses the model stored by syncUserInfoStart, else the base userModel. If both are null, the
     * hex is empty. Borre_A and Borre_B share one payload format, and every non-Borre type uses
     * the CF608 format.
     */
    override fun syncUserInfo() {
        val userModel1 = syncUserModel ?: userModel
        val deviceType = currentDevice?.deviceProtocolType
        val hexStr = when (deviceType) {
            PPDeviceProtocolTypeBorre_A,
            PPDeviceProtocolTypeBorre_B->{
                if (userModel1 != null) BorreHelper.getSyncUserInfoBorreAHex(userModel1) else ""
            }


            PPDeviceProtocolTypeBorre_C -> {
                if (userModel1 != null) BorreHelper.getSyncUserInfoBorreCHex(userModel1) else ""
            }

            else -> {
                if (userModel1 != null) BorreHelper.getSyncUserInfoCF608Hex(userModel1) else ""

            }
        }
        // The hex is split into chunks that fit the MTU. The fallback of 20 applies when there is
        // no current device.
        val mtu = currentDevice?.mtu ?: 20
        val userIndoArray = ByteUtil.subAccordToMTU(hexStr, mtu)
        sendDataToF2List(
            userIndoArray
        ) { state ->
            if (state == BrileLorSendState.PP_SEND_SUCCESS) {
                Logger.d("Borre syncUserInfo 用户信息发送结束")
                setUserInfoEnd()
            }
        }
    }

    /**
     * Must precede syncUserInfo, which reads the syncUserModel stored here. For devices whose
     * calculate type passes isCalcute8, athlete mode is cleared on the caller's own model object.
     */
    override fun syncUserInfoStart(userModel: PPUserModel) {
        Logger.d("Borre syncUserInfo 开始同步用户信息")
        currentDevice?.run {
            if (BrileLorHelper.isCalcute8(deviceCalcuteType?.type)) {
                userModel.isAthleteMode = false
            }
        }
        syncUserModel = userModel
        // The start command is shared in pairs: Borre_A and Borre_B send one value, Borre_C and
        // all other types send the other. The initial value matches the A/B case.
        var dataStr = "0503019300"
        when (currentDevice?.deviceProtocolType) {
            PPDeviceProtocolTypeBorre_A -> {
                dataStr = "0503019300"
            }

            PPDeviceProtocolTypeBorre_B -> {
                dataStr = "0503019300"
            }

            PPDeviceProtocolTypeBorre_C -> {
                dataStr = "0503018700"
            }

            else -> {
                dataStr = "0503018700"
            }

        }
        sendDataToF2(dataStr)
    }

    /**
     * Follows syncUserSevenWeightStart and uses its stored model, falling back to userModel. Each
     * Borre type has its own BorreHelper encoder, and only Borre_C also receives commandTemp. A
     * null model sends an empty payload.
     */
    override fun syncUserSevenWeightInfoCF608() {
        val userModel1 = syncUserModel ?: userModel
        val deviceType = currentDevice?.deviceProtocolType
        val hexStr = when (deviceType) {
            PPDeviceProtocolTypeBorre_A->{
                if (userModel1 != null) BorreHelper.getSyncUser14WeightInfoHex(userModel1) else ""
            }
            PPDeviceProtocolTypeBorre_B->{
                if (userModel1 != null) BorreHelper.getSyncUser16WeightInfoHex(userModel1) else ""
            }
            PPDeviceProtocolTypeBorre_C -> {
                if (userModel1 != null) BorreHelper.getSyncUserWeightInfoBorreCHex(userModel1,commandTemp) else ""
            }
            else -> {
                if (userModel1 != null) BorreHelper.getSyncUserSevenWeightInfoHex(userModel1) else ""

            }
        }

        val mtu = currentDevice?.mtu ?: 20
        val userIndoArray = ByteUtil.subAccordToMTU(hexStr, mtu)
        sendDataToF2List(
            userIndoArray
        ) { state ->
            if (state == BrileLorSendState.PP_SEND_SUCCESS) {
                Logger.d("Borre syncUserSevenWeightInfo 用户7天体重信息发送结束")
                // The end step runs only after the whole chunk list reports success.
                setUserSevenWeighInfoEnd()
            }
        }
    }

    /**
     * Stores the model even when it is null, in which case the payload step falls back to
     * userModel. Each of the four protocol cases sends a distinct start command on F2.
     */
    fun syncUserSevenWeightStart(model: PPUserModel?) {
        syncUserModel = model
        Logger.d("Borre syncUserSevenWeightStart 开始同步用户14天体重信息 " + model?.userName + " " + model?.userID)
        val dataStr = when(currentDevice?.getDeviceProtocolType()){
            PPDeviceProtocolTypeBorre_A->{
                "0A0301EB00"
            }
            PPDeviceProtocolTypeBorre_B->{
                "0A0301F700"
            }
            PPDeviceProtocolTypeBorre_C->{
                "0A0301B300"
            }
            else->{
                "0A0301C100"
            }
        }
        sendDataToF2(dataStr)
    }

    /**
     * Device-info characteristics are ignored for Borre devices.
     */
    override fun targetDeviceInfo(uuid: UUID?, list: MutableList<BleGattCharacter?>?) {
    }

    /**
     * Needs both a device and a client, otherwise it returns without subscribing. serverUUID is
     * shared with targetF2 and targetF3, so whichever target runs last leaves its value there.
     */
    override fun targetF1(uuid: UUID?, characterUUID: UUID?, properties: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF1 mBleClient is null")
            return
        }
        serverUUID = uuid
        this.characterUUID1 = characterUUID
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            this.characterUUID1,
            object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF1 onResponse  code = " + code)
                }

                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    val valueStr = ByteUtil.byteToString(value)
                    Logger.d(
                        "Borre targetF1 onNotify1  mac = " + currentDevice?.deviceMac + " value = " + valueStr
                    )
                    // F1 notifications go to the helper as a hex string, tagged with
                    // characterUUID1 so the helper knows which channel they came from.
                    ProtocalBorreDeviceHelper.getInstance()
                        .analyticalData(valueStr, currentDevice, characterUUID1!!)
                }
            })


        // A one-time read of F1. The result code is ignored, and the bytes are turned into a hex
        // string, then decoded back to text and stored as the device's calculateVersion.
        mBleClient?.read(
            currentDevice?.deviceMac,
            serverUUID,
            this.characterUUID1,
            { code: Int, data: ByteArray? ->
                if (currentDevice != null) {
                    val value = ByteUtil.byteToString(data)
                    Logger.d("Borre 计算版本号 = $value")
                    val calculateVersion = ByteUtil.hexStringToString(value)
                    Logger.d("Borre 计算版本号Str = $calculateVersion")
                    currentDevice?.calculateVersion = calculateVersion
                }
            })
    }

    override fun targetF2(uuid: UUID?, characterUUID: UUID?, properties: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF2 mBleClient is null")
            return
        }
        serverUUID = uuid
        this.characterUUID2 = characterUUID
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            this.characterUUID2,
            object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF2 onResponse  code = " + code)
                    // Runs once the F2 subscription is acknowledged, because auth commands and the
                    // MTU request both need F2 notifications to receive replies. With needAuth the
                    // handshake runs first, and onAuthListenerBorre requests MTU when it succeeds.
                    // Otherwise MTU is requested at once.
                    val isAuth = currentDevice?.needAuth==true
                    if (isAuth) { //开启鉴权机制
                        TorreAuthManager.getInstance().onAuthListener = onAuthListenerBorre
                        Logger.d("开始鉴权")
                        // The auth state is tied to this device's MAC before requestAuth and the
                        // start commands, so replies are matched to this device.
                        TorreAuthState.deviceInfo.mac = currentDevice?.deviceMac
                        TorreAuthRequestHelper.requestAuth()
                        sendDataToF2List(TorreCommandSet.commands.authKeyCommand, null)
                    } else {
                        Logger.d("Borre requestMtu 开始请求mtu")
                        val mBleClient1 = mBleClient
                        if (mBleClient1 != null) {
                            mBleClient1.requestMtu(
                                currentDevice?.deviceMac,
                                TorreConfig.normalMtuLen,
                                mtuResponse
                            )
                        }
                    }
                }

                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    // Every F2 packet, auth packets included, refreshes the last-traffic timestamp
                    // before routing.
                    TorreConfig.lastSendOrReceiveDataTime = System.currentTimeMillis()
                    // auth packets are routed to the auth manager
                    when (value[0].toInt() and 0xFF) {
                        0xC1, 0xC3, 0xC5 -> {
                            TorreAuthManager.getInstance().handleAuthResponse(value)
                            return
                        }

                        else -> {}
                    }
                    // A packet matches when bits 0, 1 and 3 of its first byte are all set. For
                    // example, 0x0B and 0x0F match while 0x0A does not. Matching packets go to the
                    // DFU parser as raw bytes, and all others as a hex string.
                    if (value[0]
                            .toInt() and 0x0B == 0x0B
                    ) { //DFU数据传输ACK[设备 ->APP]
                        Logger.d("Borre targetF2 onNotify2  mac = " + currentDevice?.deviceMac + " DFU数据传输ACK[设备 ->APP]")
                        ProtocalBorreDeviceHelper.getInstance().analyticalDFUData(value, currentDevice, characterUUID2)
                    } else {
                        val valueStr = ByteUtil.byteToString(value)
                        ProtocalBorreDeviceHelper.getInstance()
                            .analyticalData(valueStr, currentDevice, characterUUID2!!)
                    }
                }
            })
    }

    override fun targetF3(uuid: UUID?, characterUUID: UUID?, properties: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF3 mBleClient is null")
            return
        }
        serverUUID = uuid
        this.characterUUID3 = characterUUID
        // The shared body model is reset to zero weight and impedance, in kilograms, for the
        // current user, before F3 data starts arriving to fill it.
        val bodyBaseModel = PPBodyBaseModel()
        bodyBaseModel.deviceModel = currentDevice
        bodyBaseModel.userModel = userModel
        bodyBaseModel.impedance = 0
        bodyBaseModel.ppImpedance100EnCode = 0
        bodyBaseModel.weight = 0
        bodyBaseModel.unit = PPUnitType.Unit_KG
        setBodyBaseModel(bodyBaseModel)
        // properties is passed through, so notifyOrIndicate can choose how to subscribe based on
        // what the characteristic supports.
        notifyOrIndicate(
            currentDevice?.deviceMac,
            serverUUID,
            this.characterUUID3,
            properties,
            object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF3 onResponse  code = " + code)
                }

                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    Logger.d(
                        "Borre targetF3 onNotify  mac = " + currentDevice?.deviceMac + " value = " + ByteUtil.byteToString(
                            value
                        )
                    )
                    val valueStr = ByteUtil.byteToString(value)
                    ProtocalBorreDeviceHelper.getInstance()
                        .analyticalData(valueStr, currentDevice, characterUUID3!!)
                }
            })
    }

    /**
     * Set as the auth manager's callback in targetF2 before the handshake starts. The token step
     * sends its commands on F2, and a successful result leads to the same MTU request as the
     * no-auth path. A failed result calls authFailed, and key results are ignored.
     */
    val onAuthListenerBorre: TorreAuthCallback = object : TorreAuthCallback {
        override fun startAuthToken() {
            sendDataToF2List(TorreCommandSet.commands.authTokenCommand, null)
        }

        override fun onAuthResult(success: Boolean) {
            if (success) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                val mBleClient1 = mBleClient
                if (mBleClient1 != null) {
                    mBleClient1.requestMtu(
                        currentDevice?.deviceMac, TorreConfig.normalMtuLen, mtuResponse
                    )
                }
            } else {
                authFailed()
            }
        }

        override fun onAuthKeyResult(success: Boolean) {
        }
    }
}
