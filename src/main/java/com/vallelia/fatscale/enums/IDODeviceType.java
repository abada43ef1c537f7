/*
 * The scale's device type.
 */
package com.vallelia.fatscale.enums;

public enum IDODeviceType {
    PPDeviceTypeUnknow, PPDeviceTypeCF, PPDeviceTypeCE, PPDeviceTypeCB, PPDeviceTypeCA
}
