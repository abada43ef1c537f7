package com.norveto.brilelor.device.PeripheralApple

import android.text.TextUtils
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.BrileLorDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.BrileLorDefine.PPDeviceFuncType
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.borre.IntLogger
import com.norveto.brilelor.business.borre.TripleLogger
import com.norveto.brilelor.business.dorre.DebugLogHelper
import com.norveto.brilelor.business.ota.OnOTAStateListener
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.BleGattProfileFliterInterface
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.BrileLorSendState
import applog.AppLogWarner
import brilelor.data.ScaleCallbackHub
import parsing.ScaleCallbackHubHolder
import brilelor.data.ScaleDataProcessor
import app.ble.BleProfileDispatcher
import ble.send.AdvSequenceCounter
import ble.send.BleConnection
import sending.DelayedPacketsTask
import sending.DelayedSendTask
import ble.send.ScaleBleManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Besides the base controller behaviour, acts as the filter interface that receives service and
 * characteristic UUIDs from the profile dispatcher.
 */
class PPBlutoothPeripheralAppleController : PPBlutoothPeripheralBaseController(), BleGattProfileFliterInterface {
    /**
     * Write service and characteristic, both null until targetWrite runs; every getBleSendManager
     * call in this class passes this pair.
     */
    var service: UUID? = null
    var character: UUID? = null
    /**
     * Battery service and characteristic, recorded by batteryRead and read again by
     * readDeviceBattery.
     */
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null
    /**
     * Device information service and its characteristics from targetDeviceInfo; readDeviceInfo
     * reads each one and treats the last list entry as the completion marker.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
    /**
     * Receiver of power and device-info results; replaced by getDeviceTime, readDeviceBattery and
     * readDeviceInfo, and read later by the battery notification handler.
     */
    var deviceInfoInterface: PPDeviceInfoInterface? = null

    /**
     * Parsing runs on the executor, off the caller's thread. The payload is forwarded only when a
     * processor instance exists, isValid accepts it and a device model is set; otherwise it is
     * logged or dropped.
     */
    override fun onSearchResponse(data: String?) {
        executorService?.execute(Runnable {

            data?.let {
                val outData: String?
                var deviceModel = deviceModel
                val length=it.length
                // the signed payload starts after a 16 or 12 character header
                if (length>=16+22){
                    outData = it.substring(16)
                    if (ScaleDataProcessor.getInstance() != null && ScaleDataProcessor.isValid(outData)){
                        // return@let only leaves the let block, so with no device model nothing is
                        // dispatched and nothing is logged.
                        deviceModel = this.deviceModel ?: return@let
                        ScaleDataProcessor.getInstance()?.dispatchPrimary(outData, deviceModel) ?: return@let
                    }else{
                        Logger.e("onSearchResponse sign is error outData:$outData")
                    }
                }else if (length>=12+22){
                    outData = it.substring(12)
                    if (ScaleDataProcessor.getInstance() != null && ScaleDataProcessor.isValid(outData)) {
                        deviceModel = this.deviceModel ?: return@let
                        ScaleDataProcessor.getInstance()?.dispatchPrimary(outData, deviceModel) ?: return@let
                    }else{
                        Logger.e("onSearchResponse sign is error outData:$outData")
                    }
                }else{
                    return@Runnable
                }
            }
        })
    }

