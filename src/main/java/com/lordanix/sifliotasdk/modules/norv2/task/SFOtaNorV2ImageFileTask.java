/*
 * Runs a multi-image firmware transfer to a device as a state machine whose steps are chained by
 * device responses, write-done events and handler posts. The flow is: init request, then init
 * response with an optional resume, then init-completed; for each file a start request, sliced
 * data packets and an end request follow, and a transmission-end exchange closes the transfer.
 * Outgoing bytes go through dataCallback.sendFileTask, incoming packets enter through
 * handleRspPacket and are checked against lastRequestPacket, and progress and completion reach the
 * inherited callback. The fields currentFileIndex, completeSliceCount and
 * continueSendNoResponsePacketCount form the shared cursor that every step reads and advances.
 */
package com.lordanix.sifliotasdk.modules.norv2.task;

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
import com.lordanix.sifliotasdk.modules.norv2.model.INorV2PushInfo;
import com.lordanix.sifliotasdk.modules.norv2.packet.NorV2MessageUtils;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImageEndIndRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImageEndRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImageInitCompletedExt;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImageInitRequestExt;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImagePacketDataRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2ImageStartRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.request.OTANorV2TransEndRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.NorV2ResumeInfos;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImageEndResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImageInitExtResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2LosCheckRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2TaskImageStartResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2TransEndResponse;
import com.lordanix.sifliotasdk.packet.SFOtaPacketBase;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;
import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOtaNorV2ImageFileTask extends SFTaskBase implements IOTANorImageTask {
    private static final String TAG = "SFOtaNorV2ImageFileTask";
    /**
     * Source of the image files, control data, byte totals and response frequency; the task also
     * writes completed files and an updated frequency back into it.
     */
    private INorV2PushInfo pushInfo;
    /**
     * Resume data held only while the device asked for image review. While it is non-null,
     * stepImageStartResponse compares each started file's image ID against it, and it is cleared
     * once a match is found.
     */
    private NorV2ResumeInfos resumeInfoCacheForImageReview;
    private IOTANorTaskCallback dataCallback;
    private Handler handler;
    /**
     * Step marker set by the steps: 1 init sent, 2 waiting for reboot, 3 start sent, 4 sending
     * slices, 5 end sent, 6 transmission end sent, 7 succeeded. onBleWriteDone and
     * delayRestartTimeoutHandler act only in 4.
     */
    private int imageStatus;
    /**
     * Index into pushInfo's file list of the image being sent.
     */
    private int currentFileIndex;
    /**
     * Number of slices of the current file treated as delivered; it is also the zero-based index
     * of the next slice to send.
     */
    private int completeSliceCount;
    /**
     * Packets sent since the last reply point. When it equals the response frequency minus 1, the
     * next write-done stops sending and waits for a device reply.
     */
    private int continueSendNoResponsePacketCount;
    /**
     * End mode taken from the start response. 0 reports success right after the transmission-end
     * request is sent, and 2 makes the transmission-end result be sent back as an end-ind request.
     */
    private int endMode;
    /**
     * Set by a lose-check packet. While it is true, stepImagePacketData sends nothing, until
     * delayRestartTimeoutHandler clears it.
     */
    private boolean isLoseChecking;
    /**
     * Last request sent; handleRspPacket pairs each response's command type with it.
     * Init-completed and end-ind packets are sent without replacing it.
     */
    private SFOtaRequestPacket lastRequestPacket;
    /**
     * Value passed to setCountDown before each request that expects a reply.
     */
    private static final int NORMAL_TIME_OUT = 60;


    /**
     * Starts at the first file with no slices done and status 0; nothing is sent until
     * stepImageInitRequest is called.
     */
    public SFOtaNorV2ImageFileTask(INorV2PushInfo pushInfo, IOTANorTaskCallback dataCallback, Handler handler){
        this.pushInfo = pushInfo;
        this.dataCallback = dataCallback;
        this.handler = handler;
        currentFileIndex = 0;
        completeSliceCount = 0;
        continueSendNoResponsePacketCount = 0;
        setImageStatus(0);
    }

    /**
     * Resets the cursor, status and last request so the task can run again. endMode,
     * isLoseChecking, the image-review cache and pushInfo's own state are left as they are.
     */
    @Override
    public void clear(){
        imageStatus = 0;
        currentFileIndex = 0;
        completeSliceCount = 0;
        lastRequestPacket = null;
        continueSendNoResponsePacketCount = 0;
    }

    /**
     * First step: sends pushInfo's control data as the init request. A null or empty array fails
     * the task with code 240 before anything is sent.
     */
    @Override
    public void stepImageInitRequest(){
        SFLog.i(TAG, "otaNorV2StepImageInitRequest");
        setImageStatus(1);
        byte[] prepareData = pushInfo.getCtrlData();
        if (prepareData != null && prepareData.length != 0){
            startTimer();
            setCountDown(NORMAL_TIME_OUT);
            lastRequestPacket = new OTANorV2ImageInitRequestExt(prepareData);
            sendData(lastRequestPacket.mashal());
        }else{
            completeWithError(ErrorFactory.createError(TAG, "NorV2 ctrl data is null", 240, "NorV2 ctrl data is null"));
        }
    }

    /**
     * Announces file currentFileIndex to the device with its byte size, slice count, image ID and
     * the current response frequency, and arms the timeout; the reply is dispatched as command
     * type 7. This step is reached after init, after each file's end response, or when image
     * review skips a file.
     */
    @Override
    public void stepImageStartRequest() {
        SFLog.i(TAG, "stepImageStartRequest");
        setImageStatus(3);
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        int fileSize = (int)file.getTotalBytes();
        int sliceCount = file.getSliceCount();
        int responseFrequency = pushInfo.getRspImageFrequency();
        int imageID = file.getImageID();
        SFLog.i(TAG, "ImageStartRequest: fileIndex=%d,imageID=%d,fileLength=%d,sliceCount=%d,rspFreq=%d",
                currentFileIndex, imageID, fileSize, sliceCount, responseFrequency);
        setCountDown(NORMAL_TIME_OUT);
        lastRequestPacket = new OTANorV2ImageStartRequest(fileSize, sliceCount, responseFrequency, imageID);
        sendData(lastRequestPacket.mashal());
    }

    /**
     * Every incoming packet enters here. A response whose command type does not pair with the last
     * request fails the task; reqCmd stays -1 if no request was stored. Otherwise the packet is
     * dispatched by command type to its step handler, types 35 and 37 go to the lose-check and
     * remote-abort handlers, and any unlisted type fails the task.
     */
    @Override
    public void handleRspPacket(SFOtaResponsePacket response) {
        SFLog.i(TAG, "handleRspPacket rsp command type =%d",response.getCommandType());
        int reqCmd = -1;
        int rspCmd = response.getCommandType();
        SFOtaPacketBase req = lastRequestPacket;
        if (req != null){
            reqCmd = req.getCommandType();
        }
        boolean isMatch = NorV2MessageUtils.isRspMessageMatch(rspCmd, reqCmd);
        if (!isMatch){
            String err = String.format("response cmd & request cmd are not match. req=%d,rsp=%d", reqCmd,rspCmd);
            completeWithError(ErrorFactory.createError(TAG, err, 290, err));
            return;
        }

        if (response.getCommandType() == 33){
            stepImageInitResponse(response);
        }else if (response.getCommandType() == 7) {
            stepImageStartResponse(response);
        } else if (response.getCommandType() == 11) {
            stepImagePacketDataResponse(response);
        } else if (response.getCommandType() == 9) {
            stepImageEndResponse(response);
        } else if (response.getCommandType() == 13) {
            stepImageTransmissionEndResponse(response);
        }else if (response.getCommandType() == 35){
            onLoseCheck(response);
        }else if (response.getCommandType() == 37){
            onRemoteAbortResponse(response);
        }
        else {
            SFLog.e(TAG, "received unknown response packet type=%d", response.getCommandType());
            completeWithError(new SFError(100, "received unknown response packet type="+response.getCommandType()));
        }

    }

    private void setImageStatus(int status){
        imageStatus = status;
        SFLog.i(TAG, "imageStatus changed=%d",imageStatus);
    }

    /**
     * With no dataCallback the bytes are dropped without notice and no step advances.
     */
    private void sendData(byte[] data){
        if (dataCallback != null) {
            dataCallback.sendFileTask(this, data);
        }
    }

    /**
     * Stops the countdown and marks status 7 before reporting success to the task callback.
     */
    private void completeSuccess(){
        SFLog.i(TAG, "completeSuccess");
        stopTimer();
        setImageStatus(7);
        if (this.callback != null) {
            this.callback.bleTaskOnTaskCompete(this, true, null);
        }
    }

    /**
     * Only reports the failure; status and countdown are left unchanged, so every caller returns
     * right after calling it to end its step chain.
     */
    private void completeWithError(SFError error){
        if (callback != null) {
            callback.bleTaskOnTaskCompete(this, false, error);
        }
    }


    /**
     * Drives the unacknowledged part of the data phase: each completed write in status 4 may send
     * the next slice without waiting for a device reply.
     */
    @Override
    public void onBleWriteDone(){
        SFLog.i(TAG, "onBleWriteDone");
        if (imageStatus == 4){
            stepImagePacketDataNoResponse();
        }
    }

    /**
     * Finishes the init handshake. In image-review mode it caches resumeInfos and rewinds to the
     * first file, so each file is started and compared in stepImageStartResponse. With willReboot
     * it notifies waitingDeviceReboot and waits in status 2, and nothing here schedules the start
     * request. Otherwise the first start request is posted 100 ms after the init-completed packet.
     */
    private void stepImageInitCompleted(boolean tryResume, NorV2ResumeInfos resumeInfos, boolean willReboot){
        SFLog.i(TAG, "stepImageInitCompleted resume=%b,resumeInfos=%s,willReboot=%b",tryResume,resumeInfos,willReboot);
        // resumeInfos is non-null whenever tryResume is true, because tryResume is only set inside
        // the null-checked branch of stepImageInitResponse.
        if (tryResume && resumeInfos.isImageReview()){
            resumeInfoCacheForImageReview = resumeInfos;
            currentFileIndex = 0;
            completeSliceCount = 0;
            SFLog.w(TAG, "\u26a0\ufe0f\u26a0\ufe0f\u5373\u5c06\u8fdb\u5165ImageReview\u6a21\u5f0f\u26a0\ufe0f\u26a0\ufe0f");
        }

        if (willReboot) {
            if (dataCallback != null) {
                dataCallback.waitingDeviceReboot();
            }
            SFLog.i(TAG, "willReboot");
            // Status 2 is not 4, so the write-done for the init-completed packet never sends
            // slices.
            setImageStatus(2);
            sendData(new OTANorV2ImageInitCompletedExt(tryResume).mashal());
        }else{
            SFLog.i(TAG, "will not Reboot.go after 100 ms...");
            sendData(new OTANorV2ImageInitCompletedExt(tryResume).mashal());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepImageStartRequest();
                }
            }, 100);
        }
    }

    /**
     * Validates the init reply and then decides whether to resume. A resume needs non-null resume
     * infos, pushInfo.isTryResume, a valid image ID that exists in pushInfo, a completed count not
     * above that file's slice count, and a response frequency of at least 0. An invalid ID, a
     * missing image or a count that is too large fails the task, while a negative frequency only
     * falls back to a transfer without resume.
     */
    private void stepImageInitResponse(SFOtaResponsePacket response){
        SFLog.i(TAG, "otaNorV2StepImageInitResponse");
        if (response.getClass() != OTANorV2ImageInitExtResponse.class){
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANorV2ImageInitExtResponse",
                    100,
                    "packet is not SFOTANorV2ImageInitExtResponse"));
            return;
        }
        OTANorV2ImageInitExtResponse extResponse = (OTANorV2ImageInitExtResponse)response;
        if (extResponse.getResult() != 0){
            SFLog.e(TAG, "receive device code:%d", extResponse.getResult());
            completeWithError(SFError.makeDevError(extResponse.getResult()));
            return;
        }

        boolean tryResume = false;
        NorV2ResumeInfos resumeInfos = extResponse.getResumeInfos();
        if (resumeInfos != null && pushInfo.isTryResume()){
            boolean isRestart = resumeInfos.isResumeRestart();
            int imageID = resumeInfos.getImageID();
            int rspFreq = resumeInfos.getRspFrequency();

            // check values
            boolean checkValue = NorImageID.isImageIDValid(imageID);
            if (!checkValue){
                SFLog.e(TAG, "\u274cUnknown ImageIDValue=%d", imageID);
                SFError err = new SFError(250, "Unknown ImageIDValue=" + imageID);
                completeWithError(err);
                return;
            }

            int imageIndex = pushInfo.getImageFileIndexByID(imageID);
            if (imageIndex < 0) {
                SFLog.e(TAG, "\u274cNorV2 Image\u5217\u8868\u4e2d\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684ImageID=%d", imageID);
                SFError err = new SFError(260, "NorV2 Image\u5217\u8868\u4e2d\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684ImageID=" + imageID);
                completeWithError(err);
                return;
            }
            // A restart flag from the device discards the completed count, so the reported image
            // is resent from slice 0.
            int completeSliceCountFromDevice = 0;
            if (isRestart){
                completeSliceCountFromDevice = 0;
            }else {
                completeSliceCountFromDevice = resumeInfos.getCompletedPacketCount();
                OTAImageFile file = pushInfo.getImageFileAtIndex(imageIndex);
                // An equal count is allowed: the resumed file then goes from the start response
                // straight to the end request, because stepImagePacketData sees the slice index
                // equal to the slice count.
                if (file.getSliceCount() < completeSliceCountFromDevice) {
                    SFLog.e(TAG, "\u274ccompletedCount(%d) Over fileSliceCount(%d),fileIndex=%d,fileImageID=%d,fileSize=%dL",
                            completeSliceCountFromDevice, file.getSliceCount(), imageIndex, file.getImageID(), file.getTotalBytes());
                    completeWithError(new SFError(270, "Invalid Completed Count From Device"));
                    return;
                }
            }

            // 可以使用最新的requestFrequency值
            if (rspFreq >= 0) {
                tryResume = true;
                currentFileIndex = imageIndex;
                // Hands pushInfo the index just before the resumed file; this is -1 when the
                // resume starts at the first file.
                pushInfo.completeToFileIndex(imageIndex - 1);
                pushInfo.setRspImageFrequency(rspFreq);
                completeSliceCount = completeSliceCountFromDevice;
                // Keeps the no-response counter in step with the device's grouping. With a
                // completed count of 10 and a frequency of 4, the counter starts at 2: slices 10
                // and 11 are sent, and the write after slice 11, the 12th slice, waits for a
                // reply, so reply points stay on multiples of 4.
                if (rspFreq > 0) {
                    continueSendNoResponsePacketCount = completeSliceCountFromDevice % rspFreq;
                } else {
                    // A frequency of 0 never equals counter minus 1, so every slice is then sent
                    // without waiting for a reply.
                    continueSendNoResponsePacketCount = 0;
                }
                SFLog.i(TAG, "\u25b6\ufe0f\u5373\u5c06\u4f7f\u7528\u7684resume\u6761\u4ef6: fileIndex=%d,completedCount=%d,ResponseFrequency=%d",
                        currentFileIndex,
                        completeSliceCount,
                        pushInfo.getRspImageFrequency());
            } else {
                tryResume = false;
                // 不使用继传值
                SFLog.e(TAG, "\u274cInvalid Response Frequency Value From Device: freq=%d.SDK will continue without try resume.", rspFreq);
            }
        }

        // Reports pushInfo's completed and total bytes before any slice is sent, whether or not a
        // resume was chosen.
        notifyProgress(pushInfo.getImageCompletedBytes(), pushInfo.getImageTotalBytes());
        stepImageInitCompleted(tryResume, resumeInfos, extResponse.isNeedReboot());
    }


    /**
     * Tells the device the current file is finished and whether more follow. hasMoreImages is
     * false only for the last index in pushInfo, and the reply is dispatched as command type 9.
     */
    private void stepImageEndRequest(){
        SFLog.i(TAG, "stepImageEndRequest");
        setImageStatus(5);

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            completeWithError(new SFError(100, "NorImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }

        setCountDown(NORMAL_TIME_OUT);
        int imageId = file.getImageID();
        boolean hasMoreImages = false;
        if (currentFileIndex < pushInfo.getImageFileCount() - 1){
            hasMoreImages = true;
        }
        SFLog.i(TAG, "stepImageEndRequest fileIndex=%d,imageID=%d,fileCount=%d,hasMoreImage=%b",
                currentFileIndex,
                imageId,
                pushInfo.getImageFileCount(),
                hasMoreImages);
        lastRequestPacket = new OTANorV2ImageEndRequest(imageId, hasMoreImages);
        sendData(lastRequestPacket.mashal());
    }

    /**
     * On a successful end reply, records the file as complete in pushInfo. It then either resets
     * the cursor and starts the next file or, after the last file, moves to transmission end.
     */
    private void stepImageEndResponse(SFOtaResponsePacket response){
        SFLog.i(TAG, "stepImageEndResponse");
        if (response.getClass() != OTANorV2ImageEndResponse.class){
            completeWithError(ErrorFactory.createError(TAG, "packet is not OTANorV2ImageEndResponse",
                    100,
                    "packet is not OTANorV2ImageEndResponse"));
            return;
        }
        OTANorV2ImageEndResponse endResponse = (OTANorV2ImageEndResponse)response;
        if (endResponse.getResult() != 0){
            SFLog.e(TAG, "stepImageEndResponse receive device code:%d", endResponse.getResult());
            completeWithError(SFError.makeDevError(endResponse.getResult()));
            return;
        }

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            completeWithError(new SFError(100, "stepImageEndResponse ImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }

        boolean willGoToNextFile = false;
        pushInfo.completeFile(file);

        if (currentFileIndex < pushInfo.getImageFileCount() - 1){
            willGoToNextFile = true;
        }

        if (willGoToNextFile) {
            int nextFileIndex = currentFileIndex + 1;
            currentFileIndex = nextFileIndex;
            completeSliceCount = 0;
            continueSendNoResponsePacketCount = 0;
            stepImageStartRequest();
        }else{
            stepTransmissionEnd();
        }
    }

    /**
     * Sends one slice, or sends the end request once fileSliceIndex reaches the slice count. The
     * file is looked up by currentFileIndex, and fileIndex is only used in logs. Slices are
     * numbered from 1 on the wire, so slice index 0 goes out as 1. During a lose check the call
     * sends nothing and relies on delayRestartTimeoutHandler to resend from the rewound slice.
     */
    private void stepImagePacketData(int fileIndex, int fileSliceIndex){
        SFLog.i(TAG, "stepImagePacketData fileIndex=%d,sliceIndex=%d", fileIndex, fileSliceIndex);
        int fileID;
        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            SFLog.e(TAG, "OTAImageFile is null.index=%d",currentFileIndex);
            completeWithError(new SFError(280, "ota image file is null."));
            return;
        }
        fileID = file.getImageID();
        if (fileSliceIndex == file.getSliceCount()){
            stepImageEndRequest();
        }else{
            try{
                byte[] sliceData = file.getSliceData(fileSliceIndex);
                int realFileSliceIndex = fileSliceIndex + 1;
                SFLog.i(TAG, "sending process:%d/%d", realFileSliceIndex, file.getSliceCount());
                // This value is only logged; whether to wait for a reply is decided in
                // stepImagePacketDataNoResponse after the write completes.
                boolean needResponse = (continueSendNoResponsePacketCount == pushInfo.getRspImageFrequency() - 1);
                // The counter must stay below a positive frequency, and reaching it fails the
                // task; a frequency of 0 skips this check.
                if (pushInfo.getRspImageFrequency() > 0 && continueSendNoResponsePacketCount >= pushInfo.getRspImageFrequency()){
                    SFLog.e(TAG, "continueSendNoResponsePacketCount= %d OverRange responseFrequency=%d",
                            continueSendNoResponsePacketCount,
                            pushInfo.getRspImageFrequency());
                    completeWithError(new SFError(100, "continueSendNoResponsePacketCount OverRange responseFrequency"));
                    return;
                }
                if (isLoseChecking){
                    SFLog.w(TAG, "\u26a0\ufe0f\u5904\u4e8eLoseChecking\u72b6\u6001\uff0c\u6682\u505c\u53d1\u9001ImagePacketData(imageId=%d,fileIndex=%d)", fileID, fileIndex);
                    return;
                }
                SFLog.i(TAG, "ImagePacketData needRsp=%b,fileIndex=%d,imageId=%d,fileProgress=%d/%d",
                        needResponse,
                        fileIndex,
                        fileID,
                        realFileSliceIndex,
                        file.getSliceCount());
                setCountDown(NORMAL_TIME_OUT);
                lastRequestPacket = new OTANorV2ImagePacketDataRequest(fileID, realFileSliceIndex, sliceData);
                sendData(lastRequestPacket.mashal());
            }catch (SFException ex){
                SFLog.e(TAG, "stepImagePacketData exception.ex=%s", ex.toString());
                completeWithError(new SFError(ex.getCode(), ex.getMessage()));
            }
        }
    }

    /**
     * Runs after each write in the data phase. If this packet was not the reply point, it counts
     * the packet, reports progress, advances completeSliceCount and sends the next slice; after
     * the file's last slice it stops sending. At the reply point it resets the counter and waits
     * for command type 11. Example with frequency 4: the writes after slices 0 to 2 each send the
     * next slice, and the write after slice 3 waits.
     */
    private void stepImagePacketDataNoResponse(){
        SFLog.i(TAG, "stepImagePacketDataNoResponse continueSend=%d,rspFrq=%d",
                continueSendNoResponsePacketCount,
                pushInfo.getRspImageFrequency());

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            completeWithError(new SFError(100, "NorImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        boolean needResponse = (continueSendNoResponsePacketCount == pushInfo.getRspImageFrequency() - 1);
        if (!needResponse) {
            continueSendNoResponsePacketCount++;
            // Progress is taken from getCompleteBytes with the slice count before it is
            // incremented.
            long totalSentBytes = file.getCompleteBytes(completeSliceCount);
            notifyProgress(pushInfo.getImageCompletedBytes() + totalSentBytes, pushInfo.getImageTotalBytes());
            completeSliceCount++;
            if (completeSliceCount < file.getSliceCount()) {
                SFLog.i(TAG, "need response = false,continue send file data continueSend=%d", continueSendNoResponsePacketCount);
                stepImagePacketData(currentFileIndex, completeSliceCount);
            } else {
                SFLog.i(TAG, "need response = false,file send complete.wait response...");
                completeSliceCount = file.getSliceCount();
            }
        }else{
            SFLog.i(TAG, "need response = true,wait response...");
            continueSendNoResponsePacketCount = 0;
        }
    }

    /**
     * Handles the device reply at each reply point. The acknowledged slice is counted, progress is
     * reported and the next slice is sent, which opens a new unacknowledged group because the
     * counter was reset to 0 when waiting began. After the file's last slice it marks the file
     * complete and sends the end request.
     */
    private void stepImagePacketDataResponse(SFOtaResponsePacket response){
        SFLog.i(TAG, "stepImagePacketDataResponse");
        if (response.getClass() != OTANorV2ImagePacketDataResponse.class){
            completeWithError(ErrorFactory.createError(TAG, "packet is not OTANorV2ImagePacketDataResponse",
                    100,
                    "packet is not OTANorV2ImagePacketDataResponse"));
            return;
        }
        OTANorV2ImagePacketDataResponse dRsp = (OTANorV2ImagePacketDataResponse)response;
        if (dRsp.getResult() != 0){
            SFLog.e(TAG, "receive device code:%d", dRsp.getResult());
            completeWithError(SFError.makeDevError(dRsp.getResult()));
            return;
        }

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            SFLog.e(TAG, "NorV2 OTAImageFile is null.index=%d",currentFileIndex);
            completeWithError(new SFError(280, "NorV2 ota image file is null."));
            return;
        }
        long totalSentBytes = file.getCompleteBytes(completeSliceCount);
        notifyProgress(pushInfo.getImageCompletedBytes() + totalSentBytes, pushInfo.getImageTotalBytes());
        completeSliceCount++;
        if (completeSliceCount < file.getSliceCount()){
            stepImagePacketData(currentFileIndex, completeSliceCount);
        }else{
            completeSliceCount = file.getSliceCount();
            pushInfo.completeFile(file);
            this.stepImageEndRequest();
        }
    }

    /**
     * On a successful start reply, enters the data phase (status 4), stores the end mode and sends
     * from completeSliceCount. In image-review mode each started file's image ID is compared with
     * the cached resume info. A match applies the device's completed count and leaves review mode;
     * a mismatch either skips the file when the device asks, or resends the file from slice 0.
     */
    private void stepImageStartResponse(SFOtaResponsePacket response) {
        SFLog.i(TAG, "stepImageStartResponse");
        if (response.getClass() != OTANorV2TaskImageStartResponse.class) {
            completeWithError(ErrorFactory.createError(TAG, "packet is not OTANorV2TaskImageStartResponse", 100, "packet is not OTANorV2TaskImageStartResponse"));
            return;
        }
        OTANorV2TaskImageStartResponse startResponse = (OTANorV2TaskImageStartResponse) response;
        SFLog.i(TAG, "\u2705\u54cd\u5e94:result=%d,endMode=%d,skip=%b", startResponse.getResult(), startResponse.getEndMode(), startResponse.isSkip());
        if (startResponse.getResult() != 0) {
            SFLog.e(TAG, "receive device code:%d", startResponse.getResult());
            completeWithError(SFError.makeDevError(startResponse.getResult()));
            return;
        }
        setImageStatus(4);
        endMode = startResponse.getEndMode();

        if (resumeInfoCacheForImageReview != null){
            // ImageReview步骤
            OTAImageFile imageFile = pushInfo.getImageFileAtIndex(currentFileIndex);
            if (imageFile == null){
                SFLog.e(TAG, "OTAImageFile is null.index=%d",currentFileIndex);
                completeWithError(new SFError(280, "ota image file is null."));
                return;
            }

            // 检测ImageID是否相同
            if (imageFile.getImageID() == resumeInfoCacheForImageReview.getImageID()){
                boolean isRestart = resumeInfoCacheForImageReview.isResumeRestart();
                int completeSlice = resumeInfoCacheForImageReview.getCompletedPacketCount();
                resumeInfoCacheForImageReview = null;

                if (isRestart){
                    completeSliceCount = 0;
                }else{
                    completeSliceCount = completeSlice;
                }
                // The counter restarts at 0 here, unlike the count modulo frequency used in the
                // plain resume path.
                continueSendNoResponsePacketCount = 0;
                SFLog.i(TAG, "\u2705\u89e3\u9664ImageReview\u6a21\u5f0f\uff0c\u51c6\u5907\u5f00\u59cb\u7eed\u4f20: fileIndex=%d,imageID=%d,completedFileSliceCount=%d",
                        currentFileIndex,
                        imageFile.getImageID(),
                        completeSliceCount);
            }else{
                notifyProgress(pushInfo.getImageCompletedBytes(), pushInfo.getImageTotalBytes());
                // Skipping the last file goes straight to transmission end. Otherwise the next
                // file is started, and this response returns without sending data.
                if (startResponse.isSkip()){
                    int nextFileIndex = currentFileIndex + 1;
                    if (nextFileIndex > pushInfo.getImageFileCount() - 1){
                        SFLog.w(TAG, "\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f[ImageReview\u6a21\u5f0f][\u5f02\u5e38]\u5373\u5c06skip\u6700\u540e\u4e00\u4e2aImage");
                        stepTransmissionEnd();
                    }else {
                        currentFileIndex = nextFileIndex;
                        SFLog.w(TAG, "\u26a0\ufe0f[ImageReview\u6a21\u5f0f]\u8df3\u8fc7Image: imageID=%d", imageFile.getImageID());
                        stepImageStartRequest();
                    }
                    return;
                }else{
                    completeSliceCount = 0;
                    continueSendNoResponsePacketCount = 0;
                    SFLog.w(TAG, "\u26a0\ufe0f[ImageReview\u6a21\u5f0f]\u51c6\u5907\u91cd\u65b0\u53d1\u9001Image\u6587\u4ef6: fileIndex=%d,imageID=%d",
                            currentFileIndex,
                            imageFile.getImageID());
                }
            }
        }
        stepImagePacketData(currentFileIndex, completeSliceCount);
    }

    /**
     * Sends the transmission-end request in status 6. With end mode 0 success is reported at once
     * without waiting for a reply; any other mode waits for command type 13.
     */
    private void stepTransmissionEnd(){
        SFLog.i(TAG, "stepTransmissionEnd end_mode=%d",endMode);
        setCountDown(NORMAL_TIME_OUT);
        setImageStatus(6);
        if (endMode == 0){
            SFLog.i(TAG, "end with NorEndMode.NO_SEND");
            lastRequestPacket = new OTANorV2TransEndRequest();
            sendData(lastRequestPacket.mashal());
            this.completeSuccess();
        }else {
            SFLog.i(TAG, "end with waiting...");
            lastRequestPacket = new OTANorV2TransEndRequest();
            sendData(lastRequestPacket.mashal());
        }
    }

    /**
     * Handles the final reply. With end mode 2, the device's result is first sent back in an
     * end-ind request, and only then is the result checked; a non-zero result fails the task. On
     * success, completion is posted 50 ms later through the handler instead of being reported
     * inline.
     */
    private void stepImageTransmissionEndResponse(SFOtaResponsePacket response){
        SFLog.i(TAG, "stepImageTransmissionEndResponse");
        if (response.getClass() != OTANorV2TransEndResponse.class){
            completeWithError(ErrorFactory.createError(TAG, "packet is not OTANorV2TransEndResponse",
                    100,
                    "packet is not OTANorV2TransEndResponse"));
            return;
        }

        OTANorV2TransEndResponse endResponse = (OTANorV2TransEndResponse)response;
        if (this.endMode == 2){
            SFLog.i(TAG, "\u2139\ufe0f\u5411\u8bbe\u5907\u53d1\u9001End IND\u6d88\u606f");
            // the result must fit into an unsigned byte
            if (endResponse.getResult() > 255 || endResponse.getResult() < 0){
                SFLog.e(TAG, "\u274cResult\u503c\u8d85\u8fc7UInt8\u8303\u56f4\uff0c\u65e0\u6cd5\u53d1\u9001EndInd\u6307\u4ee4.result=%d",endResponse.getResult());
                completeWithError(new SFError(100, "Result Value Over Flow"));
                return;
            }
            sendData(new OTANorV2ImageEndIndRequest(endResponse.getResult()).mashal());
        }

        if (endResponse.getResult() != 0) {
            SFLog.e(TAG, "stepImageTransmissionEndResponse receive device code:%d", endResponse.getResult());
            completeWithError(SFError.makeDevError(endResponse.getResult()));
            return;
        }
        SFLog.i(TAG, "\u2705\u2705\u2705NorV2 OTA\u6210\u529f");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeSuccess();
            }
        }, 50);
    }

    /**
     * Any abort packet fails the task with code 230 and the device's result in the message,
     * whatever step the transfer is in.
     */
    private void onRemoteAbortResponse(SFOtaResponsePacket response){
        SFLog.i(TAG, "onRemoteAbortResponse,result=%d", response.getResult());
        completeWithError(new SFError(230, "Device abort:"+response.getResult()));
    }

    /**
     * Forwards byte progress to the task callback. During the data phase the current value is
     * pushInfo's completed bytes plus the current file's completed bytes.
     */
    private void notifyProgress(long currentBytes, long totalBytes){
        if (callback != null){
            callback.bleTaskOnProcess(this, currentBytes, totalBytes);
        }
    }


    /**
     * Handles a lose-check packet, which carries a completed count and a response frequency for
     * the current file. If the count is below the file's slice count, the cursor is rewound to it,
     * the frequency is adopted, the counter is reset and sending pauses until
     * delayRestartTimeoutHandler runs one second later. A frequency of 0, or a count at or above
     * the slice count, is ignored. Example: a count of 37 on a 100-slice file makes the next slice
     * index 37, numbered 38 on the wire.
     */
    private void onLoseCheck(SFOtaResponsePacket request){
        SFLog.i(TAG, "onLoseCheck");
        if (request.getClass() != OTANorV2LosCheckRequest.class){
            completeWithError(ErrorFactory.createError(TAG, "packet is not SFOTANorV2LosCheckRequest",
                    100,
                    "packet is not SFOTANorV2LosCheckRequest"));
            return;
        }

        OTANorV2LosCheckRequest loseCheckRequest = (OTANorV2LosCheckRequest)request;
        SFLog.w(TAG, "\u26a0\ufe0f\u6536\u5230LoseCheckRequest: result=%d,rspFreq=%d,completedCount=%d",
                loseCheckRequest.getResult(),
                loseCheckRequest.getRspFrequency(),
                loseCheckRequest.getCompletedCount());

        if (loseCheckRequest.getRspFrequency() == 0){
            SFLog.w(TAG, "\u26a0\ufe0fLoseCheckRequest.RspFreq==0\uff0c\u5ffd\u7565LoseCheckRequest");
            return;
        }

        OTAImageFile file = pushInfo.getImageFileAtIndex(currentFileIndex);
        if (file == null){
            completeWithError(new SFError(100, "NorImageFile not found.fileIndex=" + currentFileIndex));
            return;
        }
        int imageFileSliceCount = file.getSliceCount();
        if (imageFileSliceCount > loseCheckRequest.getCompletedCount()){
            completeSliceCount = loseCheckRequest.getCompletedCount();
            pushInfo.setRspImageFrequency(loseCheckRequest.getRspFrequency());
            continueSendNoResponsePacketCount = 0; // 继续按照responseFrequency发送文件数据
            isLoseChecking = true;

            // A write-done that arrives during this second still goes through
            // stepImagePacketDataNoResponse, but stepImagePacketData sends nothing while the flag
            // is set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SFOtaNorV2ImageFileTask.this.delayRestartTimeoutHandler();
                }
            }, 1000);
        }else{
            SFLog.w(TAG, "\u26a0\ufe0fcompletedCount(%d)\u5927\u4e8e\u7b49\u4e8eresFile\u5207\u7247\u603b\u91cf(%d),\u5ffd\u7565LoseCheckRequest", loseCheckRequest.getCompletedCount(), imageFileSliceCount);
        }
    }

    /**
     * Ends the lose-check pause and resends from the rewound slice, but only while still in the
     * data phase. If the flag is already cleared it does nothing, so among several scheduled calls
     * only the first to run after the flag was set resends.
     */
    private void delayRestartTimeoutHandler(){
        SFLog.i(TAG, "delayRestartTimeoutHandler");

        if (!isLoseChecking){
            SFLog.w(TAG, "\u26a0\ufe0f\u4e0d\u5728loseChecking\u72b6\u6001\uff0c\u5ffd\u7565\u9488\u5bf9LoseCheck\u7684\u91cd\u53d1");
            return;
        }
        isLoseChecking = false;

        if (imageStatus == 4){
            SFLog.i(TAG, "\u91cd\u53d1\u6587\u4ef6\u6570\u636e...");
            stepImagePacketData(currentFileIndex, completeSliceCount);
        }else{
            SFLog.w(TAG, "status is not SFOtaNorV2ImageFileTaskStatus.DFU_IMAGE,ignore.");
        }
    }
}
