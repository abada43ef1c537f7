/*
 * Connects a Flutter plugin's host API for a Bluetooth body-fat scale to ScaleBLEManager, and
 * sends scale events back to Dart through LFScaleFlutterApi. Most request methods follow one
 * pattern: they wrap the Flutter result callback in a small listener object, register it with the
 * manager, then issue the command. When the scale answers, the listener usually unregisters itself
 * and completes the callback. One shared instance is created through the companion's instance(),
 * which keeps the binding's application context and messenger. Connection events flow through
 * mConnectCallback, which connectDevice registers. Live weighing frames arrive through the
 * ScaleDataChangeCallBack methods at the bottom, which share isFating, processData and
 * processDevice.
 */
package com.calvedex.lefu.lefu_sdk

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.callback.ScaleBleSendResultCallBack
import com.vallelia.fatscale.callback.ScaleDataChangeCallBack
import com.vallelia.fatscale.callback.ScaleDeviceLogCallback
import com.vallelia.fatscale.callback.ScanCallBack
import com.vallelia.fatscale.config.InitParam
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.enums.IDOBleSwitchState
import com.vallelia.fatscale.enums.IDOBleWorkState
import com.vallelia.fatscale.enums.IDOSendStateTypeEnum
import com.vallelia.fatscale.enums.IDOUnitType
import com.vallelia.fatscale.enums.IDOUserGender
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleBodyBaseModel
import com.vallelia.fatscale.model.ScaleSendState
import com.vallelia.fatscale.model.ScaleUserModel
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleBleStateCallBack
import com.calvedex.lefu.lefu_sdk.utils.copyLFBluetoothScaleBaseModel
import com.calvedex.lefu.lefu_sdk.utils.exchangeBodyModel
import com.calvedex.lefu.lefu_sdk.utils.exchangeIDODeviceModel
import com.calvedex.lefu.lefu_sdk.utils.exchangeLFBluetoothState
import com.calvedex.lefu.lefu_sdk.utils.exchangeLFDeviceModel
import com.calvedex.lefu.lefu_sdk.utils.ThreadUtils
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.FlutterError
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBatteryInfoModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetooth180ADeviceModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothAdvDeviceModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothDeviceSettingModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothScaleBaseModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFConnectStateResult
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFConnectionState
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceGenderType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceUnit
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFError
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFNetworkConfigResult
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFScaleFlutterApi
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFScaleHostApi
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFSwitchStateResult
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFWifiInfoModel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Serves two roles at once: it receives host-API calls from Dart, and it is the manager's
 * data-change listener for weighing results. Both roles end in calls on _scaleFlutterApi.
 */
