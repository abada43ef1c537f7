/*
 * The scale SDK's entry point. initSdk keeps the app key and secret, creates the one Bluetooth
 * client every controller and search uses, and loads the device configuration from the file the
 * caller names: a JSON list of the scale kinds the app knows, each with its deviceName and the
 * attribute codes of BrileLorDefine (deviceType, deviceCalcuteType, deviceAccuracyType,
 * devicePowerType, deviceProtocolType, deviceFuncType) and needAuth, mtu, advLength,
 * macAddressStart. Without the file the list is empty and every scale found is taken as it
 * advertises. setDebug switches the SDK's log (Logger) on or off.
 */
package com.norveto.brilelor

import android.content.Context
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import org.json.JSONArray
import java.io.File

object PPBluetoothKit {
    private var client: BluetoothClient? = null
    private var deviceConfigVos: List<PPDeviceModel>? = null
    var appKey: String? = null
        private set
    var appSecret: String? = null
        private set
    private var debug = false

    /** The client, for callers that know the SDK is started. */
    @get:JvmName("requireBluetoothClient")
    val bluetoothClient: BluetoothClient
        get() = client ?: throw IllegalStateException("PPBluetoothKit.initSdk first")

    fun getBluetoothClient(): BluetoothClient? = client

    fun initSdk(context: Context, appKey: String?, appSecret: String?, configPath: String?) {
        this.appKey = appKey
        this.appSecret = appSecret
        if (client == null) {
            client = BluetoothClient(context.applicationContext)
        }
        deviceConfigVos = loadDeviceConfig(configPath)
        Logger.d("initSdk, ${deviceConfigVos?.size ?: 0} device kinds from $configPath")
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun isDebug(): Boolean = debug

    fun getDeviceConfigVos(): List<PPDeviceModel>? = deviceConfigVos

    /** The configured kind for a device name, or null when the name is not configured. */
    fun deviceConfig(deviceName: String?): PPDeviceModel? = deviceConfigVos?.firstOrNull { it.deviceName == deviceName }

    private fun loadDeviceConfig(path: String?): List<PPDeviceModel> {
        val file = path?.let { File(it) }
        if (file == null || !file.isFile) return emptyList()
        return try {
            val list = JSONArray(file.readText())
            (0 until list.length()).map { index ->
                val entry = list.getJSONObject(index)
                PPDeviceModel(entry.getString("deviceName"), null).apply {
                    deviceType = BrileLorDefine.PPDeviceType.values().first { it.type == entry.optInt("deviceType") }
                    deviceCalcuteType = BrileLorDefine.PPDeviceCalcuteType.values().first { it.type == entry.optInt("deviceCalcuteType") }
                    deviceAccuracyType = BrileLorDefine.PPDeviceAccuracyType.values().first { it.type == entry.optInt("deviceAccuracyType") }
                    devicePowerType = BrileLorDefine.PPDevicePowerType.values().first { it.type == entry.optInt("devicePowerType") }
                    deviceProtocolType = BrileLorDefine.PPDeviceProtocolType.values().first { it.type == entry.optInt("deviceProtocolType") }
                    deviceFuncType = entry.optInt("deviceFuncType")
                    needAuth = entry.optBoolean("needAuth")
                    mtu = entry.optInt("mtu", mtu)
                    advLength = entry.optInt("advLength")
                    macAddressStart = entry.optInt("macAddressStart")
                }
            }
        } catch (e: Exception) {
            Logger.e("device config $path unreadable: $e")
            emptyList()
        }
    }
}
