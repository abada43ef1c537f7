/*
 * The controller of the Ice scales, the kind the app connects to. They are of the Torre family:
 * connecting, the profile and the frames are the Torre controller's and TorreDelegate's. Each
 * request here gives its listener to the family's TorreDeviceHelper, which reads the scale's
 * answers, then has the delegate send the frame. Keep-alive resends its frame every
 * KEEP_ALIVE_MS until stopped.
 */
package com.norveto.brilelor.device.PeripheralIce

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceLogInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.TorreUserHistoryCallback
import com.norveto.brilelor.device.PeripheralTorre.PPBlutoothPeripheralTorreController

/**
 * Ice requests never run through TorreDeviceManager: each call reaches the Torre delegate
 * directly, and the helper fields set first are what route the scale's answer back to the caller.
 * Replies arrive later, so a second request of the same kind replaces the listener of the first.
 * Keep-alive runs on the main thread as a self-rescheduling Runnable; startKeepAlive and
 * stopKeepAlive are its only switches. Battery and device-information reads go through InfoReads,
 * which adapts the Torre callback to a PPDeviceInfoInterface.
 */
class PPBlutoothPeripheralIceController : PPBlutoothPeripheralTorreController() {

    companion object {
        /**
         * Milliseconds between keep-alive frames, so one frame every 10 seconds.
         */
        const val KEEP_ALIVE_MS = 10_000L
    }

    /**
     * Looked up on every access rather than cached, so each call uses whatever getInstanceMethod
     * returns at that moment.
     */
    private val delegate: TorreDelegate get() = TorreDelegate.getInstanceMethod()
    /**
     * When the helper is null, the listener assignments below are skipped, yet the delegate still
     * sends, so the answer has no listener.
     */
    private val helper: TorreDeviceHelper? get() = delegate.protocalTorreDeviceHelper
    /**
     * Bound to the main looper, so every keep-alive frame is sent from the main thread.
     */
    private val keepAliveHandler = Handler(Looper.getMainLooper())
    private val keepAlive = object : Runnable {
        override fun run() {
            delegate.keepAlive()
            // Rescheduling after each send keeps the chain going until stopKeepAlive removes the
            // pending run.
            keepAliveHandler.postDelayed(this, KEEP_ALIVE_MS)
        }
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // The client is bound before the base class connects, so the delegate already holds it
        // when the connect result arrives; a null client is bound as null while the base reports
        // ConnectFailed.
        delegate.bindBleClient(PPBluetoothKit.getBluetoothClient())
        super.startConnect(deviceModel, bleStateInterface)
    }

    fun registDataChangeListener(listener: PPDataChangeListener?) {
        helper?.dataChangeListener = listener
    }

    /**
     * The time sent is the phone's clock at the moment of the call.
     */
    fun syncTime(callBack: PPBleSendResultCallBack?) = delegate.syncTime(System.currentTimeMillis(), callBack)

    fun syncUnit(unit: PPUnitType?, callBack: PPBleSendResultCallBack?) = delegate.syncUnit(unit, callBack)

    fun resetDevice(setInfoInterface: PPDeviceSetInfoInterface?) {
        helper?.deviceSetInfoInterface = setInfoInterface
        delegate.resetDevice()
    }

