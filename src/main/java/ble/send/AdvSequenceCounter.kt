/*
 * Builds what the phone sends to the scales of the CE/CF family beyond single commands, and counts
 * the phone's advertisements to them (sequence, 1 to 255, kept by the Jambul controller).
 *   command   prefix (2 bytes), payload length (1 byte), payload text: "F800" + domain, "F700" + IP
 *   Wi-Fi     the command F600 with the network name, then F601 with the password
 *   packets   a message longer than one write, in pieces: piece number (from 1), piece count, at
 *             most PACKET_DATA bytes of the message; the scale joins them when the last arrives
 *   unit      "FD", mode (38 pregnant, 00 Wi-Fi or CA scales, else 37), unit code, 00, athlete (02
 *             or 00), sex (01 male, 00 female), age, height (cm), 0000, then the XOR of those bytes
 */
package ble.send

import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.UnitUtil

object AdvSequenceCounter {
    const val PACKET_DATA = 18
    var sequence: Int = 0

    fun buildCommand(prefix: String, payload: String?): String {
        val hex = ByteUtil.stringToHexString(payload ?: "")
        return prefix + ByteUtil.decimal2Hex(hex.length / 2) + hex
    }

    fun toPackets(message: String): List<ByteArray> {
        val bytes = ByteUtil.stringToBytes(message)
        val count = maxOf(1, (bytes.size + PACKET_DATA - 1) / PACKET_DATA)
        return (0 until count).map { index ->
            byteArrayOf((index + 1).toByte(), count.toByte()) +
                bytes.copyOfRange(index * PACKET_DATA, minOf(bytes.size, (index + 1) * PACKET_DATA))
        }
    }

    fun buildWifiConfig(ssid: String, password: String?): List<ByteArray> =
        toPackets(buildCommand("F600", ssid) + buildCommand("F601", password))

    fun buildUnit(unit: PPUnitType?, user: PPUserModel, device: PPDeviceModel?): String {
        val mode = when {
            user.isPregnantMode -> "38"
            device != null && (BrileLorHelper.isFuncTypeWifi(device.deviceFuncType) ||
                device.deviceType == BrileLorDefine.PPDeviceType.PPDeviceTypeCA) -> "00"
            else -> "37"
        }
        val frame = "FD" + mode + ByteUtil.decimal2Hex(UnitUtil.getUnitInt(unit, device?.deviceName ?: "")) + "00" +
            (if (user.isAthleteMode) "02" else "00") + (if (user.sex != PPUserGender.PPUserGenderFemale) "01" else "00") +
            ByteUtil.decimal2Hex(user.age) + ByteUtil.decimal2Hex(user.userHeight) + "0000"
        return ByteUtil.byteToString(ByteUtil.getXor(ByteUtil.stringToBytes(frame)))
    }

    fun unitCommand(user: PPUserModel, unit: PPUnitType): ByteArray = ByteUtil.stringToBytes(buildUnit(unit, user, null))
}
