/*
 * The body-fat calculation type of a scale.
 */
package com.vallelia.fatscale.enums;

/**
 * ModelExchangeUtils matches these constants to the SDK's by name, so renaming one breaks its
 * mapping, and an SDK value with no same-named constant here becomes PPDeviceCalcuteTypeUnknow.
 */
public enum IDODeviceCalcuteType {
    PPDeviceCalcuteTypeUnknow, PPDeviceCalcuteTypeInScale, PPDeviceCalcuteTypeDirect, PPDeviceCalcuteTypeAlternate, PPDeviceCalcuteTypeAlternate8, PPDeviceCalcuteTypeNormal, PPDeviceCalcuteTypeNeedNot, PPDeviceCalcuteTypeAlternate8_0, PPDeviceCalcuteTypeAlternate8_1, PPDeviceCalcuteTypeAlternate4_0, PPDeviceCalcuteTypeAlternate4_1, PPDeviceCalcuteTypeAlternate8_2, PPDeviceCalcuteTypeAlternate8_3, PPDeviceCalcuteTypeAlternate8_4
}