    /**
     * Code 0 is success. The profile goes to the dispatcher with this controller as its filter
     * interface, the interface whose overrides below record the UUIDs. Any other code is reported
     * as a connect failure for the current device model.
     */
    override fun onConnectResponse(code: Int, data: BleGattProfile?) {
        Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
        if (code == 0) {
            BleProfileDispatcher.dispatchFilteredProfile(data, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }
    /**
     * Shared handler subscribed by targetNotify. Each packet is handled on the executor, so the
     * Bluetooth callback thread returns at once.
     */
    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            executorService?.execute(Runnable {
                // Wi-Fi capable devices get the raw bytes through the callback hub holder; other
                // devices get a hex string through the data processor. For the latter, packets are
                // dropped while deviceModel is null.
                if (BrileLorHelper.isFuncTypeWifi(deviceModel?.deviceFuncType)) {
                    Logger.d("reciveData:" + ByteUtil.byteToString(value))
                    ScaleCallbackHubHolder.get()?.dispatchBytes(value,deviceModel)
                } else {
                    val hex = ByteUtil.byteToString(value)
                    Logger.d("reciveData:$hex")
                    deviceModel?.let { ScaleDataProcessor.getInstance()?.dispatchPrimary(hex, it) }
                }
            })
        }

        override fun onResponse(code: Int) {
            IntLogger.logInt("bleNotifyResponse code: ", code)
        }
    }
    

