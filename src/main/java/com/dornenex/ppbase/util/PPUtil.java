/*
 * Number helpers of the scale SDK.
 */
package com.dornenex.ppbase.util;

import com.dornenex.ppbase.BrileLorDefine;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PPUtil {
    /** Rounds half up to one decimal: 65.45 gives 65.5. */
    public static double keep1Point1(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A mass in kilograms as the whole number the scale carries for its accuracy: grams for the
     * gram accuracies, else hundredths of a kilogram, rounded.
     */
    public static int xmToIntValue(double kg, int accuracyType) {
        if (accuracyType == BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePointG.getType()
                || accuracyType == BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G.getType()) {
            return (int) Math.round(kg * 1000);
        }
        return (int) Math.round(kg * 100);
    }
}
