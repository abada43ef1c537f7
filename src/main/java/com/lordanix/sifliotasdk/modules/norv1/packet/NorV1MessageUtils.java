/*
 * Pairs a NOR v1 reply with the request it answers: init 0 with 1, resume 3 with 4, and the image
 * pairs of SFOtaNandCommandTask. A lose check (35) or an abort (37) may come at any time.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet;

import com.lordanix.sifliotasdk.modules.nand.task.SFOtaNandCommandTask;

public final class NorV1MessageUtils {
    public static boolean isRspMessageMatch(int rspCmd, int reqCmd) {
        return rspCmd == 35 || rspCmd == 37 || (reqCmd == 0 && rspCmd == 1) || (reqCmd == 3 && rspCmd == 4)
                || SFOtaNandCommandTask.isCmdPairWithReqCmd(reqCmd, rspCmd);
    }
}
