/*
 * Drives one NorV1 image push to a device as a request/response state machine. Each step encodes a
 * request, keeps it in lastRequestPacket and hands it to dataCallback; the device's reply comes
 * back through handleRspPacket, which checks it against that request and passes it to the matching
 * step. The flow is: init or resume, an init-complete message, then for each image file a start
 * request, slice data packets and an end request, and finally a transmission end. The current file
 * and slice position live in currentFileIndex and completeSliceCount, and the response-frequency
 * counter decides whether a slice waits for a device reply or the next slice is sent from
 * onBleWriteDone. Delayed steps are posted on the supplied Handler, and results go to the
 * base-class callback.
 */
package com.lordanix.sifliotasdk.modules.norv1.task;

import android.os.Handler;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.error.SFException;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.task.SFTaskBase;
import com.lordanix.sifliotasdk.manager.ErrorFactory;
import com.lordanix.sifliotasdk.model.OTAImageFile;
import com.lordanix.sifliotasdk.modules.nor.IOTANorImageTask;
import com.lordanix.sifliotasdk.modules.nor.IOTANorTaskCallback;
import com.lordanix.sifliotasdk.modules.nor.NorImageID;
import com.lordanix.sifliotasdk.modules.norv1.model.INorV1PushInfo;
import com.lordanix.sifliotasdk.modules.norv1.packet.NorV1MessageUtils;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1EndIndRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageEndRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageInitCompleteRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImagePacketDataRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageResumeCompleteRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageResumeRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageStartRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1LosCheckRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1LoseCheckResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1TransEndRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1imageInitRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.NorV1ResumeInfos;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageEndResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageResumeResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageStartResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1TransEndResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1imageInitResponse;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

/**
 * Every step looks up its image file in pushInfo by currentFileIndex. That index and
 * completeSliceCount must therefore describe the slice the device expects next before any data
 * step runs.
 */
public class OTANorV1ImageFileTask extends SFTaskBase implements IOTANorImageTask {
    private static final String TAG = "OTANorV1ImageFileTask";
    /**
     * Countdown passed to setCountDown for every step except image start.
     */
    private static final int NORMAL_TIME_OUT = 60;
    /**
     * Longer countdown, used only while waiting for the reply to an image start request.
     */
    private static final int IMAGE_START_TIME_OUT = 180;
    /**
     * Supplies image files, trigger mode, control data and response frequency. The frequency is
     * rewritten here on resume and on a loss check, and files are marked complete through this
     * object.
     */
    private INorV1PushInfo pushInfo;
    /**
     * Outbound channel: every encoded request goes through sendFileTask, and waitingDeviceReboot
     * is signalled before a rebooting init completion.
     */
    private IOTANorTaskCallback dataCallback;

    /**
     * Runs the delayed steps: image start 100 ms after init completion, the resend 1000 ms after a
     * loss check, and success 50 ms after a transmission end reply.
     */
    private Handler handler;

    /**
     * The request whose reply is awaited; handleRspPacket compares each response's command type
     * with it, or with -1 when it is null. Loss-check replies and End IND messages are sent
     * without replacing it.
     */
    private SFOtaRequestPacket lastRequestPacket;
    /**
     * Step marker: 0 idle, 1 init sent, 2 waiting for reboot, 3 image start sent, 4 sending
     * slices, 5 image end sent, 6 transmission end sent, 7 done. onBleWriteDone and the loss-check
     * resend act only in 4.
     */
    private int imageStatus;

    //当前正在传输的文件索引
    private int currentFileIndex;

    /**
     * Slices of the current file already sent or acknowledged, which is also the index of the next
     * slice to send. It is reset to 0 for each new file and overwritten by resume and loss-check
     * data.
     */
    private int completeSliceCount;

    //连续发送且不需要响应的包数
    private int continueSendNoResponsePacketCount;

    private NorV1ResumeInfos resumeInfoCacheForImageReview;

    //结束模式：0-发送TransEnd后直接完成；其他-等待设备响应，为2时还需向设备发送End IND
    private int endMode;
    /**
     * While true, stepImagePacketData sends nothing. It is set when a loss check rewinds the slice
     * position and cleared by the delayed resend.
     */
    private boolean isLoseChecking;

