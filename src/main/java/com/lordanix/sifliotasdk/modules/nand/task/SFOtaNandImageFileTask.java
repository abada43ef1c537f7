/*
 * Pushes a list of image files to a device as a chain of request and response packets. The caller
 * starts it with stepImageInitRequest; each request is serialized and passed to the data callback,
 * and each response fed to handleRspPacket moves the flow to the next step: init, init-completed,
 * a start per file, slice data, an end per file, and finally transmission end. Slices are
 * streamed: each finished write, reported through onBleWriteDone, sends the next slice until the
 * response-frequency window is full, and then the task waits for a data response. The device can
 * also send a loss check, which moves the slice position back. Progress and the final result go to
 * the base task callback.
 */
package com.lordanix.sifliotasdk.modules.nand.task;

import android.os.Handler;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.error.SFException;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.task.SFTaskBase;
import com.lordanix.siflicore.task.SFTaskCallback;
import com.lordanix.sifliotasdk.manager.ErrorFactory;
import com.lordanix.sifliotasdk.model.OTAImageFile;
import com.lordanix.sifliotasdk.modules.nand.model.INandImagePushInfo;
import com.lordanix.sifliotasdk.modules.nand.model.NandImageID;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageEndRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageInitCompletedExt;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageInitRequestExt;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImagePacketData;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageStartRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageTransEndRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.response.SFOTANandLosCheckRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.HcpuResumeInfos;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageEndResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageInitExtResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageStartResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageTransEndResponse;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

/**
 * Description：Nand Image File Task
 */
public class SFOtaNandImageFileTask extends SFTaskBase {
    private static final String TAG = "SFOtaNandImageFileTask";
    /**
     * Step marker set by setImageStatus: 1 after init is sent, 2 after a start, 3 while slices
     * stream, 4 after an end, 5 after transmission end, 6 on success. Only the value 3 is ever
     * read, by onBleWriteDone and delayRestartTimeoutHandler.
     */
    private int imageStatus;
    /**
     * Index into pushInfo's image list of the file being pushed. It moves forward only after a
     * successful end response, or jumps to another file when a resume is accepted.
     */
    private int currentFileIndex;
    //当前文件已发送的分片数量
    private int completeSliceCount;
    //循环发送的计数值
    private int continueSendNoResponsePacketCount;
    //丢包检查的标志
    private boolean isLoseChecking;
    /**
     * Supplies the files, the ctrl data, the response frequency and the completed-byte totals;
     * this task writes the frequency and marks files complete in it.
     */
    private INandImagePushInfo pushInfo;
    /**
     * Receives every serialized request through sendData; when it is null, requests are dropped
     * without any error.
     */
    private ISFOtaNandTaskCallback dataCallback;
    /**
     * Used only to post the delayed resend after a loss check, so that resend runs on this
     * handler's thread.
     */
    private Handler handler;

    /**
     * Countdown passed to setCountDown before most requests; the start request uses
     * IMAGE_START_TIME_OUT, which is three times as long.
     */
    private static final int NORMAL_TIME_OUT = 60;
    private static final int IMAGE_START_TIME_OUT = 180;

    /**
     * Only stores the collaborators and zeroes the position; no packet is sent until
     * stepImageInitRequest is called.
     */
    public SFOtaNandImageFileTask(INandImagePushInfo pushInfo, ISFOtaNandTaskCallback dataCallback, Handler handler) {
        super();
        this.pushInfo = pushInfo;
        this.dataCallback = dataCallback;
        this.handler = handler;
        currentFileIndex = 0;
        completeSliceCount = 0;
    }

    /**
     * Resets the step and the counters so a new run starts from the first file; isLoseChecking and
     * the frequency stored in pushInfo keep their values.
     */
    public void clear() {
        imageStatus = 0;
        currentFileIndex = 0;
        completeSliceCount = 0;
        continueSendNoResponsePacketCount = 0;
    }