    /**
     * An empty network name reports CONFIG_STATE_OTHER_FAIL and sends nothing. Otherwise the name
     * and password are packed by AdvSequenceCounter and sent in one delayed task.
     */
    fun configWifiData(
        netName: String,
        netPwd: String?,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        // Double-checked creation under the class lock, so concurrent callers share one hub; the
        // listener must be stored there before the reply to the packets arrives.
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        if (!TextUtils.isEmpty(netName)) {
            val sendManager: ScaleBleManager = getBleSendManager(service, character)
            // Wraps the caller's callback. The caller always sees the raw state first; any state
            // other than PP_SEND_SUCCESS is then also reported to the Wi-Fi listener as
            // CONFIG_STATE_PASSWORD_ERR.
            val result = PPBleSendResultCallBack { state ->
                if (null != back) {
                    back.onResult(state)
                }
                if (state != BrileLorSendState.PP_SEND_SUCCESS) {
                    if (null != configWifiInfoInterface) {
                        configWifiInfoInterface.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR)
                    }
                }
            }
            val session = sendManager.session
            val packets = AdvSequenceCounter.buildWifiConfig(netName, netPwd)
            // the packets are sent on the session's handler after a short delay
            session.handler.postDelayed(DelayedPacketsTask(session, packets, result), 300L)
        } else {
            configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL)
        }
    }

    /**
     * Sends F201 at once on the session; sendDeleteHistoryData sends the same bytes and differs
     * only in having a default for back.
     */
    fun deleteHistoryData(back: PPBleSendResultCallBack?) {
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F201"), back)
    }

    /**
     * Resetting lastConnectTime to 0 comes before anything else. F300 is posted after 300 ms, and
     * the link teardown happens only inside its send callback.
     */
    override fun disConnect() {
        lastConnectTime = 0L
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        // The callback ignores the state it receives, so cache refresh, request clearing and
        // disconnect run on any send result.
        val back = PPBleSendResultCallBack {
            AppLogWarner.warn(tag, " disConnect")
            PPBluetoothKit.getBluetoothClient()?.refreshCache(deviceModel?.deviceMac)
            PPBluetoothKit.getBluetoothClient()?.clearRequest(deviceModel?.deviceMac, 0)
            PPBluetoothKit.getBluetoothClient()?.disconnect(deviceModel?.deviceMac)
        }
        val session = sendManager.session
        session.handler.postDelayed(DelayedSendTask(session, ByteUtil.stringToBytes("F300"), back), 300L)
    }

    /**
     * Sends the same F300 bytes as disConnect, but immediately and without tearing the connection
     * down.
     */
    fun disWifi(back: PPBleSendResultCallBack? = null) {
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(
            ByteUtil.stringToBytes("F300"),
            back
        )
    }

    /**
     * Stores the Wi-Fi listener in the hub, then sends F501.
     */
    fun getDeviceDomain(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        // The hub's device type, id, Wi-Fi name and state are reset to -1, -1, empty and 0 before
        // the request, so they hold these values until a reply fills them in.
        ScaleCallbackHub.instance?.let { it.deviceType = -1 }
        ScaleCallbackHub.instance?.let { it.deviceId = -1L }
        ScaleCallbackHub.instance?.let { it.wifiName = "" }
        ScaleCallbackHub.instance?.let { it.wifiState = 0 }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F501"), back)
    }


    /**
     * The listener goes both to this controller and to the processor's dispatcher, so results
     * parsed there can reach it. F100 is then posted with the same 300 ms delay as the other timed
     * sends.
     */
    fun getDeviceTime(back: PPBleSendResultCallBack? = null, deviceInfoInterface: PPDeviceInfoInterface?) {
        this.deviceInfoInterface = deviceInfoInterface
        ScaleDataProcessor.getInstance()?.dispatcher?.deviceInfoInterface = deviceInfoInterface
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        val session = sendManager.session
        session.handler.postDelayed(DelayedSendTask(session, ByteUtil.stringToBytes("F100"), back), 300L)
    }

    /**
     * With no device model the call does nothing at all. Otherwise history must be flagged in
     * deviceFuncType: the AND keeps only the history bits, and the request is sent only when all
     * of them are set.
     */
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface, back: PPBleSendResultCallBack? = null) {
        deviceModel?.let {
            if ((it.deviceFuncType and PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
                // The history listener is installed on the dispatcher before F200 goes out, so
                // replies that arrive afterwards find it.
                ScaleDataProcessor.getInstance()?.dispatcher?.historyDataInterface = historyDataInterface
                val sendManager: ScaleBleManager = getBleSendManager(service, character)
                sendManager.session.sendBytes(ByteUtil.stringToBytes("F200"), back)
            } else {
                Logger.e("The device does not support history data")
            }
        }
    }

    /**
     * Stores the Wi-Fi listener in the hub, then sends F500 at once.
     */
    fun getWiFiParmameters(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F500"), back)
    }

    /**
     * Reads the battery characteristic once, using the UUIDs stored by batteryRead, so it depends
     * on batteryRead having run. Results in the range 1..100 are written to the device model
     * first, then reported as (level, 0). A thrown exception reports (-1, -1).
     */
    fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) {
        this.deviceInfoInterface = deviceInfoInterface
        deviceModel?.let {
            TripleLogger.logDebug(tag, "readDeviceBattery read 电量 characterBatteryUUID = ", characterBatteryUUID?.toString())
            PPBluetoothKit.getBluetoothClient()?.read(deviceModel?.deviceMac, characterBatteryService, characterBatteryUUID) { code, data ->
                val dataHex = ByteUtil.byteToString(data)
                var batteryLevel = 0
                try {
                    // Values longer than one byte use their first byte; one byte or fewer go
                    // through the hex string and hexToTen. Out-of-range values in this first
                    // branch are only logged.
                    if (null != data && data.size > 1) {
                        val hex = ByteUtil.byteToString(data)
                        // The mask reads the byte as unsigned: byte 0xE0 gives 224 rather than
                        // -32, which then fails the 1..100 check.
                        batteryLevel = (data[0].toInt() and 0xff)
                        if (batteryLevel <= 0 || batteryLevel > 100) {
                            Logger.e("${tag}batteryRead read 电量 不支持 hex=$hex")
                            return@read
                        }
                        Logger.d("${tag}batteryRead notify 电量 = $batteryLevel")
                        deviceModel?.setDevicePower(batteryLevel)
                        if (null == deviceInfoInterface) {
                            return@read
                        }
                    } else {
                        // An empty or null read reaches this path too; whatever hexToTen returns
                        // or throws is caught by the range check or the catch below.
                        batteryLevel = ByteUtil.hexToTen(dataHex)
                        if (batteryLevel <= 0 || batteryLevel > 100) {
                            Logger.e("${tag}readDeviceBattery 电量 不支持 hex=$dataHex i=$code")
                            deviceInfoInterface?.readDevicePower(-1, -1)
                            return@read
                        }
                        Logger.d("${tag}readDeviceBattery 电量=$batteryLevel")
                        deviceModel?.setDevicePower(batteryLevel)
                        if (null == deviceInfoInterface) {
                            return@read
                        }
                    }
                    deviceInfoInterface.readDevicePower(batteryLevel, 0)
                } catch (e: Exception) {
                    Logger.e("${tag}readDeviceBattery catch 电量 不支持 hex=$dataHex i=$code")
                    deviceInfoInterface?.readDevicePower(-1, -1)
                }
            }
        }

    }

    /**
     * Starts one asynchronous read per stored characteristic. Each read also carries the list's
     * last entry, so the callback for that characteristic reports completion. Without a stored
     * list nothing is read and the listener is never called.
     */
    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?, back: PPBleSendResultCallBack? = null) {
        this.deviceInfoInterface = deviceInfoInterface
        characterDeviceInfoCharacters?.let { list ->
            val lastObj = list[list.size - 1]
            for (character in list) {
                readDeviceInfoFromCharcter(character.uuid, deviceInfoInterface, lastObj, back)
            }
        }
    }


    /**
     * The value bytes become a hex string and then text before being matched against the standard
     * Device Information short UUIDs. Each match stores the text on the device model.
     */
    private fun readDeviceInfoFromCharcter(uuid: UUID, ppdii: PPDeviceInfoInterface?, character: BleGattCharacter, back: PPBleSendResultCallBack?=null) {
        val characterId = uuid.toString()
        PPBluetoothKit.getBluetoothClient()?.read(deviceModel?.deviceMac, characterDeviceInfoService, uuid) { code, data ->
            val lastObj = character
            val valueStr: String? =
                ByteUtil.hexStringToString(ByteUtil.byteToString(data))
            if (characterId.contains("00002a24")) {
                Logger.d("modelNumber = $valueStr")
                deviceModel?.setModelNumber(valueStr)
                val deviceName= deviceModel?.deviceName
                // This applies only to the single device name checked here. A model number that is
                // null or anything but UTC-0 goes through syncTime's normal choice of path, while
                // exactly UTC-0 sends UTC time directly.
                if (deviceName.equals("Health Scale5")){
                    if (valueStr==null || valueStr!="UTC-0"){
                        syncTime(back)
                    }else{
                        sendSyncTimeUTC(back)
                    }
                }
            } else if (characterId.contains("00002a28")) {
                Logger.d("softwareRevision = $valueStr")
                deviceModel?.setSoftwareVersion(valueStr)
            } else if (characterId.contains("00002a26")) {
                Logger.d("firmwareVersion = $valueStr")
                deviceModel?.setFirmwareVersion(valueStr)
            } else if (characterId.contains("00002a27")) {
                Logger.d("hardwareRevision = $valueStr")
                deviceModel?.setHardwareVersion(valueStr)
            } else if (characterId.contains("00002a25")) {
                Logger.d("serialNumber = $valueStr")
                deviceModel?.setSerialNumber(valueStr)
            }

            // Completion fires when this characteristic is the last one in the list, even if
            // earlier reads have not yet answered.
            if (lastObj.uuid.toString().contains(characterId)) {
                if (null != ppdii) {
                    ppdii.readDeviceInfoComplete(deviceModel)
                } else {
                    Logger.e("readDeviceInfoFromCharcter deviceInfoInterface is null")
                }
            }
        }
    }


    /**
     * Stores the battery UUIDs for readDeviceBattery, then subscribes to change notifications on
     * them.
     */
    override fun batteryRead(character_battery_service: UUID?, characterBatteryUUID: UUID?) {
        this.characterBatteryService = character_battery_service
        this.characterBatteryUUID = characterBatteryUUID
        PPBluetoothKit.getBluetoothClient()?.notify(deviceModel?.deviceMac, this.characterBatteryService, this.characterBatteryUUID, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, data: ByteArray) {
                // Notifications are ignored until a device model exists.
                if (deviceModel == null) return
                // Decoding matches readDeviceBattery: more than one byte uses the unsigned first
                // byte, otherwise hexToTen on the hex text. Here every out-of-range value reports
                // (-1, -1). Results go to the deviceInfoInterface field, so nothing is reported
                // until a read method has set it, though the device model is still updated.
                if (data.size > 1) {
                    val hex = ByteUtil.byteToString(data)
                    val batteryLevel: Int = (data[0].toInt() and 0xff)
                    if (batteryLevel <= 0 || batteryLevel > 100) {
                        Logger.e("${tag}batteryRead read 电量 不支持 hex=$hex")
                        deviceInfoInterface?.readDevicePower(-1, -1)
                        return
                    }
                    Logger.d("${tag}batteryRead notify 电量 = $batteryLevel")
                    deviceModel?.setDevicePower(batteryLevel)
                    deviceInfoInterface?.readDevicePower(batteryLevel, 0)
                    return
                }

                val hex = ByteUtil.byteToString(data)
                try {
                    val value = ByteUtil.hexToTen(hex)
                    if (value <= 0 || value > 100) {
                        Logger.e("${tag}batteryRead read 电量 不支持 hex=$hex")
                        deviceInfoInterface?.readDevicePower(-1, -1)
                        return
                    }
                    Logger.d("${tag}batteryRead notify 电量 = $value")
                    deviceModel?.setDevicePower(value)
                    deviceInfoInterface?.readDevicePower(value, 0)
                } catch (e: Exception) {
                    deviceInfoInterface?.readDevicePower(-1, -1)
                    Logger.e("${tag}batteryRead catch 电量 不支持 hex=$hex")
                }
            }

            override fun onResponse(code: Int) {
                Logger.d("$tag batteryRead notify onResponse  code = $code")
            }
        })
    }

    /**
     * Sets the listener on the processor's dispatcher; without a processor instance the call has
     * no effect.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        ScaleDataProcessor.getInstance()?.dispatcher?.dataChangeListener = dataChangeListener
    }

    fun resetSendListener() {
        getBleSendManager(service, character)
        BleConnection.callback = null
    }

    fun sendDeleteHistoryData(back: PPBleSendResultCallBack? = null) {
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F201"),back)
    }

    /**
     * Stores the Wi-Fi listener in the hub, then sends F400.
     */
    fun sendDeleteWifiConfig(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F400"),back)
    }

    fun sendModifyServerDomain(
        url: String,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        val url = if (url.contains("http://")) url.replace("http://", "") else url
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.sendMessageList(
            AdvSequenceCounter.toPackets(AdvSequenceCounter.buildCommand("F800", url)),
            back
        )
    }

    /**
     * Like sendModifyServerDomain but with the F700 prefix and no prefix stripping; a null Ip is
     * passed through to buildCommand as is.
     */
    fun sendModifyServerIp(
        Ip: String?,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        back: PPBleSendResultCallBack? = null
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.configWifiInfoInterface = configWifiInfoInterface }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.sendMessageList(
            AdvSequenceCounter.toPackets(AdvSequenceCounter.buildCommand("F700", Ip)),
            back
        )
    }

    /**
     * Puts the set-info listener in the hub, not the Wi-Fi one, so reset replies reach it; then
     * sends F901.
     */
    fun sendResetDevice(
        setInfoInterface: PPDeviceSetInfoInterface,
        back: PPBleSendResultCallBack?
    ) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.deviceSetInfoInterface = setInfoInterface }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("F901"), back)
    }

    /**
     * Formats the current time into six slash-separated fields: full year, month, day, hour,
     * minute, second. Each field is parsed back to an int, converted by decimal2Hex and appended
     * after F1, so the year travels as one converted value. The command is posted after 300 ms.
     */
    fun sendSyncTimeUTC(back: PPBleSendResultCallBack?=null) {
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        val sdf = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault())
        // Fixing the zone to Etc/GMT+0 makes the fields UTC whatever the phone's own time zone is.
        sdf.timeZone = TimeZone.getTimeZone("Etc/GMT+0")
        val utctime: String = sdf.format(Date())
        DebugLogHelper.logDebug("UTC-0 发送UTC时间 : utctime = ", utctime)
        println("utc:$utctime")
        val array = utctime.split("/".toRegex()).toTypedArray()
        var sendString = "F1"
        for (s in array) {
            val aInt = s.toInt()
            sendString += ByteUtil.decimal2Hex(aInt)
        }
        val session = sendManager.session
        session.handler.postDelayed(DelayedSendTask(session, ByteUtil.stringToBytes(sendString), back), 300L)
    }

    /**
     * The ASCII text AT+OTA is turned into its hex string and then into bytes, so the scale
     * receives those characters.
     */
    fun startTestOTA(back: PPBleSendResultCallBack? = null) {
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes(ByteUtil.stringToHexString("AT+OTA")),back)
    }

    /**
     * Stores the OTA listener in the hub before sending EF00, so OTA progress replies can reach
     * it.
     */
    fun startUserOTA(back: PPBleSendResultCallBack? = null, otaStateListener: OnOTAStateListener? = null) {
        if (ScaleCallbackHub.instance == null) {
            synchronized(ScaleCallbackHub::class.java) {
                if (ScaleCallbackHub.instance == null) {
                    ScaleCallbackHub.instance = ScaleCallbackHub()
                }
            }
        }
        ScaleCallbackHub.instance?.let { it.otaStateListener = otaStateListener }
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.session.sendBytes(ByteUtil.stringToBytes("EF00"),back)
    }

    /**
     * Wi-Fi capable devices and the Alternate4_1 calculation type get the UTC command from
     * sendSyncTimeUTC; all others use the send manager's own sendSyncTimeData.
     * readDeviceInfoFromCharcter also calls this after reading the model number.
     */
    fun syncTime(back: PPBleSendResultCallBack? = null) {
        if (BrileLorHelper.isFuncTypeWifi(deviceModel?.deviceFuncType) || deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1) {
            sendSyncTimeUTC(back)
        } else {
            val sendManager: ScaleBleManager = getBleSendManager(service, character)
            sendManager.sendSyncTimeData(back)
        }
    }

    /**
     * AdvSequenceCounter builds the command from the unit, the user and the current device model;
     * the string is sent with sendData.
     */
    fun syncUnit(unitType: PPUnitType?, userModel: PPUserModel, back: PPBleSendResultCallBack? = null) {
        Logger.d("$tag syncUnit:$unitType")
        val unitStr = AdvSequenceCounter.buildUnit(unitType, userModel, deviceModel)
        val sendManager: ScaleBleManager = getBleSendManager(service, character)
        sendManager.sendBytes(ByteUtil.stringToBytes(unitStr), back)
    }

    /**
     * Only stores the UUIDs; nothing is read until readDeviceInfo is called.
     */
    override fun targetDeviceInfo(serviceUUID: UUID?, allCharacters: MutableList<BleGattCharacter>?) {
        this.characterDeviceInfoService = serviceUUID
        this.characterDeviceInfoCharacters = allCharacters
    }

    /**
     * Subscribes the shared bleNotifyResponse to the given characteristic; unlike the write pair,
     * these UUIDs are not stored.
     */
    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $uuid")
        PPBluetoothKit.getBluetoothClient()?.notify(deviceModel?.deviceMac, serviceUUID, uuid, bleNotifyResponse)
    }


    /**
     * The write UUIDs are stored before the writable state is reported, so a listener that sends
     * commands on that state finds a usable target.
     */
    override fun targetWrite(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("$tag targetWrite serviceUUID: $serviceUUID uuid: $uuid")
        this.service = serviceUUID
        this.character = uuid
        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable,
            deviceModel
        )
    }

}