class LFScaleHostApiImpl(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) :
    LFScaleHostApi, ScaleDataChangeCallBack.ICallBack {

    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * Shared log tag, used by the outer class and its inner classes, since a private constant
         * in the companion is visible to them.
         */
        private const val TAG = "LFScaleHostApiImpl"

        @Volatile
        private var instance: LFScaleHostApiImpl? = null

        /**
         * The binding is used only by the first successful call. Later calls return the existing
         * object and ignore their argument, so a second binding with a different messenger would
         * still be served by the first one.
         */
        fun instance(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding): LFScaleHostApiImpl =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance, and from each registering itself with ScaleBLEManager
                // in init.
                instance ?: LFScaleHostApiImpl(flutterPluginBinding).also {
                    instance = it
                }
            }
    }

    /**
     * Set once in init and never cleared. Every send goes through ?. so that a null value skips
     * the send instead of throwing.
     */
    private var _scaleFlutterApi: LFScaleFlutterApi? = null
    /**
     * Application context, not an activity, so holding it for the singleton's lifetime is what the
     * StaticFieldLeak suppression above covers. loadDevice and startLogSync read it.
     */
    private var _context: Context? = null

    init {
        _context = flutterPluginBinding.applicationContext
        _scaleFlutterApi = LFScaleFlutterApi(flutterPluginBinding.binaryMessenger)

        // From here on, weighing events reach this object's monitorProcessData, monitorLockData
        // and related overrides. Nothing in this class removes the registration.
        ScaleBLEManager.registerScaleDataChangeCallBack(this)
    }


    /**
     * A single listener object reused for every connection, so connectDevice can remove it by
     * identity before adding it again.
     */
    private val mConnectCallback: BaseScaleBleStateCallBack = object : BaseScaleBleStateCallBack() {
        /**
         * 蓝牙开关状态变化
         * @param idoBleSwitchState 蓝牙开关状态
         */
        override fun monitorBluetoothSwitchState(idoBleSwitchState: IDOBleSwitchState) {
            super.monitorBluetoothSwitchState(idoBleSwitchState)
            LogTool.p(TAG, "monitorBluetoothSwitchState, idoBleSwitchState: $idoBleSwitchState")
            // Switching Bluetooth off is also reported as a DISCONNECTED connection result, whose
            // error message is the name of the mapped Bluetooth state. Both that result and the
            // state-changed event below are posted to the UI thread in that order, so Dart sees
            // the disconnect first.
            if (idoBleSwitchState == IDOBleSwitchState.PPBleSwitchStateOff) {
                onConnectResult(
                    LFConnectionState.DISCONNECTED,
                    LFError(null, exchangeLFBluetoothState(idoBleSwitchState).name)
                )
            }
            // Runs for every switch state, on as well as off. The reply from Dart is ignored by
            // the empty lambda.
            ThreadUtils.runOnUiThread {
                _scaleFlutterApi?.onBluetoothStateChanged(
                    exchangeLFBluetoothState(idoBleSwitchState)
                ) {}
            }
        }


        /**
         * 设备连接过程状态
         * @param idoBleWorkState 设备连接状态
         * @param device 设备实例，可通过device.deviceMac获取设备mac地址
         */
        override fun monitorBluetoothWorkState(
            idoBleWorkState: IDOBleWorkState?,
            device: ScaleDevice?
        ) {
            super.monitorBluetoothWorkState(idoBleWorkState, device)
            LogTool.p(
                TAG,
                "work state changed: $idoBleWorkState, device: ${device?.deviceMac}"
            )
            // Only three outcomes are reported: connected, one of five failure states, or
            // disconnected. Any other work state, and a null state, falls into the empty else and
            // sends nothing.
            when (idoBleWorkState) {
                IDOBleWorkState.PPBleWorkStateConnected -> {
                    onConnectResult(LFConnectionState.CONNECTED)
                }

                IDOBleWorkState.PPBleWorkStateConnectFailed,
                IDOBleWorkState.PPBleWorkSearchTimeOut,
                IDOBleWorkState.PPBleStateSearchCanceled,
                IDOBleWorkState.PPBleDiscoverServiceFail,
                IDOBleWorkState.PPBleWorkSearchFail -> {
                    // idoBleWorkState is non-null in this branch because it matched an enum
                    // constant. Its enum name becomes the error message, for example the name of
                    // PPBleWorkSearchTimeOut for a search timeout.
                    onConnectResult(LFConnectionState.FAILED, LFError(null, idoBleWorkState.name))
                }

                IDOBleWorkState.PPBleWorkStateDisconnected -> {
                    onConnectResult(LFConnectionState.DISCONNECTED)
                }

                else -> {
                }
            }
        }

        // After an MTU change, the Dart side is signalled through discoverDeviceInfoService, with
        // no arguments and its reply ignored.
        override fun monitorMtuChange(device: ScaleDevice?) {
            super.monitorMtuChange(device)
            LogTool.p(TAG, "monitorMtuChange, device: ${device?.deviceMac}")
            ThreadUtils.runOnUiThread {
                _scaleFlutterApi?.discoverDeviceInfoService {}
            }
        }
    }

    /**
     * Builds an LFConnectStateResult from the state and the optional error, which defaults to null
     * for connected and plain disconnect cases. It is posted through ThreadUtils.runOnUiThread
     * because messenger calls are made on the main thread.
     */
    private fun onConnectResult(connState: LFConnectionState, error: LFError? = null) {
        ThreadUtils.runOnUiThread {
            _scaleFlutterApi?.onConnectionStateChanged(
                LFConnectStateResult(connState, error)
            ) {}
        }
    }

    /**
     * Passed to exchangeBodyModel with every process and lock frame. onImpedanceFatting sets it
     * once impedance measurement runs; monitorLockData resets it to false after each locked result
     * is sent, so a flag never carries over into the next measurement.
     */
    private var isFating: Boolean = false
    /**
     * The last converted process frame and its device. They are written only inside the UI-thread
     * runnable in monitorProcessData, and onImpedanceFatting resends them. They are never cleared,
     * so after a lock they still hold the final frame.
     */
    private var processData: LFBluetoothScaleBaseModel? = null
    private var processDevice: LFBluetoothAdvDeviceModel? = null

    /**
     * Delegates keep-alive handling entirely to the manager. There is no reply and no callback.
     */
    override fun sendKeepAliveCode() {
        ScaleBLEManager.startKeepAlive()
    }

    override fun syncDeviceTimeLf() {
        ScaleBLEManager.syncTime()
    }

    override fun writeBodyFat(bodyFat: Long) {
    }

    /**
     * The scale forgets its network; true when the request reached it.
     */
    override fun deleteWifiConfig(callback: (Result<Boolean>) -> Unit) {
        ScaleBLEManager.registerScaleBleSendResultCallBack(object : ScaleBleSendResultCallBack.ICallBack {
            override fun onResult(type: IDOSendStateTypeEnum?, state: ScaleSendState?) {
                if (type == IDOSendStateTypeEnum.DIS_WIFI) {
                    ScaleBLEManager.unregisterScaleBleSendResultCallBack(this)
                    callback(Result.success(state == ScaleSendState.SEND_SUCCESS))
                }
            }
        })
        ScaleBLEManager.disWifi(null, null)
    }

    /**
     * Baby mode, serial change, firmware update and the scale's clock have no request in the scale
     * SDK these scales use, so they answer that.
     */
    private fun unsupported(method: String) = Result.failure<Nothing>(FlutterError("unsupported", "$method is not offered by the scale SDK"))

    override fun enterBabyMode(callback: (Result<Long>) -> Unit) = callback(unsupported("enterBabyMode"))

    override fun exitBabyMode(callback: (Result<Long>) -> Unit) = callback(unsupported("exitBabyMode"))

    override fun changeSN(sn: String, callback: (Result<Boolean>) -> Unit) = callback(unsupported("changeSN"))

    override fun otaAction(callback: (Result<Long>) -> Unit) = callback(unsupported("otaAction"))

    override fun queryDeviceTime(callback: (Result<String?>) -> Unit) = callback(unsupported("queryDeviceTime"))

    /**
     * Each call registers a new anonymous scan listener, which removes itself in onScanFinished.
     * Devices are forwarded one by one as they are found, with no de-duplication here.
     */
    override fun searchSurroundDevice() {
        LogTool.p(TAG, "start searchSurroundDevice")
        ScaleBLEManager.registerScanCallBack(object : ScanCallBack.ICallBack {
            override fun onStart() {
                LogTool.p(TAG, "search started.")
            }

            override fun onFindDevice(device: ScaleDevice?) {
                Log.e(
                    TAG,
                    "find device, device = ${device?.deviceName}, ${device?.deviceMac}, ${device?.devicePower}"
                )
                // The SDK device is converted to the Flutter model before sending. A null device
                // is passed to the converter unchanged.
                val lfDevice = exchangeLFDeviceModel(device)
                _scaleFlutterApi?.onDeviceFound(lfDevice) {}
            }

            override fun onScanFinished() {
                ScaleBLEManager.unregisterScanCallBack(this)
                LogTool.p(TAG, "search end.")
            }
        })
        ScaleBLEManager.startScanDevices()
    }

    override fun discoverFFF0Service() {
    }

    /**
     * Only tells the manager to stop scanning. Removing the scan listener is left to its
     * onScanFinished.
     */
    override fun stopSearch() {
        LogTool.p(TAG, "stopSearch")
        ScaleBLEManager.stopScanDevices()
    }

    /**
     * The listener is registered before configWifiData is sent, so a reply that arrives straight
     * after the command still finds it. The other request methods follow the same order. Only the
     * SSID is logged, never the password.
     */
    override fun configWifi(wifiInfo: LFWifiInfoModel, callback: (Result<LFNetworkConfigResult>) -> Unit) {
        LogTool.e(TAG, "configWifi, name = ${wifiInfo.ssid}")
        ScaleBLEManager.registerScaleConfigWifiInfoCallBack(ConfigWifiCallback(callback))
        ScaleBLEManager.configWifiData(wifiInfo.ssid, wifiInfo.password)
    }

    /**
     * The SSID and the password arrive in two separate callbacks, in either order. The two
     * Ref.ObjectRef boxes give both QueryWifiConfigCallback methods one shared place to store them, and the
     * callback is completed by whichever value arrives second, meaning the one that finds the
     * other box already filled. For example, password "p" arrives first and waits; then SSID
     * "Home" arrives, sees the password and completes with Home/p.
     */
    override fun queryWifiConfig(callback: (Result<LFWifiInfoModel?>) -> Unit) {
        LogTool.e(TAG, "queryWifiConfig")

        val ssid = Ref.ObjectRef<String>()
        val password = Ref.ObjectRef<String>()

        ScaleBLEManager.registerScaleConfigWifiInfoCallBack(QueryWifiConfigCallback(ssid, callback, password))
        ScaleBLEManager.getWifiInfo()
    }

    /**
     * A new FindSurroundWifiCallback wraps each call's callback, and the list request is sent once the
     * listener is in place.
     */
    override fun findSurroundWifi(callback: (Result<List<LFWifiInfoModel?>?>) -> Unit) {
        LogTool.p(TAG, "findSurroundWifi ")
        ScaleBLEManager.registerScaleConfigWifiInfoCallBack(FindSurroundWifiCallback(callback))
        ScaleBLEManager.getWifiList()
    }

    /**
     * Ends the network-list query that findSurroundWifi started.
     */
    override fun exitWifiQuery() {
        LogTool.p(TAG, "exitWifiQuery ")
        ScaleBLEManager.exitWifiList()
    }

    /**
     * Initialises the SDK with the application context from the binding, the key and secret pair,
     * and a file path. Only the path is logged, never the key or secret.
     */
    override fun loadDevice(
        alfKey: String,
        alfSecret: String,
        filePath: String
    ) {
        LogTool.p(TAG, "init sdk filePath = $filePath")

        // A new IDOSecretDelegate is created on every call.
        ScaleBLEManager.initSDK(_context, alfKey, alfSecret, filePath, IDOSecretDelegate())

    }

    /**
     * The InitParam passed to initLog always has isEnableLog set to false, while isDebugLog
     * follows the flag. The Flutter log listener below is installed whatever the flag is.
     */
    override fun setLogEnable(flag: Boolean) {
        val param = InitParam()
        param.isEnableLog = false
        ScaleBLEManager.initLog(param)
        ScaleBLEManager.isDebugLog(flag)
        // Forward SDK log lines to Flutter on the UI thread
        LogTool.setLogListenner { log ->
            ThreadUtils.runOnUiThread {
                _scaleFlutterApi?.logNative(log!!) {}
            }
        }
    }

    /**
     * Registers the write listener first, then sends the time-sync command.
     */
    override fun syncTime(callback: (Result<Long>) -> Unit) {
        LogTool.p(TAG, "start syncTime")
        ScaleBLEManager.registerScaleBleSendResultCallBack(SyncTimeCallback(callback))
        ScaleBLEManager.syncTime()
    }

    /**
     * Maps by position: the LFDeviceUnit at ordinal n becomes the IDOUnitType at index n. For
     * example, a unit with ordinal 2 sends IDOUnitType.values()[2]. Both enums must therefore list
     * units in the same order, and an ordinal past the end of IDOUnitType throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun changeUnit(unit: LFDeviceUnit, callback: (Result<Long>) -> Unit) {
        LogTool.p(TAG, "changeUnit $unit")
        ScaleBLEManager.registerScaleBleSendResultCallBack(ChangeUnitCallback(callback))
        ScaleBLEManager.syncUnit(IDOUnitType.values()[unit.ordinal])
    }

    /**
     * Sends the new server domain through sendModifyServerDomain, and reports completion through
     * ChangeDnsCallback.
     */
    override fun changeDNS(dns: String, callback: (Result<Boolean>) -> Unit) {
        LogTool.p(TAG, "changeDNS start ")
        ScaleBLEManager.registerScaleConfigWifiInfoCallBack(ChangeDnsCallback(callback))
        ScaleBLEManager.sendModifyServerDomain(dns)
    }

    /**
     * Ends Wi-Fi configuration on the manager side. Any registered Wi-Fi listener is left as it
     * is.
     */
    override fun exitWifiConfig() {
        LogTool.e(TAG, "exitWifiConfig")
        ScaleBLEManager.exitConfigWifi()
    }

    /**
     * Fire-and-forget. The delete result arrives as a DELETE_HISTORY send result, which no
     * listener here waits for.
     */
    override fun deleteDeviceHistoryData() {
        LogTool.p(TAG, "start deleteDeviceHistoryData")
        ScaleBLEManager.deleteHistoryData()
    }

    /**
     * The callback's wider Result<LFBluetooth180ADeviceModel?> type is accepted where
     * DiscoverDeviceInfoServiceCallback expects a non-null result, because kotlin.Result is covariant.
     */
    override fun discoverDeviceInfoService(callback: (Result<LFBluetooth180ADeviceModel?>) -> Unit) {
        LogTool.p(TAG, "discoverDeviceInfoService")
        ScaleBLEManager.registerScaleDeviceInfoCallBack(DiscoverDeviceInfoServiceCallback(callback))
        ScaleBLEManager.readDeviceInfo()
    }

    /**
     * A new list is created for each call, so records from different fetches never mix.
     */
    override fun fetchHistoryData(callback: (Result<List<LFBluetoothScaleBaseModel?>?>) -> Unit) {
        LogTool.p(TAG, "start monitor history.")
        val dataList = mutableListOf<LFBluetoothScaleBaseModel>()
        ScaleBLEManager.registerScaleHistoryDataCallback(FetchHistoryDataCallback(dataList, callback))
        ScaleBLEManager.getHistory()
    }

    /**
     * Only logs. No event is sent to Dart for either notification.
     */
    override fun onHistoryDataChange() {
        LogTool.p(TAG, "onHistoryDataChange")
    }

    override fun onDeviceShutdown() {
        LogTool.p(TAG, "onDeviceShutdown")
    }

    override fun closeHeartRateSwitch(callback: (Result<Long>) -> Unit) {
        LogTool.e(TAG, "closeHeartRateSwitch")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(CloseHeartRateSwitchCallback(callback))
        // Turning heart rate off sends 1 to controlHeartRate, and openHeartRateSwitch sends 0.
        // HeartRateStateCallback reads states back using the same encoding.
        ScaleBLEManager.controlHeartRate(1)
    }

    override fun closeImpedanceSwitch(callback: (Result<Long>) -> Unit) {
        LogTool.e(TAG, "closeImpedanceSwitch")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(CloseImpedanceSwitchCallback(callback))
        // Turning impedance off sends 1 to controlImpendance, and openImpedanceSwitch sends 0.
        ScaleBLEManager.controlImpendance(1)
    }

    override fun openHeartRateSwitch(callback: (Result<Long>) -> Unit) {
        LogTool.e(TAG, "openHeartRateSwitch")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(HeartRateSwitchCallback(callback))
        ScaleBLEManager.controlHeartRate(0)
    }

    override fun openImpedanceSwitch(callback: (Result<Long>) -> Unit) {
        LogTool.e(TAG, "openImpedanceSwitch")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(ImpedanceSwitchCallback(callback))
        ScaleBLEManager.controlImpendance(0)
    }

    private fun getHeartRateState(callback: (Int) -> Unit) {
        LogTool.e(TAG, "getHeartRateState")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(HeartRateStateCallback(callback))
        ScaleBLEManager.getHeartRateState()
    }

    private fun getImpedanceState(callback: (Int) -> Unit) {
        LogTool.e(TAG, "getImpedanceState")
        ScaleBLEManager.registerScaleTorreDeviceModeChangeCallBack(ImpedanceStateCallback(callback))
        ScaleBLEManager.getImpendanceState()
    }

    /**
     * The two queries run one after the other: the impedance query is sent only after the
     * heart-rate reply has arrived. Both results are widened to Long in the order heart rate, then
     * impedance. For example, heart rate closed and impedance open give LFSwitchStateResult(1, 0).
     */
    override fun fetchSwitchStates(callback: (Result<LFSwitchStateResult>) -> Unit) {
        LogTool.e(TAG, "fetchSwitchStates")
        getHeartRateState { heartRate ->
            getImpedanceState { imp ->
                callback(Result.success(LFSwitchStateResult(heartRate.toLong(), imp.toLong())))
            }
        }
    }

    /**
     * Converts the Flutter device model back to the SDK device before asking the manager to
     * disconnect. Connection events still arrive through mConnectCallback.
     */
    override fun disconnectDevice(device: LFBluetoothAdvDeviceModel) {
        LogTool.p(TAG, "start disconnect, mac = ${device.deviceMac}")
        ScaleBLEManager.disconnect(exchangeIDODeviceModel(device))
    }

    /**
     * 连接设备
     */
    override fun connectDevice(device: LFBluetoothAdvDeviceModel) {
        // Removing mConnectCallback before adding it means repeated connectDevice calls leave only
        // one registration of the shared listener. It is registered before connecting so that the
        // first work states are seen.
        LogTool.p(TAG, "start connect, mac = ${device.deviceMac}")
        ScaleBLEManager.unregisterScaleBleStateCallBack(mConnectCallback)
        ScaleBLEManager.registerScaleBleStateCallBack(mConnectCallback)
        ScaleBLEManager.connectDevice(exchangeIDODeviceModel(device))
    }

    /**
     * Reports through RestoreFactoryCallback whether the reset succeeded.
     */
    override fun restoreFactory(callback: (Result<Unit>) -> Unit) {
        LogTool.p(TAG, "start restoreFactory")
        ScaleBLEManager.registerScaleDeviceSetInfoCallback(RestoreFactoryCallback(callback))
        ScaleBLEManager.resetDevice()
    }

    override fun fetchDeviceBatteryInfo(callback: (Result<LFBatteryInfoModel?>) -> Unit) {
        LogTool.p(TAG, "start fetchDeviceBatteryInfo")
        ScaleBLEManager.registerScaleDeviceInfoCallBack(FetchDeviceBatteryInfoCallback(callback))
        ScaleBLEManager.readDeviceBattery()
    }

    /**
     * Copies the Flutter settings into a ScaleUserModel using defaults for missing values: false
     * for pregnant and athlete mode, and 0 for age and height. Long values are narrowed with
     * toInt, so 30L becomes 30.
     */
    override fun syncDeviceSetting(settingModel: LFBluetoothDeviceSettingModel) {
        LogTool.e(TAG, "closeImpedanceSwitch, settingModel = ${settingModel.age}")
        val userModel = ScaleUserModel()
        userModel.isPregnantMode = settingModel.isPregnantMode ?: false
        userModel.isAthleteMode = settingModel.isAthleteMode ?: false
        userModel.age = (settingModel.age ?: 0L).toInt()
        // Only MALE maps to the male gender. Any other value, including null, is sent as female.
        userModel.sex = if (settingModel.gender == LFDeviceGenderType.MALE) IDOUserGender.PPUserGenderMale else IDOUserGender.PPUserGenderFemale
        userModel.userHeight = (settingModel.height ?: 0L).toInt()
        ScaleBLEManager.syncUserInfo(userModel)
    }

    /**
     * Inner rather than nested so it can reach _scaleFlutterApi. Progress is divided by 100.0, so
     * 45 is sent as 0.45. The end callback sends 1.0 together with the resulting path. The third
     * argument is false here and true only in startLogSync's no-context and exception cases.
     */
    private inner class SyncLogCallback : ScaleDeviceLogCallback {
        override fun syncLoging(progress: Int) {
            ThreadUtils.runOnUiThread {
                _scaleFlutterApi?.onLogSyncProgress(progress / 100.0, "", false) {}
            }
        }

        override fun syncLogEnd(path: String?) {
            LogTool.p(TAG, " log sync end: $path")
            ThreadUtils.runOnUiThread {
                _scaleFlutterApi?.onLogSyncProgress(1.0, path, false) {}
            }
        }

        /**
         * Only logs. Dart gets its first update from syncLoging.
         */
        override fun syncLogStart() {
            LogTool.p(TAG, " log sync start")
        }
    }

    /**
     * Without a context there is no files directory, so Dart receives one progress update of 0.0
     * with an empty path and true as the third argument, and nothing else runs.
     */
    override fun startLogSync() {
        LogTool.p(TAG, "start log sync")
        if (_context == null) {
            _scaleFlutterApi?.onLogSyncProgress(0.0, "", true) {}
            return
        }
        try {
            // The same file under filesDir is reused on every sync. It is deleted and recreated so
            // each sync starts from an empty file.
            val file = File(_context!!.filesDir.absolutePath + File.separator + "lf_scale")
            if (file.exists()) {
                file.delete()
            }
            // Checked again after delete, so that if the delete did not remove the file,
            // createNewFile is skipped and the existing file is reused.
            if (!file.exists()) {
                file.createNewFile()
            }
            ScaleBLEManager.syncLog(file.absolutePath, SyncLogCallback())
        } catch (e: Exception) {
            // Exceptions, such as an IOException from createNewFile, are logged and Dart receives
            // the same update as in the no-context case.
            LogTool.p(TAG, "log sync failed: $e")
            _scaleFlutterApi?.onLogSyncProgress(0.0, "", true) {}
        }
    }

    /**
     * Failed measurements and over-weight notifications are not forwarded to Dart.
     */
    override fun monitorDataFail(model: ScaleBodyBaseModel?, device: ScaleDevice?) {}

    /**
     * The conversion runs on the UI thread using the isFating value current at that moment.
     * isFating is then reset to false, so the next measurement starts unflagged.
     */
    override fun monitorLockData(model: ScaleBodyBaseModel?, device: ScaleDevice?) {
        val heartRate = model?.heartRate
        val isHeartRating = model?.isHeartRating
        LogTool.p(
            TAG,
            "monitorLockData, sdk result = $model, heartRate = $heartRate,isHeartRating = $isHeartRating, isFating = $isFating"
        )
        ThreadUtils.runOnUiThread {
            val lfModel = exchangeBodyModel(model, isFating)
            val deviceLf = exchangeLFDeviceModel(device)
            LogTool.p(
                TAG,
                "monitorLockData, result = $lfModel, heartRate = ${model?.heartRate},isHeartRating = ${model?.isHeartRating}, isFating = $isFating"
            )
            _scaleFlutterApi?.monitorLockData(
                lfModel, deviceLf
            ) {
            }
            isFating = false
        }
    }

    /**
     * A null model is dropped with a log entry. Otherwise the frame is converted on the UI thread,
     * cached in processData and processDevice for onImpedanceFatting, and then sent.
     */
    override fun monitorProcessData(model: ScaleBodyBaseModel?, device: ScaleDevice?) {
        if (model == null) {
            LogTool.p(TAG, "monitorProcessData failed, data == null, device = $device")
            return
        }
        val weight = model.weight
        val heartRate = model.heartRate
        val isHeartRating = model.isHeartRating
        LogTool.p(
            TAG,
            "monitorProcessData, weight = $weight, heartRate = $heartRate,isHeartRating = $isHeartRating, isFating = $isFating"
        )
        ThreadUtils.runOnUiThread {
            val lfModel = exchangeBodyModel(model, isFating)
            val deviceLf = exchangeLFDeviceModel(device)
            processData = lfModel
            processDevice = deviceLf
            _scaleFlutterApi?.monitorProcessData(
                lfModel, deviceLf
            ) {
            }
        }
    }

    override fun monitorOverWeight() {}

    /**
     * Resends the last cached process frame as a copy with its flag set to true, so Dart sees that
     * impedance measurement is running. Nothing is sent if no frame has been cached yet.
     */
    override fun onImpedanceFatting() {
        LogTool.p(
            TAG,
            "onImpedanceFatting, weight = ${processData?.weight}, heartRate = ${processData?.heartRate}," +
                    "isHeartRating = ${processData?.isHeartRating}, deviceMac = ${processDevice?.deviceMac}"
        )
        ThreadUtils.runOnUiThread {
            // The null check runs on the UI thread, the same thread that writes processData and
            // processDevice, so the values checked are the ones the !! reads below use.
            if (processData == null || processDevice == null) {
                return@runOnUiThread
            }
            isFating = true
            _scaleFlutterApi?.monitorProcessData(
                copyLFBluetoothScaleBaseModel(

                    processData!!, true
                ), processDevice!!
            ) {
            }
        }
    }
}
