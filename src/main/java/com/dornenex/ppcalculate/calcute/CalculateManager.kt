/*
 * Picks a body-composition algorithm from the device's calculation type and passes the measurement
 * models to the matching helper; nothing is returned. Which model each helper receives differs by
 * branch: most take bodyBaseModel, Alternate8_5 takes the optional bodyBaseModel2 instead, and
 * some take only bodyFatModel. A null deviceModel, a null type or any unlisted type falls to the
 * four-electrode two-leg default.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppcalculate.PPBodyFatModel

/**
 * 计算管理类
 */
object CalculateManager {

    /**
     * 计算数据
     */
    fun calculateData(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel, bodyBaseModel2: PPBodyBaseModel? = null) {
        val deviceModel: PPDeviceModel? = bodyBaseModel.deviceModel
        when (deviceModel?.deviceCalcuteType) {
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect -> {
                //调用CalculateHelper4里面的方法进行计算(DC算法)
                CalculateHelper4.calculateTypeDCAlgorithm(bodyFatModel)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0-> {
                CalculateHelper4Leg2.calcuteTypeAlternateTwoLegs2(bodyBaseModel, bodyFatModel)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1-> {
                CalculateHelper4TwoChannel.calcuteTypeAlternate4TwoChannel(bodyBaseModel, bodyFatModel)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0 -> {
                // Alternate8_0 to Alternate8_4 all call CalculateHelper8 and differ only in the
                // integer passed: 4, 3, 7, 5 and 6.
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 4)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 3)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 7)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 5)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 6)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5 -> {
                // Only this branch uses bodyBaseModel2, which is null unless the caller supplies
                // it.
                CalculateHelper8Smooth.calculateTypeAlternate8Smooth(bodyBaseModel2, bodyFatModel, 6)
            }
            BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8 -> {
                // If the 20 kHz right-arm value is positive and the 100 kHz one is zero or less,
                // the 20 kHz value is copied into impedance before the two-arm calculation. For
                // example, 20 kHz = 500 and 100 kHz = 0 sets impedance to 500. Any other case uses
                // CalculateHelper8_172 with 1. The copy changes the caller's bodyBaseModel.
                if (bodyBaseModel.z20KhzRightArmEnCode>0&&bodyBaseModel.z100KhzRightArmEnCode<=0){
                    bodyBaseModel.impedance = bodyBaseModel.z20KhzRightArmEnCode
                    CalculateHelper4TwoArms.calcuteTypeAlternateTwoArms(bodyBaseModel, bodyFatModel)
                } else {
                    CalculateHelper8_172.calcuteTypeAlternate8(bodyFatModel, 1)
                }
            }
            else -> {//默认是四电极
                CalculateHelper4.calcuteTypeAlternateTwoLegs(bodyBaseModel, bodyFatModel)
            }
        }
    }
}
