/*
 * Wraps one OTA request packet as a task and completes it when a response with the paired command
 * number arrives. handleRspPacket checks the pair through isCmdPairWithReqCmd. On a match it keeps
 * the response, stops the task timer and reports success to the callback. Otherwise it only logs a
 * warning and leaves the task waiting. getResponsePacket returns null until a paired response has
 * been handled.
 */
package com.lordanix.sifliotasdk.modules.nand.task;

import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.task.SFTaskBase;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOtaNandCommandTask extends SFTaskBase {

    private final String TAG = "SFOtaNandCommandTask";

    private SFOtaRequestPacket requestPacket;

    private SFOtaResponsePacket responsePacket;

    // 判断响应命令号是否与请求命令号对应
    public static boolean isCmdPairWithReqCmd(int reqCmd, int rspCmd) {
        // Each listed request command accepts exactly one response command, which is always the
        // request plus one, for example 21 to 22 or 6 to 7. Any other combination, including the
        // reverse order such as 22 to 21, returns false.
        if (reqCmd == 21 &&
                rspCmd == 22) {
            return true;
        } else if (reqCmd == 24 &&
                rspCmd == 25) {
            return true;
        } else if (reqCmd == 26 &&
                rspCmd == 27) {
            return true;
        } else if (reqCmd == 28 &&
                rspCmd == 29) {
            return true;
        } else if (reqCmd == 30 &&
                rspCmd == 31) {
            return true;
        } else if (reqCmd == 32 &&
                rspCmd == 33) {
            return true;
        } else if (reqCmd == 6 &&
                rspCmd == 7) {
            return true;
        } else if (reqCmd == 10 &&
                rspCmd == 11) {
            return true;
        } else if (reqCmd == 8 &&
                rspCmd == 9) {
            return true;
        } else if (reqCmd == 12 &&
                rspCmd == 13) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The request must not be null, because handleRspPacket reads its command type on every
     * response.
     */
    public SFOtaNandCommandTask(SFOtaRequestPacket requestPacket) {
        this.requestPacket = requestPacket;
    }

    public SFOtaRequestPacket getRequestPacket() {
        return requestPacket;
    }

    public SFOtaResponsePacket getResponsePacket() {
        return responsePacket;
    }

    public void handleRspPacket(SFOtaResponsePacket rspPacket){
        SFLog.i(TAG, "handleRspPacket");

        if (isCmdPairWithReqCmd(requestPacket.getCommandType(), rspPacket.getCommandType())) {
            this.responsePacket = rspPacket;
            // Stops the task timer once a paired response is stored and before the callback is
            // notified.
            this.stopTimer();
            // 只判断了命令号对应，未判断其他的合法性
            if(callback != null){
                callback.bleTaskOnTaskCompete(this, true, null);
            }
        }else{
            // A mismatched response is dropped without changing the stored response or the timer.
            SFLog.w(TAG, "cmd not unpair req=%d,rsp=%d", requestPacket.getCommandType(), rspPacket.getCommandType());
        }

    }


}