    /**
     * Starts at the first file with no slices done and status 0; nothing is sent until
     * stepImageInitRequest is called.
     */
    public OTANorV1ImageFileTask(INorV1PushInfo pushInfo, IOTANorTaskCallback dataCallback, Handler handler) {
        this.pushInfo = pushInfo;
        this.dataCallback = dataCallback;
        this.handler = handler;
        currentFileIndex = 0;
        completeSliceCount = 0;
        continueSendNoResponsePacketCount = 0;
        setImageStatus(0);
    }

    /**
     * Stops the base-class timer, sets status 7 and reports success. It runs directly from
     * stepTransmissionEnd in end mode 0, or from the delayed post after a successful transmission
     * end reply.
     */
    private void completeSuccess() {
        SFLog.i(TAG, "completeSuccess");
        stopTimer();
        setImageStatus(7);
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, true, null);
        }
    }

    /**
     * Reports failure through the base-class callback only; imageStatus and the timer are left as
     * they are, so each caller returns right after calling it.
     */
    private void completeWithError(SFError error) {
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, false, error);
        }
    }

    /**
     * Resets the file position, counters and pending request so a new run starts from file 0.
     * endMode, isLoseChecking and the frequency stored in pushInfo are not touched.
     */
    @Override
    public void clear() {
        setImageStatus(0);
        currentFileIndex = 0;
        completeSliceCount = 0;
        lastRequestPacket = null;
        continueSendNoResponsePacketCount = 0;
    }

    /**
     * Single entry for device replies. A reply whose command type does not match the pending
     * request fails the task before any step sees it. Otherwise the type picks the step: 1 init, 4
     * resume, 7 image start, 11 slice data, 9 image end, 13 transmission end, 35 loss check, 37
     * device abort. Any other type fails the task.
     */
    @Override
    public void handleRspPacket(SFOtaResponsePacket rspPacket) {
        final int rspCmd = rspPacket.getCommandType();
        int reqCmd = -1;
        SFLog.i(TAG, "handleRspPacket rsp command type =%d", rspPacket.getCommandType());

        if (lastRequestPacket != null) {
            reqCmd = lastRequestPacket.getCommandType();
        }

        if (!NorV1MessageUtils.isRspMessageMatch(rspCmd, reqCmd)) {
            String errMsg = String.format("response cmd & request cmd are not match. req=%d,rsp=%d", reqCmd, rspCmd);
            SFError error = ErrorFactory.createError(TAG, errMsg, 310, errMsg);
            completeWithError(error);
            return;
        }

        if (rspPacket.getCommandType() == 1) {
            stepImageInitResponse(rspPacket);
        } else if (rspPacket.getCommandType() == 4) {
            stepImageResumeResponse(rspPacket);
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
            completeWithError(new SFError(100, "received unknown response packet type=" + rspPacket.getCommandType()));
        }
    }

    /**
     * Runs after each write completes, but moves on only during slice transfer (status 4). There
     * stepImagePacketDataNoResponse either sends the next slice or stops to wait for the device's
     * data reply. Writes in other states simply wait for their reply.
     */
    @Override
    public void onBleWriteDone() {
        //如果需要响应，会一直等待回复。如果不需响应，会在此继续发送
        SFLog.i(TAG, "onBleWriteDone");
        if (imageStatus == 4 && !isLoseChecking) {
            stepImagePacketDataNoResponse();
        }
    }

    /**
     * Starts the whole flow and is the only place the base-class timer is started. Trigger modes 0
     * and 1 send an init request, with reboot allowed only for 1. Mode 2 sends a resume request
     * whose reply gives the position to continue from. Any other mode starts the timer but sends
     * nothing.
     */
    @Override
    public void stepImageInitRequest() {
        SFLog.i(TAG, "stepImageInitRequest");
        setImageStatus(1);
        int triggerMode = pushInfo.getTriggerMode();
        byte[] ctrlData = pushInfo.getCtrlData();

        //启动任务超时机制
        startTimer();
        setCountDown(NORMAL_TIME_OUT);
        switch (triggerMode) {
            case 0:
            case 1: {
                //triggerMode为0和1时都用ImageInitRequest来启动
                boolean enableReboot = triggerMode == 1;
                lastRequestPacket = new OTANorV1imageInitRequest(ctrlData, enableReboot);
                sendData(lastRequestPacket.mashal());
            }
            break;
            case 2: {
                lastRequestPacket = new OTANorV1ImageResumeRequest(ctrlData);
                sendData(lastRequestPacket.mashal());
            }
            break;
        }
    }

    /**
     * Announces the file at currentFileIndex: its byte length (narrowed to int), slice count, the
     * current response frequency and its image ID. Within this class it is called 100 ms after a
     * non-rebooting init completion and from stepImageEndResponse for each following file.
     */
    @Override
    public void stepImageStartRequest() {
        SFLog.i(TAG, "stepImageStartRequest");
        setImageStatus(3);
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        int fileLength = (int) file.getTotalBytes();
        int fileSliceCount = file.getSliceCount();
        int rspFreq = pushInfo.getRspImageFrequency();
        int imageID = file.getImageID();
        SFLog.i(TAG, "ImageStartRequest: fileIndex=%d,imageID=%d,fileLength=%d,sliceCount=%d,rspFreq=%d",
                currentFileIndex, imageID, fileLength, fileSliceCount, rspFreq);
        setCountDown(IMAGE_START_TIME_OUT);
        lastRequestPacket = new OTANorV1ImageStartRequest(fileLength, fileSliceCount, rspFreq, imageID);
        sendData(lastRequestPacket.mashal());
    }

    /**
     * Progress is the bytes of already completed files, as reported by pushInfo, plus the bytes
     * for the current slice position, measured against the total across all files.
     */
    private void notifyProgress(long completedBytes, long totalBytes) {
        if (callback != null) {
            callback.bleTaskOnProcess(this, completedBytes, totalBytes);
        }
    }

    /**
     * A loss check arrives as response type 35 and gives the device's slice count for the current
     * file and the response frequency to use. The slice position is rewound to that count, the
     * counter cleared and sending paused. A result-0 reply is then written, and one second later
     * sending resumes from the new position.
     */
    private void onLoseCheck(SFOtaResponsePacket rspPkt) {
        SFLog.i(TAG, "onLoseCheck");
        Class<?> clzz = rspPkt.getClass();
        if (clzz != OTANorV1LosCheckRequest.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1LosCheckRequest", 100, "packet is not OTANorV1LosCheckRequest");
            completeWithError(error);
            return;
        }
        OTANorV1LosCheckRequest loseCheckRequest = (OTANorV1LosCheckRequest) rspPkt;
        SFLog.w(TAG, "⚠️收到LoseCheckRequest: result=%d,rspFreq=%d,completedCount=%d",
                loseCheckRequest.getResult(), loseCheckRequest.getRspFrequency(), loseCheckRequest.getCompletedCount());
        if (loseCheckRequest.getRspFrequency() == 0) {
            SFLog.w(TAG, "⚠️LoseCheckRequest.RspFreq==0，忽略LoseCheckRequest");
            return;
        }

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            String msg = String.format("Nor v1 ImageFile not found.fileIndex=%d", currentFileIndex);
            SFError error = new SFError(100, msg);
            completeWithError(error);
            return;
        }

        // A count at or above the slice total is ignored and transfer continues unchanged. For a
        // 100-slice file, counts of 100 or more are dropped, while 0 to 99 rewind the position.
        final int totalSliceCount = file.getSliceCount();
        //防止设备报错的completeCount是一个超大数..
        if (totalSliceCount <= loseCheckRequest.getCompletedCount()) {
            SFLog.w(TAG, "⚠️completedCount(%d)大于等于resFile切片总量(%d),忽略LoseCheckRequest", loseCheckRequest.getCompletedCount(), totalSliceCount);
            return;
        }

        //修正sliceCount
        completeSliceCount = loseCheckRequest.getCompletedCount();
        pushInfo.setRspImageFrequency(loseCheckRequest.getRspFrequency());
        // The counter restarts at 0 rather than at completedCount % frequency, so with frequency 4
        // the fourth resent slice is the first to wait for a reply.
        continueSendNoResponsePacketCount = 0;
        isLoseChecking = true;

        // The reply is written directly and not stored in lastRequestPacket, so the request used
        // for matching stays unchanged.
        OTANorV1LoseCheckResponse loseCheckResponse = new OTANorV1LoseCheckResponse(0);
        sendData(loseCheckResponse.mashal());

        //1秒后重发
        SFLog.w(TAG, "⚠️调整包序号，1秒后重发。。。");
        // Until this post runs, isLoseChecking blocks any slice send triggered by a write
        // completion or a data response.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayRestartTimeoutHandler();
            }
        }, 1000);

    }

    /**
     * Ends the loss-check pause once. If two loss checks arrive within a second, the later post
     * finds the flag already cleared and does nothing. The resend from completeSliceCount happens
     * only if the task is still in status 4.
     */
    private void delayRestartTimeoutHandler() {
        SFLog.i(TAG, "delayRestartTimeoutHandler");
        if (!isLoseChecking) {
            SFLog.w(TAG, "⚠️不在loseChecking状态，忽略针对LoseCheck的重发");
            return;
        }
        isLoseChecking = false;
        if (imageStatus == 4) {
            SFLog.i(TAG, "重发文件数据...");
            stepImagePacketData(currentFileIndex, completeSliceCount);
        } else {
            SFLog.w(TAG, "status is not OTANorV1ImageFileTaskStatus.DFU_IMAGE,ignore.");
        }
    }

    /**
     * A device abort always fails the task, with the device's result included in the error
     * message.
     */
    private void onRemoteAbortResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "onRemoteAbortResponse,result=%d", rspPacket.getResult());
        completeWithError(new SFError(230, "Device abort:" + rspPacket.getResult()));
    }

    /**
     * Packets go out only through dataCallback. With no callback, nothing is sent and the step
     * still waits for its reply.
     */
    private void sendData(byte[] data) {
        if (dataCallback != null) {
            dataCallback.sendFileTask(this, data);
        }
    }

    private void setImageStatus(int status) {
        imageStatus = status;
        SFLog.i(TAG, "imageStatus changed=%d", status);
    }

    /********
     * [NorV1] Step by Step ==>
     *******/
    private void stepImageEndRequest() {
        // Closes the current file: status 5, then an end request with its image ID and whether
        // another file follows. With 3 files, indexes 0 and 1 send true and index 2 sends false.
        SFLog.i(TAG, "stepImageEndRequest");
        setImageStatus(5);
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            String msg = String.format("NorImageFile not found.fileIndex=%d", currentFileIndex);
            SFError error = new SFError(100, msg);
            completeWithError(error);
            return;
        }
        setCountDown(NORMAL_TIME_OUT);
        int imageID = file.getImageID();
        boolean hasMoreImage = currentFileIndex < pushInfo.getImageFileCount() - 1;
        SFLog.i(TAG, "stepImageEndRequest fileIndex=%d,imageID=%d,fileCount=%d,hasMoreImage=%b", currentFileIndex, imageID, pushInfo.getImageFileCount(), hasMoreImage);
        lastRequestPacket = new OTANorV1ImageEndRequest(imageID, hasMoreImage);
        sendData(lastRequestPacket.mashal());
    }

    /**
     * A successful end reply marks the file complete. The task then moves to the next file, with
     * the slice position and counter reset, and announces it; after the last file it sends the
     * transmission end instead. A nonzero result becomes a device error.
     */
    private void stepImageEndResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageEndResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1ImageEndResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1ImageEndResponse", 100, "packet is not OTANorV1ImageEndResponse");
            completeWithError(error);
            return;
        }

        OTANorV1ImageEndResponse endResponse = (OTANorV1ImageEndResponse) rspPacket;
        if (endResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImageEndResponse receive device code:%d", endResponse.getResult());
            SFError error = SFError.makeDevError(endResponse.getResult());
            completeWithError(error);
            return;
        }

        OTAImageFile completedFile = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (completedFile == null) {
            String msg = String.format("stepImageEndResponse ImageFile not found.fileIndex=%d", currentFileIndex);
            SFError error = new SFError(100, msg);
            completeWithError(error);
            return;
        }
        pushInfo.completeFile(completedFile);
        boolean hasMore = currentFileIndex < pushInfo.getImageFileCount() - 1;
        if (hasMore) {
            currentFileIndex++;
            completeSliceCount = 0;
            continueSendNoResponsePacketCount = 0;
            stepImageStartRequest();
        } else {
            stepTransmissionEnd();
        }
    }

    /**
     * Sends the completion message for the trigger mode, resume-complete for 2 and init-complete
     * for 0 and 1, always with the given flag. If the device will reboot, the callback is told
     * first, status becomes 2 and nothing more is scheduled here. Otherwise image start follows
     * 100 ms after the message.
     */
    private void stepImageInitComplete(boolean willReboot, int flag) {
        int triggerMode = pushInfo.getTriggerMode();
        SFLog.i(TAG, "stepImageInitComplete triggerMode=%d,flag=%d,reboot=%b", triggerMode, flag, willReboot);
        SFOtaRequestPacket completeReq;
        switch (triggerMode) {
            case 2: {
                completeReq = new OTANorV1ImageResumeCompleteRequest(flag);
                break;
            }
            case 1:
            case 0: {
                completeReq = new OTANorV1ImageInitCompleteRequest(flag);
                break;
            }
            default: {
                SFLog.e(TAG, "❌未知的triggerMode=%d", triggerMode);
                completeWithError(new SFError(100, "未知的triggerMode=" + triggerMode));
                return;
            }
        }
        if (willReboot) {
            if (dataCallback != null) {
                //设备即将reboot
                dataCallback.waitingDeviceReboot();
            }
            setImageStatus(2);
            SFLog.i(TAG, "willReboot");
            sendData(completeReq.mashal());
        } else {
            sendData(completeReq.mashal());
            //100ms后开始发送文件
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepImageStartRequest();
                }
            }, 100);
        }
    }

    /**
     * Accepts only an init response with result 0; its reboot flag decides how
     * stepImageInitComplete continues.
     */
    private void stepImageInitResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageInitResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1imageInitResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1imageInitResponse", 100, "packet is not OTANorV1imageInitResponse");
            completeWithError(error);
            return;
        }

        OTANorV1imageInitResponse imageInitResponse = (OTANorV1imageInitResponse) rspPacket;
        if (imageInitResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imageInitResponse.getResult());
            completeWithError(SFError.makeDevError(imageInitResponse.getResult()));
            return;
        }
        stepImageInitComplete(imageInitResponse.isReboot(), 1);
    }


    /**
     * Sends one slice, or the image end request when the index equals the slice count. The file is
     * looked up by currentFileIndex, while the fileIndex argument appears only in logs. The slice
     * number sent is the index plus one, so index 0 goes out as slice 1.
     */
    private void stepImagePacketData(int fileIndex, int imageSliceIndex) {
        SFLog.i(TAG, "stepImagePacketData fileIndex=%d,sliceIndex=%d", fileIndex, imageSliceIndex);
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            SFLog.e(TAG, "OTAImageFile is null.index=%d", currentFileIndex);
            completeWithError(new SFError(280, "ota image file is null."));
            return;
        }

        // A pending loss check suppresses this send; delayRestartTimeoutHandler later resends from
        // the rewound position.
        if (isLoseChecking) {
            SFLog.w(TAG, "⚠️处于LoseChecking状态，暂停发送ImagePacketData(imageId=%d,fileIndex=%d");
            return;
        }

        int imageID = file.getImageID();
        // The index equals the count when a start follows a resume with every slice done, for
        // example resuming a 50-slice file with completedCount 50.
        if (imageSliceIndex == file.getSliceCount()) {
            //完成
            stepImageEndRequest();
        } else {
            byte[] sliceData;
            try {
                sliceData = file.getSliceData(imageSliceIndex);
                int sliceNumber = imageSliceIndex + 1;
                SFLog.i(TAG, "sending process:%d/%d", sliceNumber, file.getSliceCount());
                // This needResponse is only logged, since the packet carries no such flag. Whether
                // to wait is decided after the write, in stepImagePacketDataNoResponse, using the
                // same test.
                boolean needResponse = (continueSendNoResponsePacketCount == pushInfo.getRspImageFrequency() - 1);
                // With a positive frequency the counter must stay below it. Frequency 0 skips this
                // check, because the counter is never reset in that case.
                if (pushInfo.getRspImageFrequency() > 0 && continueSendNoResponsePacketCount >= pushInfo.getRspImageFrequency()) {
                    SFLog.e(TAG, "continueSendNoResponsePacketCount= %d OverRange responseFrequency=%d", continueSendNoResponsePacketCount, pushInfo.getRspImageFrequency());
                    completeWithError(new SFError(100, "continueSendNoResponsePacketCount OverRange responseFrequency"));
                    return;
                }
                SFLog.i(TAG, "ImagePacketData needRsp=%b,fileIndex=%d,imageId=%d,fileProgress=%d/%d",
                        needResponse, fileIndex, imageID, sliceNumber, file.getSliceCount());
                setCountDown(NORMAL_TIME_OUT);
                lastRequestPacket = new OTANorV1ImagePacketDataRequest(imageID, sliceNumber, sliceData);
                sendData(lastRequestPacket.mashal());
            } catch (SFException e) {
                SFLog.e(TAG, "stepImagePacketData exception.ex=%s", e.toString());
                completeWithError(new SFError(e.getCode(), e.getMessage()));
            }
        }
    }

    /**
     * Decides after each slice write whether to keep streaming. With response frequency f, the
     * slice written while the counter equals f - 1 needs a reply: the counter resets to 0 and the
     * next slice waits for stepImagePacketDataResponse. Otherwise the counter and position advance
     * and the next slice is sent. For f = 4 on a fresh file, slices 1 to 3 stream and slice 4
     * waits. For f = 1 every slice waits, and for f = 0 all slices stream.
     */
    private void stepImagePacketDataNoResponse() {
        SFLog.i(TAG, "stepImagePacketDataNoResponse continueSend=%d,rspFrq=%d",
                continueSendNoResponsePacketCount, pushInfo.getRspImageFrequency());
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            String msg = String.format("NorImageFile not found.fileIndex=%d", currentFileIndex);
            SFError error = new SFError(100, msg);
            completeWithError(error);
            return;
        }

        boolean needResponse = (continueSendNoResponsePacketCount == pushInfo.getRspImageFrequency() - 1);
        if (!needResponse) {
            continueSendNoResponsePacketCount++;
            // Progress is taken from the slice position before it advances.
            long completeBytes = file.getCompleteBytes(completeSliceCount);
            notifyProgress(pushInfo.getImageCompletedBytes() + completeBytes, pushInfo.getImageTotalBytes());
            //继续发文件数据
            completeSliceCount++;
            // When the last slice was streamed without needing a reply, nothing more is sent here;
            // the flow continues only when a response reaches handleRspPacket.
            if (completeSliceCount < file.getSliceCount()) {
                SFLog.i(TAG, "need response = false,continue send file data continueSend=%d", continueSendNoResponsePacketCount);
                stepImagePacketData(currentFileIndex, completeSliceCount);
            } else {
                //完成发送
                SFLog.i(TAG, "need response = false,file send complete.wait response...");
                completeSliceCount = file.getSliceCount();
            }
        } else {
            SFLog.i(TAG, "need response = true,wait response...");
            continueSendNoResponsePacketCount = 0;
        }

    }

    //该方法在收到OTANorV1ImagePacketDataResponse时会调用。
    private void stepImagePacketDataResponse(SFOtaResponsePacket rspPacket) {
        // A data reply acknowledges the slice at completeSliceCount. Progress is reported and the
        // position advances. Then either the next slice is sent, which starts a new streaming run,
        // or the file is marked complete and its end request is sent.
        SFLog.i(TAG, "stepImagePacketDataResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1ImagePacketDataResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1ImagePacketDataResponse", 100, "packet is not OTANorV1ImagePacketDataResponse");
            completeWithError(error);
            return;
        }

        OTANorV1ImagePacketDataResponse imagePacketDataResponse = (OTANorV1ImagePacketDataResponse) rspPacket;
        if (imagePacketDataResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imagePacketDataResponse.getResult());
            completeWithError(SFError.makeDevError(imagePacketDataResponse.getResult()));
            return;
        }

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null) {
            SFLog.e(TAG, "NorV2 OTAImageFile is null.index=%d", currentFileIndex);
            completeWithError(new SFError(280, "NorV2 ota image file is null."));
            return;
        }
        long completeBytes = file.getCompleteBytes(completeSliceCount);
        notifyProgress(pushInfo.getImageCompletedBytes() + completeBytes, pushInfo.getImageTotalBytes());
        //继续发文件数据
        completeSliceCount++;
        // If the no-response path had already moved the position to the slice count, the increment
        // goes one past it, so the else branch sets it back to the count before ending the file.
        boolean hasMoreSlice = completeSliceCount < file.getSliceCount();
        if (hasMoreSlice) {
            stepImagePacketData(currentFileIndex, completeSliceCount);
        } else {
            //完成
            completeSliceCount = file.getSliceCount();
            pushInfo.completeFile(file);
            stepImageEndRequest();
        }
    }

    /**
     * Turns the device's resume data into the starting point: the file given by image ID, how many
     * of its slices are done unless the device asks to restart that file, and the response
     * frequency, which is 0 when the device gives none. Without resume data the current position
     * is kept. In both cases progress is reported and the resume-complete message is sent, with a
     * reboot first if the device asked for one.
     */
    private void stepImageResumeResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageResumeResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1ImageResumeResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1ImageResumeResponse", 100, "packet is not OTANorV1ImageResumeResponse");
            completeWithError(error);
            return;
        }

        boolean enableReboot = false;
        OTANorV1ImageResumeResponse imageResumeResponse = (OTANorV1ImageResumeResponse) rspPacket;
        if (imageResumeResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imageResumeResponse.getResult());
            SFError error = SFError.makeDevError(imageResumeResponse.getResult());
            completeWithError(error);
            return;
        } else if (imageResumeResponse.getResumeInfos() != null) {
            NorV1ResumeInfos infos = imageResumeResponse.getResumeInfos();
            boolean isResumeRestart = infos.isResumeRestart();
            int imageID = infos.getImageIDValue();
            int rspFreq = 0;
            if (infos.isHasNumOfRsp()) {
                rspFreq = infos.getNumOfRsp();
            }
            enableReboot = infos.isNeedReboot();

            // The image ID must be a known one and must also be in pushInfo's file list; either
            // failure ends the task.
            if (!NorImageID.isImageIDValid(imageID)) {
                String errMsg = String.format("unknown imageID =%d from resume info", imageID);
                SFError error = ErrorFactory.createError(TAG, errMsg, 320, errMsg);
                completeWithError(error);
                return;
            }

            int resumeFileIndex = pushInfo.getImageFileIndexByID(imageID);
            if (resumeFileIndex < 0) {
                SFLog.e(TAG, "❌NorV1 Image列表中没有找到对应的ImageID=%d", imageID);
                completeWithError(new SFError(260, "NorV1 Image列表中没有找到对应的ImageID=" + imageID));
                return;
            }

            // A restart leaves completedCount at 0, so the file is sent from its first slice.
            int completedCount = 0;
            if (!isResumeRestart) {
                //如果不是重头发送，那么就是续传
                completedCount = infos.getCompletedCount();
                OTAImageFile resumeFile = pushInfo.getImageFileAtIndex(resumeFileIndex);
                // A count equal to the slice count is accepted and leads straight to the end
                // request once sending begins.
                if (resumeFile.getSliceCount() < completedCount) {
                    //completedCount不能比分包总数量还要大
                    SFLog.e(TAG, "❌completedCount(%d) Over fileSliceCount(%d),fileIndex=%d,fileImageID=%d,fileSize=%dL",
                            completedCount, resumeFile.getSliceCount(), resumeFileIndex, resumeFile.getImageID(), resumeFile.getTotalBytes());
                    completeWithError(new SFError(270, "Invalid Completed Count From Device"));
                    return;
                }
            }
            // A negative frequency leaves file index, slice position and frequency as they were
            // before this reply.
            if (rspFreq < 0) {
                SFLog.e(TAG, "❌Invalid Response Frequency Value From Device: freq=%d.SDK will continue without try resume.", rspFreq);
            } else {
                currentFileIndex = resumeFileIndex;
                // Files before the resumed one are marked complete through pushInfo; resuming file
                // 0 passes -1.
                pushInfo.completeToFileIndex(resumeFileIndex - 1);
                pushInfo.setRspImageFrequency(rspFreq);
                completeSliceCount = completedCount;
                // Aligns the counter with the device's cadence. completedCount 10 with frequency 4
                // gives 2, so slice 11 streams and slice 12 waits, keeping replies on multiples of
                // 4.
                if (rspFreq > 0) {
                    continueSendNoResponsePacketCount = completedCount % rspFreq;
                } else {
                    continueSendNoResponsePacketCount = 0;
                }
                SFLog.i(TAG,
                        "▶️即将使用的resume条件: fileIndex=%d,completedCount=%d,ResponseFrequency=%d",
                        currentFileIndex, completeSliceCount, pushInfo.getRspImageFrequency());
            }
        }
        notifyProgress(pushInfo.getImageCompletedBytes(), pushInfo.getImageTotalBytes());
        stepImageInitComplete(enableReboot, 1);
    }

    /**
     * A successful start reply sets status 4, which enables write-driven streaming. It records the
     * device's end mode for stepTransmissionEnd and sends the slice at completeSliceCount, which
     * is nonzero only for a resumed file.
     */
    private void stepImageStartResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageStartResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1ImageStartResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1ImageStartResponse", 100, "packet is not OTANorV1ImageStartResponse");
            completeWithError(error);
            return;
        }

        OTANorV1ImageStartResponse imageStartResponse = (OTANorV1ImageStartResponse) rspPacket;
        SFLog.i(TAG, "✅响应: result=%d,endMode=%d", imageStartResponse.getResult(), imageStartResponse.getEndMode());
        if (imageStartResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", imageStartResponse.getResult());
            completeWithError(SFError.makeDevError(imageStartResponse.getResult()));
            return;
        }

        setImageStatus(4);
        endMode = imageStartResponse.getEndMode();
        stepImagePacketData(currentFileIndex, completeSliceCount);
    }

    /**
     * This reply is awaited only when the end mode is not 0. In end mode 2 the device's result is
     * echoed back in an End IND message before the result is checked, so the message is sent even
     * when the result is an error; the result must fit 0 to 255. A zero result completes the task
     * 50 ms later through the handler.
     */
    private void stepImageTransmissionEndResponse(SFOtaResponsePacket rspPacket) {
        SFLog.i(TAG, "stepImageTransmissionEndResponse");
        Class<?> clzz = rspPacket.getClass();
        if (clzz != OTANorV1TransEndResponse.class) {
            SFError error = ErrorFactory.createError(TAG, "packet is not OTANorV1TransEndResponse", 100, "packet is not OTANorV1TransEndResponse");
            completeWithError(error);
            return;
        }

        OTANorV1TransEndResponse transmissionEndResponse = (OTANorV1TransEndResponse) rspPacket;
        if (endMode == 2) {
            SFLog.i(TAG, "ℹ️向设备发送End IND消息");
            if (transmissionEndResponse.getResult() > 255 || transmissionEndResponse.getResult() < 0) {
                SFLog.e(TAG, "❌Result值超过UInt8范围，无法发送EndInd指令.result=%d", transmissionEndResponse.getResult());
                completeWithError(new SFError(100, "Result Value Over Flow"));
                return;
            }
            OTANorV1EndIndRequest endIndRequest = new OTANorV1EndIndRequest(transmissionEndResponse.getResult());
            sendData(endIndRequest.mashal());
        }

        if (transmissionEndResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImageTransmissionEndResponse receive device code:%d", transmissionEndResponse.getResult());
            completeWithError(SFError.makeDevError(transmissionEndResponse.getResult()));
            return;
        }
        SFLog.i(TAG, "✅✅✅NorV1 OTA成功");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeSuccess();
            }
        }, 50);
    }

    /**
     * Sends the transmission end request after the last file, in status 6. End mode 0 treats this
     * send as final and completes at once. Any other mode keeps the countdown running and waits
     * for stepImageTransmissionEndResponse.
     */
    private void stepTransmissionEnd() {
        SFLog.i(TAG, "stepTransmissionEnd end_mode=%d", endMode);
        setCountDown(NORMAL_TIME_OUT);
        setImageStatus(6);
        if (endMode == 0) {
            SFLog.i(TAG, "end with NorEndMode.NO_SEND");
            lastRequestPacket = new OTANorV1TransEndRequest();
            sendData(lastRequestPacket.mashal());
            completeSuccess();
        } else {
            SFLog.i(TAG, "end with waiting...");
            setCountDown(NORMAL_TIME_OUT);
            lastRequestPacket = new OTANorV1TransEndRequest();
            sendData(lastRequestPacket.mashal());
        }
    }

}
