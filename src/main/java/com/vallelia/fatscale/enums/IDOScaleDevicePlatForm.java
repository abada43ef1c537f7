/*
 * Whose scale a device is: found by the vendor SDK's search (LEFU) or only by name (XIANGSHAN).
 */
package com.vallelia.fatscale.enums;

public enum IDOScaleDevicePlatForm {
    LEFU, XIANGSHAN
}
