/*
 * Pushes the resource files of a NAND OTA update to a device as a reply-driven state machine.
 * otaNandResFileInit sends the init request, and every later device packet enters through
 * handleRspPacket, which picks a step method by command type. Each step method checks the reply
 * and sends the next request. The sequence is init, then init-complete, then for each file a file
 * start, its data slices one by one and a file end, and finally a total end. The steps share
 * currentFileIndex, completeSliceCount, continueSendNoResponsePacketCount and resStatus, while
 * pushInfo supplies the files and the completed-byte totals. Outgoing bytes go out through
 * dataCallback, and progress and the final outcome go through the inherited callback.
 */
package com.lordanix.sifliotasdk.modules.nand.task;

import android.os.Handler;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.task.SFTaskBase;
import com.lordanix.siflicore.task.SFTaskCallback;
import com.lordanix.sifliotasdk.manager.ErrorFactory;
import com.lordanix.sifliotasdk.modules.nand.model.INandResPushInfo;
import com.lordanix.sifliotasdk.modules.nand.model.NandResFile;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOTANandResTaskFileEndRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOTANandResTaskFilePacketDataRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOTANandResTaskFileStartRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOTANandResTaskFileTotalEndRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOtaNandResFileInitCompleteRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.SFOtaNandResFileInitRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.response.SFOTANandLosCheckRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileEndResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileInitStartRsp;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFilePacketDataResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileTotalEndResponse;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOtaNandResFileTask extends SFTaskBase {
    private static final String TAG = "SFOtaNandResFileTask";

    /**
     * Countdown passed to setCountDown before most requests; only the file-start request uses the
     * longer FILE_START_TIME_OUT below.
     */
    private static final int NORMAL_TIME_OUT = 60;
    private static final int FILE_START_TIME_OUT = 120;

    private INandResPushInfo pushInfo;
    private ISFOtaNandTaskCallback dataCallback;
    private Handler handler;
    /**
     * Set by onLoseCheck and cleared when its delayed resend runs, so the resend only acts if a
     * lose check is still pending.
     */
    private boolean isLoseChecking;
    /**
     * Zero-based index into pushInfo's resource files; requests carry it as a one-based file
     * number (index + 1).
     */
    private int currentFileIndex;
    /**
     * Number of slices of the current file the device has acknowledged, which is also the index of
     * the next slice to send; a device reply can move it back.
     */
    private int completeSliceCount;
    /**
     * Phase marker written only through setResStatus: 1 init, 2 file start, 3 slice data, 4 file
     * end, 5 total end, 6 success; delayRestartTimeoutHandler reads it to decide whether a resend
     * is still valid.
     */
    private int resStatus;
    /**
     * Slices sent since the device last replied; it is reset to 0 on every data reply, every lose
     * check and every move to the next file.
     */
    private int continueSendNoResponsePacketCount;

    /**
     * handler must be non-null, because later steps post delayed work on it without a null check.
     */
    public SFOtaNandResFileTask(INandResPushInfo pushInfo, ISFOtaNandTaskCallback dataCallback, Handler handler) {
        this.pushInfo = pushInfo;
        this.dataCallback = dataCallback;
        this.handler = handler;
        this.currentFileIndex = 0;
        this.completeSliceCount = 0;
        this.continueSendNoResponsePacketCount = 0;
        setResStatus(0);
    }

    /**
     * 清理
     */
    public void clear() {
        // Drops the references and counters; the step methods dereference pushInfo and handler
        // without null checks, so no reply may be fed in after this call.
        pushInfo = null;
        dataCallback = null;
        handler = null;
        currentFileIndex = 0;
        completeSliceCount = 0;
        continueSendNoResponsePacketCount = 0;
    }

    public int getCurrentFileIndex() {
        return currentFileIndex;
    }

    /**
     * Used when resuming, so the transfer starts from the device's completed file count instead of
     * file 0.
     */
    public void setCurrentFileIndex(int index) {
        currentFileIndex = index;
    }

    /**
     * 收到响应包
     *
     * @param packet 响应包
     */
    public void handleRspPacket(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "handleRspPacket rsp command type =%d", packet.getCommandType());
        // Dispatches on the raw command type; each handler checks the concrete packet class itself
        // before it casts.
        if (packet.getCommandType() == 22) {
            // resource initialize
            onResFileInitRsp(packet);
        } else if (packet.getCommandType() == 25) {
            // file start 回复
            stepResFileStartResponse(packet);
        } else if (packet.getCommandType() == 27) {
            // packet data 回复
            stepSendFilePacketDataResponse(packet);
        } else if (packet.getCommandType() == 29) {
            // file end 回复
            stepFileEndResponse(packet);
        } else if (packet.getCommandType() == 31) {
            // file total end 回复
            stepFileTotalEndResponse(packet);
        } else if (packet.getCommandType() == 35) {
            // lose check
            onLoseCheck(packet);
        } else if (packet.getCommandType() == 37) {
            // remote abort
            onRemoteAbortResponse(packet);
        } else {
            // 不认识的包
            SFLog.e(TAG, "received unknown response packet type=%d", packet.getCommandType());
            // Any command type not listed ends the whole task with error 100 instead of skipping
            // the packet.
            completeWithError(new SFError(100, "received unknown response packet type=" + packet.getCommandType()));
        }
    }

    /**
     * BLE write done
     */
    public void onBleWriteDone() {

    }

    /**
     * 启动RES File Init过程,设置超时
     */
    public void otaNandResFileInit() {
        // Entry point of the sequence: it starts the base-class timer, and every later request
        // only resets the countdown on that same timer.
        int fileCount = pushInfo.getResFileCount();
        long resTotalBytes = pushInfo.getResTotalBytes();

        setResStatus(1);
        // start Timer
        startTimer();
        setCountDown(NORMAL_TIME_OUT);
        SFLog.i(TAG, "startOTANand-FileInitStart:fileCount=%d,totalFileLength=%d,version=%d", fileCount, resTotalBytes, 0);
        // The init request carries the file count, the total byte length narrowed to int, and a
        // version argument of 0.
        SFOtaRequestPacket resFileInitRequest = new SFOtaNandResFileInitRequest(fileCount, (int) resTotalBytes, 0);
        sendData(resFileInitRequest.mashal());
    }

    /**
     * 处理RES FILE INIT 回复
     *
     * @param packet response packet
     */
    private void onResFileInitRsp(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "onResFileInitRsp");

        // Compares the exact class instead of using instanceof, so a subclass of the expected
        // response is also rejected with error 100.
        if (packet.getClass() != SFOTANandResTaskFileInitStartRsp.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandResTaskFileInitStartRsp",
                    100, "packet is not SFOTANandResTaskFileInitStartRsp"));
            return;
        }

        SFOTANandResTaskFileInitStartRsp response = (SFOTANandResTaskFileInitStartRsp) packet;

        // Result 14 finishes the task at once without sending any file; result 0 continues; any
        // other result becomes a device error built from that code.
        if (response.getResult() == 14) {
            // 设备回复无需推送，直接结束
            completeSuccess();
        } else if (response.getResult() == 0) {
            // With no resource files there is nothing to push, so the task succeeds right after
            // init and the caller can move on to the next stage.
            if (pushInfo.getResFileCount() == 0) {
                // 配置文件没有Resource，则准备进入hcpu流程
                SFLog.i(TAG, "⚠️无Resource资源，准备进入HCPU流程...");
                completeSuccess();
                return;
            }

            // Stays 0 unless the device reports a positive fsBlock; only then does pushInfo
            // compute the block count that the init-complete request carries.
            int resumeBlockCount = 0;
            if (response.getFsBlock() > 0) {
                // 根据设备返回的block信息，计算出「需要」的block数量
                resumeBlockCount = pushInfo.computeResFileNeedTotalBlock(response.getFsBlock());
            }

            // Resume needs both the device to report resume state 1 and pushInfo to allow it;
            // otherwise a fresh transfer starts with currentFileIndex unchanged.
            if (response.getResumeState() == 1 && pushInfo.isTryResume()) {
                // 可以重新接续下载
                SFLog.i(TAG, "尝试Resource续传，已完成文件数量:%d", response.getCompleteFileCount());

                // A completed count above the file total cannot match this push, so the task fails
                // with error 170 and sends nothing more.
                if (response.getCompleteFileCount() > pushInfo.getResFileCount()) {
                    SFLog.e(TAG, "❌设备回复的completedFileCount=%d,大于文件总数%d", response.getCompleteFileCount(), pushInfo.getResFileCount());
                    completeWithError(new SFError(170, "SFOTANandResTaskFileInitStartRsp error.complete file count out of range"));
                    return;
                } else if (response.getCompleteFileCount() == pushInfo.getResFileCount()) {
                    // 需要发送FILE END: for the last file, so that its reply leads to the total end
                    setCurrentFileIndex(response.getCompleteFileCount() - 1);
                    stepFileEndRequest();
                    return;
                }

                // Example: with 5 files and a device-reported completed count of 3,
                // currentFileIndex becomes 3 and the next file start sends file number 4.
                setCurrentFileIndex(response.getCompleteFileCount());

                stepInitCompleted(true, resumeBlockCount, response.getOtaVersion());

            } else {
                stepInitCompleted(false, resumeBlockCount, response.getOtaVersion());
            }
        } else {
            // 设备回复错误
            completeWithError(SFError.makeDevError(response.getResult()));
        }

    }

    /**
     * RES Init完成，进入下一步
     *
     * @param isResume          是否续传
     * @param resumeBlockCount  需要的Block总数
     * @param latestOTAVersion  设备回复的OTA版本
     */
    private void stepInitCompleted(boolean isResume, int resumeBlockCount, int latestOTAVersion) {
        // Sends init-complete without waiting for a reply, then posts the first file start 50 ms
        // later on handler, so the two writes are spaced apart.
        SFLog.i(TAG, "stepInitCompleted resume=%s,totalBlockCount=%d,otaVer=%d");

        SFOtaRequestPacket initCompleteRequest = new SFOtaNandResFileInitCompleteRequest(isResume, resumeBlockCount, latestOTAVersion);
        if (dataCallback != null) {
            dataCallback.sendFileTask(this, initCompleteRequest.mashal());
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stepResFileStartRequest();
            }
        }, 50);
    }

    /**
     * OTA Resource 的某个文件开始传输
     */
    private void stepResFileStartRequest() {
        SFLog.i(TAG, "stepResFileStartRequest");

        // Reports progress at each file boundary using only the bytes pushInfo already counts as
        // completed.
        notifyProgress(pushInfo.getResCompletedBytes(), pushInfo.getResTotalBytes());

        NandResFile imgFile = pushInfo.getResFileAtIndex(currentFileIndex);

        setResStatus(2);
        int fileNumber = currentFileIndex + 1;
        int fileTotalLength = imgFile.getData().length;
        // The slice count sent to the device is the size of the file's slice list, which is also
        // the bound the data steps check completeSliceCount against.
        int packetCount = imgFile.getDataSliceArray().size();
        byte[] nameData = imgFile.getNameDataWithPath();

        // The current response frequency is sent with each file start; data replies and lose
        // checks can change it in pushInfo for later files.
        int rspFrequency = pushInfo.getRspResFrequency();

        SFLog.i(TAG, "FileStartRequest:filename=%s,fileLength=%d,fileIndex=%d,packetCount=%d,rspFreq=%d",
                imgFile.getNameWithPath(), fileTotalLength, currentFileIndex, packetCount, rspFrequency);


        SFOtaRequestPacket fileStartRequest = new SFOTANandResTaskFileStartRequest(fileNumber, rspFrequency, fileTotalLength, packetCount, nameData);
        // Only the file start uses the longer countdown; the countdown is set before the write
        // goes out.
        setCountDown(FILE_START_TIME_OUT);

        if (dataCallback != null) {
            dataCallback.sendFileTask(this, fileStartRequest.mashal());
        }
    }

    /**
     * 处理OTA Resource 的某个文件开始传输的回复
     *
     * @param packet response packet
     */
    private void stepResFileStartResponse(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "stepResFileStartResponse");
        // Any nonzero result ends the task; on success, slice sending starts at
        // completeSliceCount, which is 0 for a new file.
        if (packet.getResult() != 0) {
            SFLog.e(TAG, "rcv device code:%d", packet.getResult());
            completeWithError(SFError.makeDevError(packet.getResult()));
            return;
        }
        stepSendFilePacketData(currentFileIndex, completeSliceCount);
    }

    /**
     * 发送OTA Resource 的某个文件的某个分片
     *
     * @param fileIndex        文件索引
     * @param packetDataIndex  分片索引
     */
    private void stepSendFilePacketData(int fileIndex, int packetDataIndex) {
        // Sends a single slice; the slice-data reply or a lose check decides whether the next
        // slice is sent or an earlier one is resent.
        SFLog.i(TAG, "stepSendFilePacketData fileIndex=%d,sliceIndex=%d,continue=%d",
                fileIndex, packetDataIndex, continueSendNoResponsePacketCount);
        // Out-of-range file or slice indexes end the task with error 100 before any slice is read.
        if (fileIndex < 0 || fileIndex >= pushInfo.getResFileCount()) {
            completeWithError(new SFError(100, " send nand res file index out of range"));
            return;
        }
        NandResFile nandResFile = pushInfo.getResFileAtIndex(fileIndex);
        if (packetDataIndex < 0 || packetDataIndex >= nandResFile.getDataSliceArray().size()) {
            SFLog.e(TAG, "send nand res slice out of range.sliceIndex=%d,total=%d",
                    packetDataIndex, nandResFile.getDataSliceArray().size());
            completeWithError(new SFError(100, " send nand res slice out of range"));
            return;
        }

        // Status 3 marks the slice-data phase; this is the only phase in which a pending lose
        // check resends data.
        setResStatus(3);
        setCountDown(NORMAL_TIME_OUT);

        byte[] packetData = nandResFile.getDataSliceArray().get(packetDataIndex);
        // Slice numbers on the wire are one-based: slice index 0 goes out as packet 1.
        SFOtaRequestPacket packetDataRequest = new SFOTANandResTaskFilePacketDataRequest(packetDataIndex + 1, packetData);
        sendData(packetDataRequest.mashal());
    }

    /**
     * 发送OTA Resource 的某个文件的某个分片后，在无需等待设备回复时继续发送
     */
    private void stepSendFilePacketDataNoResponse() {
        SFLog.i(TAG, "stepSendFilePacketDataNoResponse cs=%d,rspFrq=%d",
                continueSendNoResponsePacketCount, pushInfo.getRspResFrequency());
        NandResFile nandResFile = pushInfo.getResFileAtIndex(currentFileIndex);
        if (nandResFile == null) {
            completeWithError(new SFError(100, "NandResFile not found.fileIndex=" + currentFileIndex));
            return;
        }

        boolean isNeedResponse = (continueSendNoResponsePacketCount == (pushInfo.getRspResFrequency() - 1));
        if (!isNeedResponse) {
            continueSendNoResponsePacketCount++;
            long thisPacketDataCompleteBytes = nandResFile.getCompleteBytes(completeSliceCount);
            notifyProgress(pushInfo.getResCompletedBytes() + thisPacketDataCompleteBytes, pushInfo.getResTotalBytes());
            completeSliceCount++;
            // 文件未传完，继续发送
            if (completeSliceCount < nandResFile.getDataSliceArray().size()) {
                SFLog.i(TAG, "need response = false,continue send file data ci=%d", continueSendNoResponsePacketCount);
                stepSendFilePacketData(currentFileIndex, completeSliceCount);
            } else {
                SFLog.i(TAG, "need response = false,file send complete.->stepFileEndRequest");
                completeSliceCount = nandResFile.getDataSliceArray().size();
                stepFileEndRequest();
            }
        } else {
            SFLog.i(TAG, "need response = true,wait response...");
        }
    }

    /**
     * 处理OTA Resource 的某个文件的某个分片后的设备回复的数据包
     *
     * @param packet response packet
     */
    private void stepSendFilePacketDataResponse(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "stepSendFilePacketDataResponse");
        // Handles the device's reply to a slice: result 13 repositions the transfer, any other
        // nonzero result fails the task, and 0 advances to the next slice.
        if (packet.getClass() != SFOTANandResTaskFilePacketDataResponse.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandResTaskFilePacketDataResponse",
                    100, "packet is not SFOTANandResTaskFilePacketDataResponse"));
            return;
        }
        SFOTANandResTaskFilePacketDataResponse response = (SFOTANandResTaskFilePacketDataResponse) packet;
        NandResFile nandResFile = pushInfo.getResFileAtIndex(currentFileIndex);

        // For result 13 the device's completed count decides the next step: equal to the slice
        // total leads to the file end, above it fails with error 180, below it rewinds the
        // transfer.
        if (response.getResult() == 13) {
            // 发送端和设备端的当前文件分片进度不一致
            // 比较发送端和设备端的进度
            if (response.getCompletedCount() == nandResFile.getDataSliceArray().size()) {
                // 设备端已完成当前文件的所有切片传输
                SFLog.i(TAG, "已完成当前文件所有切片传输，发送文件结束...complete=%d:%d",
                        response.getCompletedCount(), nandResFile.getDataSliceArray().size());
                stepFileEndRequest();
                return;
            } else if (response.getCompletedCount() > nandResFile.getDataSliceArray().size()) {
                // 回复的completedCount数值异常，报错
                SFLog.e(TAG, "❌错误的remoteCompletedPacketCount=%d,当前发送sliceIndex=%d",
                        response.getCompletedCount(), completeSliceCount);
                completeWithError(new SFError(180, "nand res remote completed slice count error."));
                return;
            } else {
                // 以设备端回复的已完成数量为准，调整回复频率后重新发送

                int oldResFrequency = pushInfo.getRspResFrequency();
                // Example: a file of 10 slices, completeSliceCount 7 and a device count of 5
                // rewinds to 5, reports progress through slice index 4, and resends index 5 as
                // packet 6.
                int oldCompletePacketCount = this.completeSliceCount;
                this.completeSliceCount = response.getCompletedCount();
                // The device's new frequency is adopted only when positive; otherwise the old one
                // stays in pushInfo and only a warning is logged.
                if (response.getNewRspFreq() > 0) {
                    pushInfo.setRspResFrequency(response.getNewRspFreq());
                } else {
                    SFLog.w(TAG, "⚠️异常的New Response Frequency:%d", response.getNewRspFreq());
                }
                continueSendNoResponsePacketCount = 0;

                SFLog.w(TAG, "⚠️调整responseFreq %d===>%d,completedCount:%d===>%d",
                        oldResFrequency, response.getNewRspFreq(),
                        oldCompletePacketCount, response.getCompletedCount());

                // 修复最大传输进度
                long thisPacketDataCompleteBytes = nandResFile.getCompleteBytes(response.getCompletedCount() - 1);
                notifyProgress(pushInfo.getResCompletedBytes() + thisPacketDataCompleteBytes, pushInfo.getResTotalBytes());

                // 从收到的completedCount对应的分片开始重新发送...
                stepSendFilePacketData(currentFileIndex, response.getCompletedCount());
                return;
            }

        } else if (response.getResult() != 0) {
            SFLog.e(TAG, "rcv device error code:%d", response.getResult());
            completeWithError(SFError.makeDevError(response.getResult()));
            return;
        }

        // A successful reply means the device has caught up, so the count of unacknowledged slices
        // starts again from zero.
        continueSendNoResponsePacketCount = 0;

        // 统计进度，并广播
        long thisPacketDataCompleteBytes = nandResFile.getCompleteBytes(completeSliceCount);

        notifyProgress(pushInfo.getResCompletedBytes() + thisPacketDataCompleteBytes, pushInfo.getResTotalBytes());

        completeSliceCount++;
        if (completeSliceCount > nandResFile.getDataSliceArray().size()) {
            SFLog.e(TAG, "❌completedFileSliceCount Over dataSliceArray.count");
        }

        // Example: a 3-slice file whose reply acknowledges slice index 2 moves completeSliceCount
        // to 3; since 3 is not below 3, the file is recorded in pushInfo and its end request is
        // sent.
        if (completeSliceCount < nandResFile.getDataSliceArray().size()) {
            stepSendFilePacketData(currentFileIndex, completeSliceCount);
        } else {
            // 标记当前文件已完成
            pushInfo.completeFile(nandResFile);
            // 完成所有切片，则发送文件结束包
            stepFileEndRequest();
        }
    }

    /**
     * OTA Resource 的某个文件传输完成后，发送文件结束请求，告知设备
     */
    private void stepFileEndRequest() {
        SFLog.i(TAG, "stepFileEndRequest.");

        // Uses the same one-based file number as the file start; status 4 tells the timeout logic
        // the transfer is waiting on a file end.
        int fileNumber = currentFileIndex + 1;
        setResStatus(4);
        setCountDown(NORMAL_TIME_OUT);
        SFOTANandResTaskFileEndRequest fileEndRequest = new SFOTANandResTaskFileEndRequest(fileNumber);
        sendData(fileEndRequest.mashal());
    }

    /**
     * OTA Resource 的某个文件传输完成的回复
     * @param packet response packet
     */
    private void stepFileEndResponse(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "stepFileEndResponse");
        if (packet.getClass() != SFOTANandResTaskFileEndResponse.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandResTaskFileEndResponse",
                    100, "packet is not SFOTANandResTaskFileEndResponse"));
            return;
        }
        SFOTANandResTaskFileEndResponse response = (SFOTANandResTaskFileEndResponse) packet;
        if (response.getResult() != 0) {
            completeWithError(SFError.makeDevError(response.getResult()));
            return;
        }
        // Example: with 3 files, a successful end for index 0 or 1 resets the per-file counters
        // and starts the next file, while the end for index 2 moves on to the total end.
        if (currentFileIndex < (pushInfo.getResFileCount() - 1)) {
            currentFileIndex++;
            completeSliceCount = 0;
            continueSendNoResponsePacketCount = 0;
            // 继续发送文件
            stepResFileStartRequest();
        } else {
            // OTA Resource相关文件传送完成，发送TotalEnd请求
            stepFileTotalEndRequest();
        }
    }

    /**
     * OTA Resource 全部传输完成
     */
    private void stepFileTotalEndRequest() {
        SFLog.i(TAG, "stepFileTotalEndRequest");

        // The total-end request tells the device whether pushInfo also holds image files, which
        // are pushed after the resources.
        boolean isHasHcpuFile = pushInfo.hasImageFile();
        SFLog.i(TAG, "FileTotalEndRequest:hasHcpuFile=%s", isHasHcpuFile);

        setResStatus(5);
        setCountDown(NORMAL_TIME_OUT);

        SFOTANandResTaskFileTotalEndRequest fileTotalEndRequest = new SFOTANandResTaskFileTotalEndRequest(isHasHcpuFile);
        sendData(fileTotalEndRequest.mashal());
    }

    /**
     * OTA Resource 传输完成后，设备的回复包
     * @param packet response packet
     */
    private void stepFileTotalEndResponse(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "stepFileTotalEndResponse");
        if (packet.getClass() != SFOTANandResTaskFileTotalEndResponse.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandResTaskFileTotalEndResponse",
                    100, "packet is not SFOTANandResTaskFileTotalEndResponse"));
            return;
        }
        SFOTANandResTaskFileTotalEndResponse response = (SFOTANandResTaskFileTotalEndResponse) packet;
        // Only a zero result after the total end reports the resource stage as a success and stops
        // the timer.
        if (response.getResult() != 0) {
            completeWithError(SFError.makeDevError(response.getResult()));
            return;
        }
        completeSuccess();
    }

    /**
     * 发针对LOSE_CHECK的重传
     */
    private void delayRestartTimeoutHandler() {
        SFLog.i(TAG, "delayRestartTimeoutHandler");
        // Runs 1000 ms after a lose check; it clears the pending flag, and resends from the
        // rewound completeSliceCount only if the task is still in the slice-data phase (status 3).
        if (!isLoseChecking) {
            SFLog.w(TAG, "⚠️不在loseChecking状态，忽略针对LoseCheck的重发");
        } else {
            isLoseChecking = false;
            if (resStatus == 3) {
                SFLog.i(TAG, "重发文件数据...");
                stepSendFilePacketData(currentFileIndex, completeSliceCount);
            } else {
                SFLog.w(TAG, "status is not SFOtaNandImageFileTaskStatus.FILE_DATA,ignore.");
            }
        }
    }

    /**
     * 处理LOSE_CHECK
     * @param packet response packet
     */
    private void onLoseCheck(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "onLoseCheck");
        // The lose check arrives as a response packet, yet its expected class is the request type
        // SFOTANandLosCheckRequest.
        if (packet.getClass() != SFOTANandLosCheckRequest.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandLosCheckRequest",
                    100, "packet is not SFOTANandLosCheckRequest"));
            return;
        }
        SFOTANandLosCheckRequest losCheckRequest = (SFOTANandLosCheckRequest) packet;
        SFLog.w(TAG, "⚠️收到LoseCheckRequest: result=%d,rspFreq=%d,completedCount=%d",
                losCheckRequest.getResult(),
                losCheckRequest.getRspFrequency(),
                losCheckRequest.getCompletedCount());

        // A lose check with a response frequency of 0 is ignored, so the stored frequency is never
        // set to zero.
        if (losCheckRequest.getRspFrequency() == 0) {
            SFLog.w(TAG, "⚠️LoseCheckRequest.RspFreq==0，忽略LoseCheckRequest");
            return;
        }

        NandResFile imageFile = pushInfo.getResFileAtIndex(currentFileIndex);
        if (imageFile == null) {
            completeWithError(new SFError(100, "NandResFile not found.fileIndex=" + currentFileIndex));
            return;
        }

        int sliceCount = imageFile.getDataSliceArray().size();
        // Example: for a 10-slice file a completed count of 10 or more is ignored, while a count
        // of 4 rewinds completeSliceCount to 4 so the delayed resend sends index 4 as packet 5.
        if (sliceCount <= losCheckRequest.getCompletedCount()) {
            SFLog.w(TAG, "⚠️completedCount(%d)大于等于resFile切片总量(%d),忽略LoseCheckRequest",
                    losCheckRequest.getCompletedCount(), sliceCount);
            return;
        }

        // Rewinds to the device's count and adopts its frequency now, but the actual resend waits
        // for the delayed handler below.
        completeSliceCount = losCheckRequest.getCompletedCount();
        pushInfo.setRspResFrequency(losCheckRequest.getRspFrequency());
        continueSendNoResponsePacketCount = 0;
        isLoseChecking = true;

        // 延迟1秒后再重发
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayRestartTimeoutHandler();
            }
        }, 1000);
    }

    /**
     * 处理远端因为出错而abort的请求
     * @param packet from device
     */
    private void onRemoteAbortResponse(SFOtaResponsePacket packet) {
        SFLog.i(TAG, "onRemoteAbortResponse,result=%d", packet.getResult());
        // A device abort always ends the task with error 230, and the message includes the
        // device's result code.
        completeWithError(new SFError(230, "Device abort:" + packet.getResult()));
    }

    /**
     * OTA RES推送成功，用以通知本次Resource OTA成功
     */
    private void completeSuccess() {
        // Success sets the final status 6 and stops the timer before the completion callback runs.
        setResStatus(6);

        stopTimer();
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, true, null);
        }
    }

    /**
     * OTA RES推送失败
     * @param err 错误详情
     */
    private void completeWithError(SFError err) {
        // Failure is reported through the same completion callback with the success flag false;
        // each call site returns right after it, so no further request is sent.
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, false, err);
        }
    }

    /**
     * 通知推送进度
     * @param completed 传输完成的字节
     * @param total 传输的字节
     */
    private void notifyProgress(long completed, long total) {
        // Calls to the inherited callback are skipped when it is null, so progress is silently
        // lost if no callback is set.
        if (callback != null) {
            callback.bleTaskOnProcess(this, completed, total);
        }
    }

    /**
     * 发送数据给设备
     * @param data 携带的数据
     */
    private void sendData(byte[] data) {
        // All requests except init-complete and file start go through here; with no dataCallback
        // the bytes are dropped and only a timeout can end the wait.
        if (dataCallback != null) {
            dataCallback.sendFileTask(this, data);
        }
    }

    /**
     * 设置OTA Resource推送状态，用以超时处理时判断超时发生在哪个阶段
     * @param status OTA Resource推送阶段状态
     */
    private void setResStatus(int status) {
        // Every phase change is logged, so the sequence of statuses shows which step a stalled
        // transfer was waiting on.
        this.resStatus = status;
        SFLog.i(TAG, "setResStatus=%d", status);
    }
}
