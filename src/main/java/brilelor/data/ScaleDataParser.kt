/*
 * Reads the fields of a CE/CF body frame (11 bytes, hex): CE or CF, heart rate, C0 when the heart
 * rate is valid, weight (2 bytes, 0.01 kg), impedance (3 bytes, little-endian), unit code (as
 * UnitUtil's), type (00 locked, 01 reading, 02 overweight, 03 heart rate, 08 measuring impedance)
 * and the XOR of the bytes before it. A frame too short gives 0 and kg.
 */
package brilelor.data

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.UnitUtil

object ScaleDataParser {
    private fun complete(hex: String?) = hex != null && hex.length >= 20

    /** The weight in 0.01 kg. */
    fun parseWeight(hex: String?): Int = if (complete(hex)) ByteUtil.hexToTen(hex!!.substring(6, 10)) else 0

    fun parseWeightKg(hex: String?): Double = parseWeight(hex) / 100.0

    fun parseImpedance(hex: String?): Long =
        if (complete(hex)) ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex!!.substring(10, 16))) else 0L

    fun parseUnit(hex: String?, deviceModel: PPDeviceModel): PPUnitType =
        if (complete(hex)) UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(hex!!.substring(16, 18))) else PPUnitType.Unit_KG

    fun parseType(hex: String): String = hex.substring(18, 20)
}
