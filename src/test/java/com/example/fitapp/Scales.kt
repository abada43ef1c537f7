/*
 * Plays the scales and the phone's Bluetooth for the start command and the tests: resets the scale
 * SDK's singletons between runs, grants the Bluetooth permissions, brings stand-in scales
 * (standin.ble.TorreScale) into range, where the SDK's search hears them through the stand-in
 * client and the phone's LE scan through Robolectric's scanner, and runs the script's scale lines:
 *   bluetooth on|off                        the phone's Bluetooth switch turned
 *   scale add <mac> <name>                  a scale comes into range, advertising
 *   scale weigh <kg> [impedance] [bpm]      someone steps on the last scale added
 *   scale overweight | off | leave          too heavy, switched off, out of range
 *   scale battery <percent> | refuse <cmd> | log <text> | network <ssid> <dBm> | user <id>
 *   scale record <kg> [impedance] [bpm]     a weighing stored on the scale (history)
 *   scale bodyfat <male|female> <age> <cm>  the body composition of the last locked weighing for that user
 *   scale bodyfat8 <male|female> <age> <cm> <kg> <calculate type> <ten impedances>
 *                                           of an eight-electrode measurement (20 kHz then 100 kHz of left
 *                                           arm, right arm, left leg, right leg, trunk), as Dart hands it over
 */
package com.example.fitapp

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanResult
import android.content.Intent
import brilelor.data.ScaleDataProcessor
import com.calvedex.lefu.lefu_sdk.LFScaleHostApiImpl
import com.calvedex.lefu.lefu_sdk.LefuSdkPlugin
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleDataChangeCallBackImp
import com.calvedex.lefu.lefu_sdk.utils.exchangeCalculateModel
import com.calvedex.lefu.lefu_sdk.utils.exchangeLFBodyFatModel
import com.calvedex.lefu.lefu_sdk.utils.string
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LF8ElectrodeRawModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothDeviceSettingModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceCalculateType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceGenderType
import com.vallelia.standrand_project.FlutterApplication
import io.flutter.embedding.engine.FlutterEngineCache
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.search.PPSearchManager
import com.vallelia.fatscale.bluetooth.connect.ScanManager
import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.callback.CallBackManage
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.enums.IDOUserGender
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleBodyBaseModel
import com.vallelia.fatscale.model.ScaleUserModel
import com.vallelia.fatscale.proxy.ScaleSdkProxy
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ble.StandInPeripheral
import standin.ble.TorreScale

object Scales {
    const val HOST = "dev.flutter.pigeon.lefu_sdk.LFScaleHostApi."
    const val FLUTTER = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi."
    const val MAC = "AA:BB:CC:DD:EE:01"
    var scale: TorreScale? = null
    /** The last locked weighing the SDK reported to the app. */
    var locked: ScaleBodyBaseModel? = null
    private val lockListener = object : BaseScaleDataChangeCallBackImp() {
        override fun monitorLockData(model: ScaleBodyBaseModel, handler: ScaleDevice) { locked = model }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()

    /**
     * Forgets the scales, searches and the SDK's singletons of an earlier run and attaches the
     * scale plugin again, so it serves this run's engine; Bluetooth is on.
     */
    fun reset() {
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        StandInPeripheral.clear()
        scale = null
        listOf(
            LFScaleHostApiImpl::class.java to "instance", CallBackManage::class.java to "instance",
            ScaleSdkProxy::class.java to "instance", ScanManager::class.java to "instance",
            PPSearchManager::class.java to "instance", PPBluetoothKit::class.java to "client",
            LogTool::class.java to "listener", ScaleDataProcessor::class.java to "instance"
        ).forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        locked = null
        FlutterEngineCache.getInstance().get(FlutterApplication.ENGIN_ID)?.plugins?.run {
            removePlugin(LefuSdkPlugin::class.java)
            add(LefuSdkPlugin())
        }
    }

    fun grantBluetooth() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
    )

