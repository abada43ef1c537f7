/*
 * Decodes raw NOR v1 OTA notifications from the device into typed response objects wrapped in
 * SFOtaResponseResult. parseData reads a 16-bit command type from bytes 0-1 and sends the whole
 * array to one private parser. That parser checks a minimum length, then reads its fields at fixed
 * offsets starting at byte 4; no parser reads bytes 2-3. Every parser is stateless and never
 * throws for short input: a too-short or malformed packet comes back as success=false with an
 * SFError of code 110.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.modules.nor.NorEndMode;
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1LosCheckRequest;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.NorV1ResumeInfos;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageEndResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageResumeResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageStartResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1RetransmissionResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1TransEndResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1imageInitResponse;
import com.lordanix.sifliotasdk.modules.norv1.packet.response.SFOTANorV1RemoteAbortResponse;
import com.lordanix.sifliotasdk.packet.SFOtaResponseResult;

public class OTANorV1ResponseFactory {
    private static final String TAG = "OTANorV1ResponseFactory";

    /**
     * Gives every parser failure the same error code 110, so callers can only tell the cases apart
     * by the message.
     */
    private static SFError makeError(String msg) {
        return new SFError(110, msg);
    }

    /**
     * Only 4 bytes are required. The 16-bit error code at offset 4 is read only when at least 6
     * bytes exist, so a 4- or 5-byte abort still succeeds with errorCode 0.
     */
    private static SFOtaResponseResult parseAbortRsp(byte[] data) {
        SFLog.i(TAG, "parseAbortRsp");
        if (data.length < 4) {
            SFError error = makeError("parseAbortRsp result less than 4 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        int errorCode = 0;
        if (data.length >= 6)
            errorCode = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANorV1RemoteAbortResponse response = new SFOTANorV1RemoteAbortResponse(errorCode);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * Single entry point. The first two bytes select the parser, and each parser receives the full
     * array, not a slice, so its offsets count from the start of the packet.
     */
    public static SFOtaResponseResult parseData(byte[] data) {
        SFLog.i(TAG, "parseData");
        // Fewer than 2 bytes cannot hold the type field. The result is built through setters here
        // rather than through makeError, but it carries the same code 110.
        if (data.length < 2) {
            SFOtaResponseResult result = new SFOtaResponseResult();
            result.setSuccess(false);
            result.setError(new SFError(110, "Insufficient data length"));
            return result;
        }
        int type = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 0, 2));
        switch (type) {
            case 1:
                return parseImageInitResponse(data);
            case 4:
                return parseImageResumeResponse(data);
            case 7:
                return parseImageSendStartResponse(data);
            case 9:
                return parseImageEndResponse(data);
            case 11:
                return parseImageDataResponse(data);
            case 13:
                return parseTransEndResponse(data);
            case 17:
                return parseRetransmissionResponse(data);
            // Type 35 yields an OTANorV1LosCheckRequest rather than a class named as a response;
            // that class extends SFOtaResponsePacket, so it still fits SFOtaResponseResult.
            case 35:
                return parseLoseCheckRequest(data);
            case 37:
                return parseAbortRsp(data);
            // Any type without a case, such as 2 or 36, is reported as a failure that includes the
            // numeric type, rather than being ignored.
            default:
                SFOtaResponseResult result = new SFOtaResponseResult();
                result.setSuccess(false);
                result.setError(new SFError(110, "unkown nor v1 respnose command type=" + type));
                return result;
        }
    }

    /**
     * Reads the 16-bit value at offsets 4-5 as the result.
     */
    private static SFOtaResponseResult parseImageDataResponse(byte[] data) {
        SFLog.i(TAG, "parseImageDataResponse");
        if (data.length < 6) {
            SFError error = makeError("norv1 parseImageDataResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] payloads = ByteUtil.copyFrom(data, 4, 2);
        int result = ByteUtil.parseBytesToInt16(payloads);
        OTANorV1ImagePacketDataResponse response = new OTANorV1ImagePacketDataResponse(result);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseImageEndResponse(byte[] data) {
        SFLog.i(TAG, "parseImageEndResponse");
        if (data.length < 6) {
            SFError error = makeError("norv1 parseImageEndResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] payloads = ByteUtil.copyFrom(data, 4, 2);
        int result = ByteUtil.parseBytesToInt16(payloads);
        OTANorV1ImageEndResponse response = new OTANorV1ImageEndResponse(result);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * The result comes from offsets 4-5 and a one-byte reboot flag from offset 6. Only the exact value
     * 1 sets reboot, so a flag byte of 2 gives false.
     */
    private static SFOtaResponseResult parseImageInitResponse(byte[] data) {
        SFLog.i(TAG, "parseImageInitResponse");
        if (data.length < 7) {
            SFError error = makeError("norv1 parseImageInitResponse  less than 7 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] payloads = ByteUtil.copyFrom(data, 4, 2);
        int result = ByteUtil.parseBytesToInt16(payloads);
        byte[] payloads1 = ByteUtil.copyFrom(data, 6, 1);
        int rebootInt = ByteUtil.parseBytesToInt8(payloads1);
        boolean reboot = (rebootInt == 1);

        OTANorV1imageInitResponse response = new OTANorV1imageInitResponse(result, reboot);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * The first 8 bytes have one layout in both forms: the result at 4-5, then the reboot and
     * restart flags at 6 and 7, where any non-zero byte means true. The remaining fields are
     * chosen by total length.
     */
    private static SFOtaResponseResult parseImageResumeResponse(byte[] data) {
        SFLog.i(TAG, "parseImageResumeResponse");
        if (data.length < 12) {
            SFError error = makeError("norv1 parseImageResumeResponse  less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] resultPayloads = ByteUtil.copyFrom(data, 4, 2);
        int result = ByteUtil.parseBytesToInt16(resultPayloads);
        byte[] needRebootPayload = ByteUtil.copyFrom(data, 6, 1);
        boolean needReboot = ByteUtil.parseBytesToInt8(needRebootPayload) != 0;
        byte[] resumeRestartPayload = ByteUtil.copyFrom(data, 7, 1);
        boolean resumeRestart = ByteUtil.parseBytesToInt8(resumeRestartPayload) != 0;

        int completedCount = 0;
        int imageIDValue = 0;
        int numOfRsp = 0;
        boolean hasNumOfRsp = false;

        // Exactly 12 bytes uses the short layout: a 16-bit completed count at 8-9 and the image
        // ID at 10. Byte 11 is never read, numOfRsp stays 0 and hasNumOfRsp stays false.
        if (data.length == 12) { //old logic
            byte[] inV1Payloads = ByteUtil.copyFrom(data, 8, 2);
            completedCount = ByteUtil.parseBytesToInt16(inV1Payloads);
            byte[] imageIDValuePayloads = ByteUtil.copyFrom(data, 10, 1);
            imageIDValue = ByteUtil.parseBytesToInt8(imageIDValuePayloads);
            hasNumOfRsp = false;
        } else if (data.length >= 14) { //new logic
            byte[] inV1Payloads = ByteUtil.copyFrom(data, 8, 4);
            completedCount = (int) ByteUtil.parseBytesToInt32(inV1Payloads);
            byte[] imageIDValuePayloads = ByteUtil.copyFrom(data, 12, 1);
            imageIDValue = ByteUtil.parseBytesToInt8(imageIDValuePayloads);
            byte[] numOfRspPayloads = ByteUtil.copyFrom(data, 13, 1);
            numOfRsp = ByteUtil.parseBytesToInt8(numOfRspPayloads);
            hasNumOfRsp = true;
        } else {
            SFLog.e(TAG, "❌Invalid Message Payload Length:%d", data.length);
            SFError error = makeError("Invalid Message Payload Length:" + data.length);
            return new SFOtaResponseResult(false, null, error);
        }

        NorV1ResumeInfos info = new NorV1ResumeInfos(
                needReboot,
                resumeRestart,
                completedCount,
                imageIDValue,
                numOfRsp,
                hasNumOfRsp);
        OTANorV1ImageResumeResponse imageResumeResponse = new OTANorV1ImageResumeResponse(result, info);
        return new SFOtaResponseResult(true, imageResumeResponse, null);
    }

    /**
     * A 6-byte packet holds only the result. From 7 bytes on, offset 6 carries an end-mode byte
     * that must pass NorEndMode.isEndModeValid, or the whole packet is rejected.
     */
    private static SFOtaResponseResult parseImageSendStartResponse(byte[] data) {
        SFLog.i(TAG, "parseImageSendStartResponse");
        if (data.length < 6) {
            SFError error = makeError("norv1 parseImageSendStartResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] payloads = ByteUtil.copyFrom(data, 4, 2);
        int result = ByteUtil.parseBytesToInt16(payloads);
        int sendScene = 0;
        if(data.length >= 7){
            byte[] sendScenePayloads = ByteUtil.copyFrom(data, 6, 1);
            sendScene = ByteUtil.parseBytesToInt8(sendScenePayloads);
            if(!NorEndMode.isEndModeValid(sendScene)){
                SFLog.e(TAG, "❌Unknown DFUEndMode Value:%s", sendScene);
                SFError error = makeError("Unknown DFUEndMode Value:" + sendScene);
                return new SFOtaResponseResult(false, null, error);
            }
        }else{
            // When the end-mode byte is absent, sendScene keeps its default 0, which the warning
            // reports as 'noSend'.
            SFLog.w(TAG, "⚠️Old Image Start Response, Set DFUEndMode With 'noSend'");
        }
        OTANorV1ImageStartResponse response = new OTANorV1ImageStartResponse(result, sendScene);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * Layout: a 16-bit result at 4-5, a 16-bit response frequency at 6-7 and a 32-bit current result
     * at 8-11. A 32-bit value above Integer.MAX_VALUE becomes negative after the int cast.
     */
    private static SFOtaResponseResult parseLoseCheckRequest(byte[] data) {
        SFLog.i(TAG, "parseLoseCheckRequest");
        if (data.length < 12) {
            SFError error = makeError("parseLoseCheckRequest result less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] indexPayloads = ByteUtil.copyFrom(data, 4, 2);
        int index = ByteUtil.parseBytesToInt16(indexPayloads);
        byte[] rspFreqPayloads = ByteUtil.copyFrom(data, 6, 2);
        int rspFreq = ByteUtil.parseBytesToInt16(rspFreqPayloads);
        byte[] currentIndexPayloads = ByteUtil.copyFrom(data, 8, 4);
        int currentIndex = (int) ByteUtil.parseBytesToInt32(currentIndexPayloads);

        OTANorV1LosCheckRequest request = new OTANorV1LosCheckRequest(index, rspFreq, currentIndex);
        return new SFOtaResponseResult(true, request, null);
    }

    /**
     * Reads the same field layout and 12-byte minimum as the loss-check parser, but wraps the
     * values in a retransmission response.
     */
    private static SFOtaResponseResult parseRetransmissionResponse(byte[] data) {
        SFLog.i(TAG, "parseRetransmissionResponse");
        if (data.length < 12) {
            SFError error = makeError("norv1 parseRetransmissionResponse  less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] indexPayloads = ByteUtil.copyFrom(data, 4, 2);
        int index = ByteUtil.parseBytesToInt16(indexPayloads);
        byte[] rspFreqPayloads = ByteUtil.copyFrom(data, 6, 2);
        int rspFreq = ByteUtil.parseBytesToInt16(rspFreqPayloads);
        byte[] currentIndexPayloads = ByteUtil.copyFrom(data, 8, 4);
        int currentIndex = (int) ByteUtil.parseBytesToInt32(currentIndexPayloads);

        OTANorV1RetransmissionResponse response = new OTANorV1RetransmissionResponse(index, rspFreq, currentIndex);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * The whole payload is a single status byte at offset 4, so 5 bytes is the minimum.
     */
    private static SFOtaResponseResult parseTransEndResponse(byte[] data) {
        SFLog.i(TAG, "parseTransEndResponse");
        if (data.length < 5) {
            SFError error = makeError("norv1 parseTransEndResponse  less than 5 bytes");
            return new SFOtaResponseResult(false, null, error);
        }
        byte[] payloads = ByteUtil.copyFrom(data, 4, 1);
        int status = ByteUtil.parseBytesToInt8(payloads);
        OTANorV1TransEndResponse response = new OTANorV1TransEndResponse(status);
        return new SFOtaResponseResult(true, response, null);
    }
}
