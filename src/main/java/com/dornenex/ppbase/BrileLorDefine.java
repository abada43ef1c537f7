/*
 * The scale SDK's device attribute enums. Each constant carries the code the SDK and the device
 * configuration use for it (type), read as getType() from Java and .type from Kotlin.
 */
package com.dornenex.ppbase;

/**
 * Holds only nested enums. Each stores its code in a final int, set by the constructor and never
 * changed.
 */
public class BrileLorDefine {

    /**
     * Codes 0 to 4 equal the constants' ordinals, with 0 for an unknown device.
     */
    public enum PPDeviceType {
        PPDeviceTypeUnknow(0), PPDeviceTypeCF(1), PPDeviceTypeCE(2), PPDeviceTypeCB(3), PPDeviceTypeCA(4);

        private final int type;

        PPDeviceType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored code rather than ordinal(). Reordering the constants would therefore
         * not change any value read, as long as each constant keeps its number.
         */
        public int getType() {
            return type;
        }
    }

    /** Body-fat calculation type; the numbering follows the Flutter side's LFDeviceCalculateType, with 8_5 last. */
    public enum PPDeviceCalcuteType {
        PPDeviceCalcuteTypeUnknow(0), PPDeviceCalcuteTypeInScale(1), PPDeviceCalcuteTypeDirect(2),
        PPDeviceCalcuteTypeAlternate(3), PPDeviceCalcuteTypeAlternate8(4), PPDeviceCalcuteTypeNormal(5),
        PPDeviceCalcuteTypeNeedNot(6), PPDeviceCalcuteTypeAlternate8_0(7), PPDeviceCalcuteTypeAlternate8_1(8),
        PPDeviceCalcuteTypeAlternate4_0(9), PPDeviceCalcuteTypeAlternate4_1(10), PPDeviceCalcuteTypeAlternate8_2(11),
        PPDeviceCalcuteTypeAlternate8_3(12), PPDeviceCalcuteTypeAlternate8_4(13), PPDeviceCalcuteTypeAlternate8_5(14);

        private final int type;

        PPDeviceCalcuteType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Display accuracy; the type equals the ordinal (callers index values() with it). */
    public enum PPDeviceAccuracyType {
        PPDeviceAccuracyTypeUnknow(0), PPDeviceAccuracyTypePoint01(1), PPDeviceAccuracyTypePoint005(2),
        /**
         * PPUtil.xmToIntValue treats codes 3 (PointG) and 4 (Point01G) as gram accuracies and
         * multiplies by 1000; every other code gives hundredths of a kilogram. For example, 1.2345
         * kg gives 1235 at code 3 and 123 at code 1.
         */
        PPDeviceAccuracyTypePointG(3), PPDeviceAccuracyTypePoint01G(4), PPDeviceAccuracyTypePoint001(5);

        private final int type;

        PPDeviceAccuracyType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes 0 to 3 equal the ordinals.
     */
    public enum PPDevicePowerType {
        PPDevicePowerTypeUnknow(0), PPDevicePowerTypeBattery(1), PPDevicePowerTypeSolar(2), PPDevicePowerTypeCharge(3);

        private final int type;

        PPDevicePowerType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes 0 to 9 equal the ordinals, with the Borre_A, Borre_B and Borre_C variants after Dorre
     * at 7, 8 and 9.
     */
    public enum PPDeviceProtocolType {
        PPDeviceProtocolTypeUnknow(0), PPDeviceProtocolTypeV2(1), PPDeviceProtocolTypeV3(2),
        PPDeviceProtocolTypeTorre(3), PPDeviceProtocolTypeV4(4), PPDeviceProtocolTypeBorre(5),
        PPDeviceProtocolTypeDorre(6), PPDeviceProtocolTypeBorre_A(7), PPDeviceProtocolTypeBorre_B(8),
        PPDeviceProtocolTypeBorre_C(9);

        private final int type;

        PPDeviceProtocolType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Function bits of deviceFuncType. */
    public enum PPDeviceFuncType {
        /**
         * Unlike the other enums, these are single-bit masks combined with OR. Weight, fat and
         * Wifi together give 0x01 | 0x02 | 0x80 = 0x83. A function is present when deviceFuncType
         * & getType() is non-zero.
         */
        PPDeviceFuncTypeWeight(0x01), PPDeviceFuncTypeFat(0x02), PPDeviceFuncTypeHeartRate(0x04),
        PPDeviceFuncTypeHistory(0x08), PPDeviceFuncTypeSafe(0x10), PPDeviceFuncTypeBMDJ(0x20),
        /**
         * TwoBroadcast at 0x100 needs a ninth bit, so any field holding these bits must be wider
         * than a byte.
         */
        PPDeviceFuncTypeBaby(0x40), PPDeviceFuncTypeWifi(0x80), PPDeviceFuncTypeTwoBroadcast(0x100);

        private final int type;

        PPDeviceFuncType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