    /**
     * Unlike completeWithError, this also stops the timer and records status 6 before reporting
     * success.
     */
    private void completeSuccess() {
        SFLog.i(TAG, "completeSuccess");
        stopTimer();
        setImageStatus(6);
        SFTaskCallback callback = this.callback;
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, true, null);
        }
    }

    private void completeWithError(SFError error) {
        SFTaskCallback callback = this.callback;
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, false, error);
        }
    }


    /**
     * Dispatches purely on command type; each handler then checks the concrete packet class before
     * casting. Any other type ends the task with error code 100.
     */
    public void handleRspPacket(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "handleRspPacket rsp command type =%d",rspPacket.getCommandType());
        if (rspPacket.getCommandType() == 33) {
            stepImageInitResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 7) {
            stepImageStartResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 11) {
            stepImagePacketDataResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 9) {
            stepImageEndResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 13) {
            stepImageTransmissionEndResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 35) {
            onLoseCheck(rspPacket);
        } else if (rspPacket.getCommandType() == 37) {
            onRemoteAbortResponse(rspPacket);
        } else {
            SFLog.e(TAG, "received unknown response packet type=%d", rspPacket.getCommandType());
            completeWithError(new SFError(100,
                    "received unknown response packet type=" + rspPacket.getCommandType()));
        }
    }

    /**
     * The device's result code is carried only in the message text; the error code is always 230.
     */
    private void onRemoteAbortResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "onRemoteAbortResponse,result=%d", rspPacket.getResult());
        completeWithError(
                new SFError(230, "Device abort:" + rspPacket.getResult()));
    }

    /**
     * Handles a device request to resend from an earlier slice. The device reports how many slices
     * it holds and a new response frequency; the task moves completeSliceCount back to that count
     * and pauses sending for one second. For example, with a 100-slice file being sent at slice
     * 60, a report of completedCount 48 and frequency 8 leads, after the delay, to a resend
     * starting at slice 48 (packet ID 49).
     */
    private void onLoseCheck(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "onLoseCheck");
        if (rspPacket.getClass() != SFOTANandLosCheckRequest.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANandLosCheckRequest", 100,
                    "packet is not SFOTANandLosCheckRequest"));
            return;
        }
        SFOTANandLosCheckRequest losCheckRequest = (SFOTANandLosCheckRequest) rspPacket;
        SFLog.w(TAG, "⚠️收到LoseCheckRequest: result=%d,rspFreq=%d,completedCount=%d", losCheckRequest.getResult(),
                losCheckRequest.getRspFrequency(), losCheckRequest.getCompletedCount());
        // A zero frequency is ignored before any state is touched, so streaming carries on
        // unchanged.
        if (losCheckRequest.getRspFrequency() == 0) {
            SFLog.w(TAG, "⚠️LoseCheckRequest.RspFreq==0，忽略LoseCheckRequest");
            return;
        }

        //1.检查completedCount,和文件自身分片数量
        OTAImageFile imageFile = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (imageFile == null) {
            completeWithError(
                    new SFError(100, "NandImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        int fileSliceCount = imageFile.getSliceCount();
        // If the device already holds every slice there is nothing to resend, so the request is
        // ignored.
        if (fileSliceCount <= losCheckRequest.getCompletedCount()) {
            SFLog.w(TAG, "⚠️completedCount(%d)大于等于resFile切片总量(%d),忽略LoseCheckRequest",
                    losCheckRequest.getCompletedCount(), fileSliceCount);
            return;
        }

        //2.更新连续发送不等待Response的参数
        completeSliceCount = losCheckRequest.getCompletedCount();
        pushInfo.setRspImageFrequency(losCheckRequest.getRspFrequency());
        // The in-flight counter starts over because the new window begins at the resend slice.
        continueSendNoResponsePacketCount = 0;

        //3.打上丢包检查的标志，延迟1秒重发数据
        isLoseChecking = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayRestartTimeoutHandler();
            }
        }, 1000);

    }

    /**
     * Runs on the handler after the one-second delay. If several loss checks each posted a
     * runnable, the first one clears the flag and the later ones return at the check below.
     */
    private void delayRestartTimeoutHandler() {
        SFLog.i(TAG, "delayRestartTimeoutHandler");
        if (!isLoseChecking) {
            SFLog.w(TAG, "⚠️不在loseChecking状态，忽略针对LoseCheck的重发");
            return;
        }
        isLoseChecking = false;
        // The resend happens only while slices are streaming; if the flow has already reached the
        // end or a later step, the new position is dropped.
        if (imageStatus == 3) {
            SFLog.i(TAG, "重发文件数据...");
            stepImagePacketData(currentFileIndex, completeSliceCount);
        } else {
            SFLog.w(TAG, "status is not SFOtaNandImageFileTaskStatus.FILE_DATA,ignore.");
        }
    }


    //Step:Image Init Request
    public void stepImageInitRequest() {
        // Entry point of the flow. With no image files it reports success at once. Otherwise it
        // reports the starting progress and sends the init request carrying the ctrl data. Null
        // ctrl data fails with code 190 before any timer is started or any packet is sent.
        SFLog.i(TAG, "otaNandHCPUStepImageInitRequest");
        if (!pushInfo.hasImageFile()) {
            SFLog.i(TAG, "there is no image files.Hcpu flow finished.");
            completeSuccess();
            return;
        }
        notifyProgress(pushInfo.getImageCompletedBytes(), pushInfo.getImageTotalBytes());
        byte[] ctrlData = pushInfo.getCtrlData();
        if (ctrlData == null) {
            completeWithError(ErrorFactory.createError(TAG, "nand hcpu ctrl data is null", 190,
                    "nand hcpu ctrl data is null"));
            return;
        }
        setImageStatus(1);
        startTimer();
        setCountDown(NORMAL_TIME_OUT);
        byte[] packetData = new SFOTANandHcpuTaskImageInitRequestExt(ctrlData).mashal();
        sendData(packetData);
    }


    /**
     * Checks the init response. If the device returned resume information and pushInfo asks for a
     * resume, it checks that information and may move the file and slice position. It then sends
     * init-completed with the final resume decision.
     */
    private void stepImageInitResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "otaNandHCPUStepImageInitResponse");
        if (rspPacket.getClass() != SFOTANandHcpuTaskImageInitExtResponse.class) {
            completeWithError(
                    ErrorFactory.createError(TAG, "packet is not SFOTANandHcpuTaskImageInitExtResponse", 100,
                            "packet is not SFOTANandHcpuTaskImageInitExtResponse"));
            return;
        }
        SFOTANandHcpuTaskImageInitExtResponse imageInitExtResponse = (SFOTANandHcpuTaskImageInitExtResponse) rspPacket;
        if (imageInitExtResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imageInitExtResponse.getResult());
            completeWithError(SFError.makeDevError(imageInitExtResponse.getResult()));
            return;
        }

        //如果有resume逻辑，需要校验resume信息的值，最终获得完整的resume参数
        boolean isFinalResume = false;
        HcpuResumeInfos resumeInfos = imageInitExtResponse.getResumeInfos();
        // Without resume information, or without a resume request, the flow starts from the
        // current position, which is file 0, slice 0 after construction or clear.
        if (resumeInfos != null && pushInfo.isTryResume()) {
            boolean isResumeRestart = resumeInfos.isResumeRestart();
            int resumeImageID = resumeInfos.getImageID();
            int rspFrequency = resumeInfos.getRspFrequency();

            //1.NandImageIDValue_UNKNOWN校验
            if (!NandImageID.isImageIDValid(resumeImageID)) {
                SFLog.e(TAG, "❌Unknown ImageIDValue=%d", resumeImageID);
                completeWithError(new SFError(200,
                        "Unknown ImageIDValue=" + resumeImageID));
                return;
            }

            //2.Image列表中，是否有找到对应的ImageID
            int fileIndex = pushInfo.getImageFileIndexByID(resumeImageID);
            if (fileIndex < 0) {
                SFLog.e(TAG, "❌Image列表中没有找到对应的ImageID=%d", resumeImageID);
                completeWithError(new SFError(210,
                        "Image列表中没有找到对应的ImageID=" + resumeImageID));
                return;
            }

            //3.校验resume的completedCount值，是否超出fileSliceCount总量
            int completedCount = 0;
            // On a resume restart completedCount stays 0, so the located file is resent from its
            // first slice.
            if (!isResumeRestart) {
                completedCount = resumeInfos.getCompletedPacketCount();
                OTAImageFile resFile = pushInfo.getImageFileAtIndex(fileIndex);
                // A count equal to the slice count passes this check; stepImagePacketData then
                // sees sliceIndex equal to the slice count and goes straight to the end request
                // for that file.
                if (resFile.getSliceCount() < completedCount) {
                    SFLog.e(TAG, "❌completedCount(%d) Over fileSliceCount(%d),fileIndex=%d,fileImageID=%d,fileSize=%dL",
                            completedCount, resFile.getSliceCount(), fileIndex, resFile.getImageID(), resFile.getTotalBytes());
                    completeWithError(
                            new SFError(220, "Invalid Completed Count From Device"));
                    return;
                }
            }

            //4.校验rspFrequency返回值
            if (rspFrequency >= 0) {
                isFinalResume = true;
                //更新resume连续发包条件
                currentFileIndex = fileIndex;
                pushInfo.setRspImageFrequency(rspFrequency);
                completeSliceCount = completedCount;
                if (rspFrequency > 0) {
                    // Counts the slices of the current window the device already holds. For
                    // example, completedCount 50 and frequency 8 give 50 % 8 = 2, so slices 50 to
                    // 55 go out and a response is awaited after slice 55. That slice's packet ID
                    // is 56, a multiple of 8, so windows stay aligned to packet IDs.
                    continueSendNoResponsePacketCount = completedCount % rspFrequency;
                } else {
                    continueSendNoResponsePacketCount = 0;
                }
                SFLog.i(TAG,
                        "▶️即将使用的resume条件: fileIndex=%d,completedCount=%d,ResponseFrequency=%d",
                        currentFileIndex,
                        completeSliceCount,
                        pushInfo.getRspImageFrequency());
            } else {
                //非法的resume数据
                isFinalResume = false;
                SFLog.e(TAG, "❌Invalid Response Frequency Value From Device: freq=%d.SDK will continue without try resume.",
                        rspFrequency);

            }
        }
        notifyProgress(pushInfo.getImageCompletedBytes(), pushInfo.getImageTotalBytes());
        stepImageInitCompletedExt(isFinalResume);
    }

    /**
     * Sends init-completed and then, without waiting for any reply, the start request for the
     * current file; both pass through sendData back to back. isResume tells the device whether to
     * continue from the resume point.
     */
    private void stepImageInitCompletedExt(boolean isResume) {
        SFLog.i(TAG, "stepImageInitCompletedExt resume=%b,fileIndex=%d,completedCount=%d,rspFreq=%d",
                isResume,
                currentFileIndex, completeSliceCount, pushInfo.getRspImageFrequency());
        setCountDown(NORMAL_TIME_OUT);
        SFOTANandHcpuTaskImageInitCompletedExt imageInitCompletedExt = new SFOTANandHcpuTaskImageInitCompletedExt(
                isResume);
        byte[] packetData = imageInitCompletedExt.mashal();
        sendData(packetData);
        stepImageStartRequest();
    }

    /**
     * Announces the file at currentFileIndex with its length, slice count, response frequency and
     * image ID. It is reached after init-completed and again for each later file after an end
     * response.
     */
    private void stepImageStartRequest() {
        SFLog.i(TAG, "stepImageStartRequest");
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        int fileLength = (int) file.getTotalBytes();
        int sliceCount = file.getSliceCount();
        int rspFrequency = pushInfo.getRspImageFrequency();
        int imageID = file.getImageID();
        SFLog.i(TAG, "ImageStartRequest: fileIndex=%d,imageID=%d,fileLength=%d,sliceCount=%d,rspFreq=%d",
                currentFileIndex,
                imageID,
                fileLength, sliceCount, rspFrequency);
        setImageStatus(2);
        setCountDown(IMAGE_START_TIME_OUT);
        SFOTANandHcpuTaskImageStartRequest imageStartRequest = new SFOTANandHcpuTaskImageStartRequest(fileLength,
                sliceCount, rspFrequency, imageID);
        byte[] packetData = imageStartRequest.mashal();
        sendData(packetData);
    }

    /**
     * A successful start moves to status 3 and sends the slice at completeSliceCount: 0 for a
     * fresh file, or the resume count.
     */
    private void stepImageStartResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageStartResponse cmdType=%d", rspPacket.getResult());
        if (rspPacket.getClass() != SFOTANandHcpuTaskImageStartResponse.class) {
            completeWithError(
                    ErrorFactory.createError(TAG, "packet is not SFOTANandHcpuTaskImageStartResponse", 100,
                            "packet is not SFOTANandHcpuTaskImageStartResponse"));
            return;
        }
        SFOTANandHcpuTaskImageStartResponse imageStartResponse = (SFOTANandHcpuTaskImageStartResponse) rspPacket;
        if (imageStartResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imageStartResponse.getResult());
            completeWithError(SFError.makeDevError(imageStartResponse.getResult()));
            return;
        }
        setImageStatus(3);
        stepImagePacketData(currentFileIndex, completeSliceCount);

    }

    /**
     * 根据fileIndex，和sliceIndex获取分片数据，并发包
     */
    private void stepImagePacketData(int fileIndex, int sliceIndex) {
        // Sends the slice at sliceIndex as packet sliceIndex + 1, or moves to the end request when
        // no slices remain. Write-done callbacks, data responses and the delayed loss-check resend
        // all reach this method.
        SFLog.i(TAG, "stepImagePacketData fileIndex=%d,sliceIndex=%d", fileIndex, sliceIndex);
        OTAImageFile file = pushInfo.getImageFileAtIndex(fileIndex);
        int imageID = file.getImageID();
        // An index equal to the slice count means every slice is already held, as after a resume
        // with completedCount equal to the slice count.
        if (sliceIndex == file.getSliceCount()) {
            //分片结束，进入ImageEnd阶段
            stepImageEndRequest();
            return;
        }
        try {
            byte[] sliceData = file.getSliceData(sliceIndex);
            //序号从1开始计算
            int packetID = sliceIndex + 1;
            // A full window without a response ends the task. A zero frequency turns this check
            // off.
            if (continueSendNoResponsePacketCount >= pushInfo.getRspImageFrequency() &&
                    pushInfo.getRspImageFrequency() > 0) {
                SFLog.e(TAG, "continueSendNoResponsePacketCount= %d OverRange responseFrequency=%d",
                        continueSendNoResponsePacketCount,
                        pushInfo.getRspImageFrequency());
                completeWithError(new SFError(100,
                        "continueSendNoResponsePacketCount OverRange responseFrequency"));
                return;
            }
            // While a loss check is pending, the slice is skipped and the countdown is not reset;
            // the delayed resend picks up from the new position.
            if (isLoseChecking) {
                SFLog.w(TAG, "⚠️处于LoseChecking状态，暂停发送ImagePacketData(imageId=%d,fileIndex=%d)", imageID, fileIndex);
                return;
            }
            // The countdown is restarted for every slice, so the timeout covers the gap between
            // slices rather than the whole file.
            setCountDown(NORMAL_TIME_OUT);
            SFOTANandHcpuTaskImagePacketData imagePacketData = new SFOTANandHcpuTaskImagePacketData(imageID, packetID,
                    sliceData);
            byte[] packetData = imagePacketData.mashal();
            sendData(packetData);
        } catch (SFException e) {
            completeWithError(new SFError(e.getCode(), e.getMessage()));
            return;
        }
    }


    /**
     * Handles the response at the end of a window. It reports progress, counts one more slice, and
     * either sends the next slice or, after the last slice, marks the file complete in pushInfo
     * and sends the end request.
     */
    private void stepImagePacketDataResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImagePacketDataResponse");
        if (rspPacket.getClass() != SFOTANandHcpuTaskImagePacketDataResponse.class) {
            completeWithError(ErrorFactory.createError(TAG,
                    "packet is not SFOTANandHcpuTaskImagePacketDataResponse", 100,
                    "packet is not SFOTANandHcpuTaskImagePacketDataResponse"));
            return;
        }
        SFOTANandHcpuTaskImagePacketDataResponse packetDataResponse = (SFOTANandHcpuTaskImagePacketDataResponse) rspPacket;
        if (packetDataResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImagePacketDataResponse receive device code:%d",
                    packetDataResponse.getResult());
            completeWithError(SFError.makeDevError(packetDataResponse.getResult()));
            return;
        }
        //只有需要response的包才获得响应，并设置进度条和分片数量
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            completeWithError(
                    new SFError(100, "NandImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        // Progress is this file's completed bytes at the current slice position plus the bytes of
        // files pushInfo already counts as complete.
        long mCompletedFileBytes = file.getCompleteBytes(completeSliceCount);
        notifyProgress(mCompletedFileBytes + pushInfo.getImageCompletedBytes(),
                pushInfo.getImageTotalBytes());

        completeSliceCount++;
        if (completeSliceCount < file.getSliceCount()) {
            stepImagePacketData(currentFileIndex, completeSliceCount);
        } else {
            //分片数据已全部发送完成，进入ImageEnd
            completeSliceCount = file.getSliceCount();
            pushInfo.completeFile(file);
            stepImageEndRequest();
        }
    }


    /**
     * Ends the current file. hasMoreImage tells the device whether another file follows; with 3
     * files it is true at index 1 (1 < 2) and false at index 2.
     */
    private void stepImageEndRequest() {
        SFLog.i(TAG, "stepImageEndRequest");
        setImageStatus(4);
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            completeWithError(
                    new SFError(100, "NandImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        setCountDown(NORMAL_TIME_OUT);
        int imageID = file.getImageID();
        boolean hasMoreImage = currentFileIndex < (pushInfo.getImageFileCount() - 1);
        SFLog.i(TAG, "stepImageEndRequest fileIndex=%d,imageID=%d,fileCount=%d,hasMoreImage=%b",
                currentFileIndex,imageID,pushInfo.getImageFileCount(),hasMoreImage);
        SFOTANandHcpuTaskImageEndRequest imageEndRequest = new SFOTANandHcpuTaskImageEndRequest(
                imageID, hasMoreImage);
        byte[] packetData = imageEndRequest.mashal();
        sendData(packetData);
    }

    /**
     * On success, moves to the next file with the slice and window counters reset and sends its
     * start request directly, with no new init. After the last file it sends transmission end.
     */
    private void stepImageEndResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageEndResponse");
        if (rspPacket.getClass() != SFOTANandHcpuTaskImageEndResponse.class) {
            completeWithError(
                    ErrorFactory.createError(TAG, "packet is not SFOTANandHcpuTaskImageEndResponse", 100,
                            "packet is not SFOTANandHcpuTaskImageEndResponse"));
            return;
        }
        SFOTANandHcpuTaskImageEndResponse imageEndResponse = (SFOTANandHcpuTaskImageEndResponse) rspPacket;
        if (imageEndResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImageEndResponse receive device code:%d",
                    imageEndResponse.getResult());
            completeWithError(SFError.makeDevError(imageEndResponse.getResult()));
            return;
        }

        boolean hasMoreFile = (currentFileIndex < (pushInfo.getImageFileCount() - 1));
        if (hasMoreFile) {
            currentFileIndex++;
            completeSliceCount = 0;
            continueSendNoResponsePacketCount = 0;
            stepImageStartRequest();
        } else {
            stepImageTransmissionEnd();
        }
    }


    /**
     * Final request of the flow; only a successful reply to it leads to completeSuccess.
     */
    private void stepImageTransmissionEnd() {
        SFLog.i(TAG, "stepImageTransmissionEnd");
        setCountDown(NORMAL_TIME_OUT);
        setImageStatus(5);

        SFOTANandHcpuTaskImageTransEndRequest imageTransEndRequest = new SFOTANandHcpuTaskImageTransEndRequest();
        byte[] packetData = imageTransEndRequest.mashal();
        sendData(packetData);
    }


    /**
     * A nonzero result code from the device becomes a device error; a zero result completes the
     * whole task successfully.
     */
    private void stepImageTransmissionEndResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageTransmissionEndResponse");
        if (rspPacket.getClass() != SFOTANandHcpuTaskImageTransEndResponse.class) {
            completeWithError(ErrorFactory.createError(TAG,
                    "packet is not SFOTANandHcpuTaskImageTransEndResponse", 100,
                    "packet is not SFOTANandHcpuTaskImageTransEndResponse"));
            return;
        }
        SFOTANandHcpuTaskImageTransEndResponse imageTransEndResponse = (SFOTANandHcpuTaskImageTransEndResponse) rspPacket;
        if (imageTransEndResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImageTransmissionEndResponse receive device code:%d",
                    imageTransEndResponse.getResult());
            completeWithError(SFError.makeDevError(imageTransEndResponse.getResult()));
            return;
        }
        completeSuccess();
    }


    //蓝牙异步发送成功的回调
    public void onBleWriteDone() {
        // Write-done callbacks move the stream forward only in status 3; in every other step they
        // are ignored.
        SFLog.i(TAG, "onBleWriteDone");
        if (imageStatus == 3) {
            stepImagePacketDataNoResponse();
        }
    }

    /**
     * @description 发送两个ImagePacketData之间Response的单独方法
     */
    private void stepImagePacketDataNoResponse() {
        // Called after each finished slice write. It decides whether to count the slice and send
        // the next one, or to stop and wait for the device's response that closes the window.
        SFLog.i(TAG, "stepImagePacketDataNoResponse continueSend=%d,rspFrq=%d",
                continueSendNoResponsePacketCount,
                pushInfo.getRspImageFrequency());
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            completeWithError(
                    new SFError(100, "NandImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        // With frequency 8, slices are counted here while the counter goes from 0 to 6, and the
        // write that finds the counter at 7 stops and waits. So each window is 8 slices, and only
        // the last one is counted in stepImagePacketDataResponse.
        boolean isNeedResponse =
                continueSendNoResponsePacketCount == pushInfo.getRspImageFrequency() - 1;

        if (!isNeedResponse) {
            continueSendNoResponsePacketCount++;
            //更新进度 & 分片计数
            long mCompletedFileBytes = file.getCompleteBytes(completeSliceCount);
            notifyProgress(mCompletedFileBytes + pushInfo.getImageCompletedBytes(),
                    pushInfo.getImageTotalBytes());
            completeSliceCount++;
            if (completeSliceCount < file.getSliceCount()) {
                SFLog.i(TAG, "need response = false,continue send file data continueSend=%d",
                        continueSendNoResponsePacketCount);
                stepImagePacketData(currentFileIndex, completeSliceCount);
            } else {
                //最后一个分片，文件发送完毕。走receive ImagePacketData完成流程
                SFLog.i(TAG, "need response = false,file send complete.wait response...");
                // The last slice needed no response of its own. The flow continues when the
                // device's data response arrives, and that handler then marks the file complete.
                completeSliceCount = file.getSliceCount();
            }
        } else {
            SFLog.i(TAG, "need response = true,wait response...");
            continueSendNoResponsePacketCount = 0;
        }
    }


    /**
     * Progress goes only to the base task callback; when none is set, the update is dropped.
     */
    private void notifyProgress(long completedFileBytes, long totalFileBytes) {
        SFTaskCallback callback = this.callback;
        if (callback != null) {
            callback.bleTaskOnProcess(this, completedFileBytes, totalFileBytes);
        }
    }

    /**
     * Every request leaves through here, and all of them are handed to the data callback together
     * with this task.
     */
    private void sendData(byte[] data) {
        ISFOtaNandTaskCallback dataCallback = this.dataCallback;
        if (dataCallback != null) {
            dataCallback.sendFileTask(this, data);
        }
    }

    /**
     * Every step change is logged together with its new value.
     */
    private void setImageStatus(int status) {
        this.imageStatus = status;
        SFLog.i(TAG, "imageStatus changed=%d", status);
    }


}
