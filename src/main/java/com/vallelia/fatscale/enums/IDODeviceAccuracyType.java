/*
 * The display accuracy of a scale.
 */
package com.vallelia.fatscale.enums;

public enum IDODeviceAccuracyType {
    PPDeviceAccuracyTypeUnknow, PPDeviceAccuracyTypePoint01, PPDeviceAccuracyTypePoint005, PPDeviceAccuracyTypePointG, PPDeviceAccuracyTypePoint01G, PPDeviceAccuracyTypePoint001
}
