/*
 * Device-kind questions of the scale SDK: the function ones test a bit of deviceFuncType
 * (BrileLorDefine.PPDeviceFuncType), isCalcute8 whether a calculation type code is one of the
 * eight-electrode types.
 */
package com.norveto.brilelor.business.ble

import com.dornenex.ppbase.BrileLorDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.BrileLorDefine.PPDeviceFuncType

object BrileLorHelper {
    private val calcute8 = listOf(
        PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8, PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0,
        PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1, PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2,
        PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3, PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4,
        PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5
    ).map { it.type }

    private fun has(funcType: Int?, func: PPDeviceFuncType) = funcType != null && funcType and func.type == func.type

    fun isCalcute8(calcuteType: Int?): Boolean = calcuteType in calcute8

    fun isFuncTypeWifi(funcType: Int?): Boolean = has(funcType, PPDeviceFuncType.PPDeviceFuncTypeWifi)

    fun isSupportHistoryData(funcType: Int): Boolean = has(funcType, PPDeviceFuncType.PPDeviceFuncTypeHistory)

    fun isFat(funcType: Int): Boolean = has(funcType, PPDeviceFuncType.PPDeviceFuncTypeFat)

    fun isFuncTypeTwoBrocast(funcType: Int): Boolean = has(funcType, PPDeviceFuncType.PPDeviceFuncTypeTwoBroadcast)
}
