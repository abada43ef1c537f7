/*
 * Reads what a Wi-Fi scale of the CE/CF family sends (its notifications, as bytes) and tells the
 * Wi-Fi, settings and update listeners the controller put here, on the main thread. Replies start
 * with the command they answer, then a status byte (00 done) where they carry one:
 *   F500 Wi-Fi stored: name length, name, password length, password (ConfigSsidTask, or
 *        ConfigEmptySsidTask when none is stored, then ConfigPasswordTask)
 *   F501 the scale: type, id (LE4), Wi-Fi state, network name length, name, server domain
 *   F6   Wi-Fi setup: status, then the scale's serial number when it joined the network
 *   F7 server IP changed (ModifyServerIpTask) · F8 server domain changed (ModifyServerDomainTask)
 *   F9 factory reset (ResetStateTask) · EF firmware update started (OtaStartTask)
 * Anything else (weighings, clock, history) goes on to the ScaleDataProcessor.
 */
package brilelor.data

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.brilelor.business.ota.OnOTAStateListener
import com.norveto.brilelor.util.ByteUtil

class ScaleCallbackHub {
    var configWifiInfoInterface: PPConfigWifiInfoInterface? = null
    var deviceSetInfoInterface: PPDeviceSetInfoInterface? = null
    var otaStateListener: OnOTAStateListener? = null
    var ssid = ""
    var password = ""
    var deviceType = -1
    var deviceId = -1L
    var wifiName = ""
    var wifiState = 0
    private val handler = Handler(Looper.getMainLooper())

    fun dispatchBytes(value: ByteArray?, deviceModel: PPDeviceModel?) {
        val device = deviceModel ?: return
        val hex = ByteUtil.byteToString(value)
        if (hex.length < 4) return
        val ok = hex.substring(2, 4) == "00"
        val wifi = configWifiInfoInterface
        when (hex.substring(0, 2)) {
            "F5" -> if (hex.startsWith("F500")) {
                val name = text(hex, 4)
                ssid = name.first
                password = text(hex, name.second).first
                if (wifi != null) {
                    handler.post(if (ssid.isEmpty()) ConfigEmptySsidTask(this, device) else ConfigSsidTask(this, device))
                    handler.post(ConfigPasswordTask(this, device))
                }
            } else if (hex.length >= 18) {
                deviceType = ByteUtil.hexToTen(hex.substring(4, 6))
                deviceId = ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex.substring(6, 14)))
                wifiState = ByteUtil.hexToTen(hex.substring(14, 16))
                val name = text(hex, 16)
                wifiName = name.first
                val domain = ByteUtil.hexStringToString(hex.substring(name.second)) ?: ""
                handler.post { configWifiInfoInterface?.getDeviceDomainSuccess(domain) }
            }
            "F6" -> if (ok) {
                val sn = ByteUtil.hexStringToString(hex.substring(4))
                handler.post { configWifiInfoInterface?.monitorConfigSn(sn, device) }
            } else {
                val menu = PPConfigWifiAppleStateMenu.ofCode(ByteUtil.hexToTen(hex.substring(2, 4)))
                handler.post { configWifiInfoInterface?.monitorConfigFail(menu) }
            }
            "F7" -> if (ok) handler.post(ModifyServerIpTask(this))
            "F8" -> if (ok) handler.post(ModifyServerDomainTask(this))
            "F9" -> if (ok) handler.post(ResetStateTask(this)) else handler.post { deviceSetInfoInterface?.monitorResetStateFail() }
            "EF" -> if (ok) handler.post(OtaStartTask(this))
            else handler.post { otaStateListener?.onUpdateFail(ByteUtil.hexToTen(hex.substring(2, 4))) }
            else -> {
                Logger.d("ScaleCallbackHub data $hex")
                ScaleDataProcessor.getInstance().dispatchPrimary(hex, device)
            }
        }
    }

    /** A text led by its length at index (hex), and the index after it. */
    private fun text(hex: String, index: Int): Pair<String, Int> {
        if (index + 2 > hex.length) return "" to hex.length
        val end = minOf(hex.length, index + 2 + ByteUtil.hexToTen(hex.substring(index, index + 2)) * 2)
        return (ByteUtil.hexStringToString(hex.substring(index + 2, end)) ?: "") to end
    }

    companion object {
        @Volatile
        var instance: ScaleCallbackHub? = null
    }
}
