/*
 * How a NOR push ends, as the device sets it in the image start reply: NO_SEND completes on
 * sending TransEnd, WAIT_RESPONSE waits for its reply, SEND_END_IND also sends the result back.
 */
package com.lordanix.sifliotasdk.modules.nor;

public final class NorEndMode {
    public static final int NO_SEND = 0;
    public static final int WAIT_RESPONSE = 1;
    public static final int SEND_END_IND = 2;

    public static boolean isEndModeValid(int endMode) {
        return endMode == NO_SEND || endMode == WAIT_RESPONSE || endMode == SEND_END_IND;
    }
}
