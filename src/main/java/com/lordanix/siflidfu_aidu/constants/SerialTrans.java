/*
 * Constants for a framed serial transport over BLE GATT: service, configuration, data and
 * descriptor UUIDs, a 4-byte frame header, fragment flags marking a complete, first, continuing or
 * last segment, and MTU bounds.
 */
package com.lordanix.siflidfu_aidu.constants;

public class SerialTrans {
    private static final String SERIAL_TRAM_SERVICE = "00000000-0000-0000-6473-5f696c666973";
    private static final String SERIAL_TRAM_CONFIGURE = "00000000-0000-0100-6473-5f696c666973";
    public static final String SERIAL_TRAM_DATA = "00000000-0000-0200-6473-5f696c666973";
    public static final String UUID_CCC = "00002902-0000-1000-8000-00805f9b34fb";

    public static final int SERIAL_HEADER_LEN = 4;

    public static final int SERIAL_FLAG_COMPLETE = 0x00;
    public static final int SERIAL_FLAG_FIRST = 0x01;
    public static final int SERIAL_FLAG_CONTINUE = 0x02;
    public static final int SERIAL_FLAG_LAST = 0x03;

    /**
     * 23 is the BLE default ATT MTU.
     */
    public static final int MTU_MIN = 23;
    public static final int MTU_MAX = 247;

    public final static int LORDANIX_DFU_CATE_ID = 0x01;
}