    /** The scale comes into range: the SDK's search hears it, then the phone's LE scan. */
    fun bring(device: TorreScale): TorreScale {
        scale = device
        ScaleBLEManager.registerScaleDataChangeCallBack(lockListener)
        device.advertise()
        Dart.waitFor(0) { true }
        val remote = adapter.getRemoteDevice(device.mac)
        shadowOf(remote).setName(device.name)
        val result = ScanResult(remote, null, device.rssi, 0)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return device
    }

    /** Dart's model of a scale, for connect and disconnect. */
    fun device(name: String = "VF Smart Scale", mac: String = MAC) =
        mapOf("@type" to 130, "list" to listOf(null, name, mac) + List(12) { null })

    /** Loads the SDK from Dart, brings a scale and connects it; back when Dart hears it is ready. */
    fun connected(dart: Dart): TorreScale {
        grantBluetooth()
        dart.message(HOST + "loadDevice", listOf("key", "secret", ""))
        val scale = bring(TorreScale("VF Smart Scale", MAC))
        dart.message(HOST + "connectDevice", listOf(device()))
        Dart.waitFor(5000) { dart.sentOn(FLUTTER + "discoverDeviceInfoService").isNotEmpty() }
        return scale
    }

    fun bluetooth(on: Boolean) {
        shadowOf(adapter).setState(if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
    }

    /** Dart's model (Ext.kt) of the body composition ScaleBLEManager gives for a measurement. */
    fun bodyFat(measurement: ScaleBodyBaseModel) = exchangeLFBodyFatModel(ScaleBLEManager.getScaleBodyFatModel(measurement))

    /** An eight-electrode measurement as Dart hands it over, impedances in its order (20 kHz then 100 kHz). */
    fun raw(male: Boolean, age: Int, cm: Int, kg: Double, type: LFDeviceCalculateType, z: List<Long>) = LF8ElectrodeRawModel(
        LFBluetoothDeviceSettingModel(age.toLong(), cm.toLong(), if (male) LFDeviceGenderType.MALE else LFDeviceGenderType.FEMALE),
        MAC, kg, 0, type, z[0], z[1], z[2], z[3], z[4], z[5], z[6], z[7], z[8], z[9])

    /** Runs one script line ("bluetooth ..." or "scale ..."). */
    fun run(line: String) {
        val words = line.trim().split(Regex("\\s+"))
        if (words[0] == "bluetooth") {
            bluetooth(words[1] == "on")
            return
        }
        val scale = scale
        fun number(index: Int) = words.getOrNull(index)?.toDouble() ?: 0.0
        when (words[1]) {
            "add" -> bring(TorreScale(words.drop(3).joinToString(" "), words[2]))
            "weigh" -> scale?.weigh(number(2), number(3).toLong(), number(4).toInt())
            "overweight" -> scale?.overweight()
            "off" -> scale?.powerOff()
            "leave" -> scale?.leave()
            "battery" -> scale?.battery = words[2].toInt()
            "refuse" -> scale?.refusing?.add(words[2].uppercase())
            "log" -> scale?.log = words.drop(2).joinToString(" ")
            "network" -> scale?.networks?.add(arrayOf(words[2], words[3].toInt()))
            "user" -> scale?.users?.add(words[2])
            "bodyfat" -> println("  " + (locked?.let { lock ->
                lock.scaleUserModel = ScaleUserModel().apply {
                    sex = if (words[2] == "male") IDOUserGender.PPUserGenderMale else IDOUserGender.PPUserGenderFemale
                    age = words[3].toInt()
                    userHeight = words[4].toInt()
                }
                bodyFat(lock).string()
            } ?: "no locked weighing"))
            "bodyfat8" -> println("  " + bodyFat(exchangeCalculateModel(raw(words[2] == "male", words[3].toInt(), words[4].toInt(), number(5),
                LFDeviceCalculateType.ofRaw(words[6].toInt())!!, words.subList(7, 17).map { it.toLong() }))).string())
            "record" -> scale?.history?.add(TorreScale.Record(System.currentTimeMillis() / 1000, number(2), number(3).toLong(), number(4).toInt()))
            else -> println("  unknown scale line")
        }
    }
}
