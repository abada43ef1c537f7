/*
 * Plays the app's side of the scale SDK's listeners in the SDK's tests: every call the SDK makes
 * on them is kept as "method arg, arg" (the listener interfaces through a proxy, the listener
 * classes through subclasses), and await waits on the main looper until one arrives. listen plays
 * the SDK's search for the scales that weigh in their advertising.
 */
package com.norveto.brilelor

import android.os.Looper
import com.dornenex.bluetooth.library.search.SearchRequest
import com.dornenex.bluetooth.library.search.SearchResult
import com.dornenex.bluetooth.library.search.response.SearchResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import app.ble.BleProfileDispatcher
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.state.PPBleSwitchState
import com.norveto.brilelor.business.state.PPBleWorkState
import com.norveto.brilelor.device.PPBlutoothPeripheralBaseController
import com.norveto.brilelor.util.ByteUtil
import com.example.fitapp.Scales
import com.vallelia.standrand_project.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

class ScaleEvents {
    val calls = CopyOnWriteArrayList<String>()

    private fun add(name: String, vararg args: Any?) {
        calls.add((listOf(name) + args.map { describe(it) }).joinToString(" "))
    }

    private fun describe(value: Any?): String = when (value) {
        is PPBodyBaseModel -> "${value.weight}/${value.impedance}/${value.heartRate}/${value.unit}"
        is PPDeviceModel -> value.deviceMac
        is List<*> -> value.joinToString(",", "[", "]") { describe(it) }
        else -> value.toString()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> of(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "toString" -> "ScaleEvents"
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> add(method.name, *(args ?: emptyArray())).let { null }
        }
    } as T

    val state = object : PPBleStateInterface() {
        override fun monitorBluetoothWorkState(state: PPBleWorkState?, deviceModel: PPDeviceModel?) = add("state", state)
        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) = add("switch", state)
        override fun monitorMtuChange(deviceModel: PPDeviceModel?) = add("mtu", deviceModel?.mtu)
    }

    val deviceInfo = object : PPDeviceInfoInterface() {
        override fun readDeviceInfoComplete(deviceModel: PPDeviceModel?) = add("readDeviceInfoComplete", deviceModel)
        override fun readDevicePower(power: Int, powerLevel: Int) = add("readDevicePower", power, powerLevel)
        override fun onLightIntensityChange(intensity: Int) = add("onLightIntensityChange", intensity)
        override fun getDeviceTime(time: String?) = add("getDeviceTime", time)
    }

    val history = object : PPHistoryDataInterface() {
        override fun monitorHistoryData(bodyBaseModel: PPBodyBaseModel?, dateTime: String?) = add("monitorHistoryData", bodyBaseModel)
        override fun monitorHistoryEnd(deviceModel: PPDeviceModel?) = add("monitorHistoryEnd", deviceModel)
        override fun monitorHistoryFail() = add("monitorHistoryFail")
    }

    /** The calls of that method, as recorded. */
    fun named(method: String) = calls.filter { it == method || it.startsWith("$method ") }

    /** Waits (main looper, up to 5 s) for count calls of that method and gives the last one. */
    fun await(method: String, millis: Long = 5000, count: Int = 1): String {
        val end = System.currentTimeMillis() + millis
        while (named(method).size < count && System.currentTimeMillis() < end) {
            settle(0)
            Thread.sleep(5)
        }
        return named(method).lastOrNull() ?: throw AssertionError("no $method in $calls")
    }

    companion object {
        /** Starts the app, forgets the scales and SDK state of an earlier test and starts the scale SDK. */
        fun startApp() {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            Scales.reset()
            PPBluetoothKit.initSdk(RuntimeEnvironment.getApplication(), "key", "secret", null)
        }

        /** Searches as the SDK's search does and hands each advertisement heard, as hex, to the controller. */
        fun listen(controller: PPBlutoothPeripheralBaseController) {
            PPBluetoothKit.getBluetoothClient()!!.search(SearchRequest(600_000), object : SearchResponse {
                override fun onSearchStarted() {}
                override fun onDeviceFounded(device: SearchResult) = controller.onSearchResponse(ByteUtil.byteToString(device.scanRecord))
                override fun onSearchStopped() {}
                override fun onSearchCanceled() {}
            })
        }

        /** Connects a scale of the Torre family through delegate, as a controller of its family would, until the MTU is set. */
        fun connect(delegate: TorreDelegate, device: PPDeviceModel, events: ScaleEvents) {
            val client = PPBluetoothKit.getBluetoothClient()!!
            delegate.bindBleClient(client)
            delegate.setBleStateInterfaceMethod(events.state)
            delegate.bindDevice(device)
            client.connect(device.deviceMac) { _, profile -> BleProfileDispatcher.dispatchTorreProfile(profile, delegate) }
            events.await("mtu")
        }

        /** Lets that much time pass on the main looper, then runs what is due. */
        fun settle(millis: Long = 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        }
    }
}
