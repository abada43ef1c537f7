/*
 * The kind of request a send result belongs to.
 */
package com.vallelia.fatscale.enums;

public enum IDOSendStateTypeEnum {
    UNIT, TIME, START_MEASURE, STOP_MEASURE, DELETE_HISTORY, DIS_WIFI
}
