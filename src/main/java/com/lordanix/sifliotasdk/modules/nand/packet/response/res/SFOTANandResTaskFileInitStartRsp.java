/*
 * Represents a response packet of command type 22 that carries the device's resume state,
 * completed file count, OTA version and file system block. All are set once by the constructor and
 * read back through getters.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.res;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

// 0x16
public class SFOTANandResTaskFileInitStartRsp extends SFOtaResponsePacket {
    private int resumeState;
    private int completeFileCount;

    public SFOTANandResTaskFileInitStartRsp(int sequenceId, int resumeState, int completeFileCount, int otaVersion, int fsBlock) {
        // Type 22 is the response that SFOtaNandCommandTask.isCmdPairWithReqCmd pairs with request
        // command 21.
        super(22, sequenceId);

        this.resumeState = resumeState;
        this.completeFileCount = completeFileCount;
        this.otaVersion = otaVersion;
        this.fsBlock = fsBlock;
    }

    // OTA 版本
    private int otaVersion;
    // 文件系统块
    private int fsBlock;


    public int getCompleteFileCount() {
        return completeFileCount;
    }

    public int getFsBlock() {
        return fsBlock;
    }

    public int getOtaVersion() {
        return otaVersion;
    }

    public int getResumeState() {
        return resumeState;
    }
}
