/*
 * Pairs a NOR v2 reply with the request it answers, as SFOtaNandCommandTask pairs them. A lose
 * check (35) or an abort (37) may come at any time.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet;

import com.lordanix.sifliotasdk.modules.nand.task.SFOtaNandCommandTask;

public final class NorV2MessageUtils {
    public static boolean isRspMessageMatch(int rspCmd, int reqCmd) {
        return rspCmd == 35 || rspCmd == 37 || SFOtaNandCommandTask.isCmdPairWithReqCmd(reqCmd, rspCmd);
    }
}