    /**
     * A new InfoReads wraps the listener on each call.
     */
    fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) = delegate.readBattery(InfoReads(deviceInfoInterface))

    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) = delegate.readDeviceInfo(InfoReads(deviceInfoInterface))

    fun controlHeartRate(status: Int, modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        helper?.modeChangeInterface = modeChangeInterface
        delegate.controlHeartRate(status)
    }

    fun getHeartRateState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        helper?.modeChangeInterface = modeChangeInterface
        delegate.getHeartRateState()
    }

    fun controlImpendance(status: Int, modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        helper?.modeChangeInterface = modeChangeInterface
        delegate.controlImpendance(status)
    }

    fun getImpendanceState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        helper?.modeChangeInterface = modeChangeInterface
        delegate.getImpendanceState()
    }

    fun getWifiInfo(configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        helper?.configWifiInfoInterface = configWifiInfoInterface
        delegate.getWifiInfo()
    }

    fun getWifiList(configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        helper?.configWifiInfoInterface = configWifiInfoInterface
        delegate.getWifiList()
    }

    /** An empty network name fails at once and sends nothing. */
    fun configWifiData(ssid: String?, password: String?, configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        // The listener is stored before the check, so even an empty name leaves it in place for
        // later Wi-Fi answers.
        helper?.configWifiInfoInterface = configWifiInfoInterface
        // Null and "" both count as empty; password is not checked.
        if (ssid.isNullOrEmpty()) {
            configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL)
            return
        }
        delegate.configWifiStart(ssid, password)
    }

    fun exitConfigWifi() = delegate.exitConfigWifi()

    fun exitWifiList() = delegate.exitWifiList()

    /** The scale forgets the network it was set up for. */
    fun disWifi(callBack: PPBleSendResultCallBack?) = delegate.disWifi(callBack)

    fun sendModifyServerDomain(domain: String?, configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        helper?.configWifiInfoInterface = configWifiInfoInterface
        // A null domain is sent as an empty string rather than skipped.
        delegate.modifyServerDomain(domain ?: "")
    }

    fun getHistory(historyDataInterface: PPHistoryDataInterface?) {
        helper?.historyDataInterface = historyDataInterface
        // The same listener is both stored on the helper and wrapped in the callback, so both
        // routes of a history answer reach it.
        delegate.getHistory(TorreUserHistoryCallback(historyDataInterface))
    }

    fun deleteHistoryData(callBack: PPBleSendResultCallBack?) = delegate.deleteHistory(callBack)

    /** Pulls the scale's log into a file under path; the listener hears start, progress and the file. */
    fun syncLog(path: String?, deviceLogInterface: PPDeviceLogInterface?) {
        helper?.torreDeviceLogInterface = deviceLogInterface
        // Both fields are set before the request so the helper has the listener and the target
        // path when log frames start arriving.
        helper?.logFilePath = path
        delegate.syncLog()
    }

    fun startKeepAlive() {
        // Removing any pending run first keeps a single chain: calling start twice does not double
        // the rate, and the first frame goes out at once.
        keepAliveHandler.removeCallbacks(keepAlive)
        keepAlive.run()
    }

    fun stopKeepAlive() {
        // Only the next scheduled run is cancelled; a frame already sent is not undone.
        keepAliveHandler.removeCallbacks(keepAlive)
    }

    /** Hands the battery and device-information reads of the Torre delegate to a PPDeviceInfoInterface. */
    private class InfoReads(private val info: PPDeviceInfoInterface?) : PPTorreDeviceModeChangeInterface {
        /**
         * The battery level is forwarded; the second argument is always 0 here.
         */
        override fun readDevicePower(battery: Int) { info?.readDevicePower(battery, 0) }
        override fun onReadDeviceInfo(deviceModel: PPDeviceModel?) { info?.readDeviceInfoComplete(deviceModel) }
        /**
         * The remaining callbacks are empty because InfoReads is only handed to readBattery and
         * readDeviceInfo.
         */
        override fun controlImpendanceCallBack(kind: Int, value: Int) {}
        override fun readHeartRateStateCallBack(kind: Int, value: Int) {}
        override fun setRGBCallBack(isSeted: Int) {}
        override fun getRGBModeCallBack(rgbMode: Int, rgbBrightness: Int, leftColor: String?, middleColor: String?, rightColor: String?) {}
        override fun demoModeSwitchCallBack(mode: Int, state: Int) {}
        override fun switchBabyModeCallBack(isSeted: Int) {}
        override fun startMeasureCallBack(isSeted: Int) {}
        override fun readDeviceUnitCallBack(isSeted: Int, unitCode: Int, unitType: PPUnitType?) {}
        override fun userInfoEditStateCallBack(isSeted: Int, deviceId: Int) {}
        override fun bindStateCallBack(isBind: Int, status: Int) {}
        override fun bindStateCallBackFail() {}
    }
}
