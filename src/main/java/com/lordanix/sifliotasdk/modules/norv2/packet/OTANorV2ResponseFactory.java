/*
 * Decodes raw NOR v2 OTA response bytes into typed response objects. parseData reads a 16-bit
 * command type from the first two bytes and hands off to one parser per type. Each parser checks a
 * minimum length, reads fields at fixed offsets (most read a 2-byte result at offset 4) and wraps
 * either the response or an error with code 110 in an SFOtaResponseResult. Optional trailing
 * fields are read only when the data is long enough; otherwise they take defaults.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.NorV2ResumeInfos;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImageEndResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImageInitExtResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2ImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2LosCheckRequest;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2RemoteAbortResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2TaskImageStartResponse;
import com.lordanix.sifliotasdk.modules.norv2.packet.response.OTANorV2TransEndResponse;
import com.lordanix.sifliotasdk.packet.SFOtaResponseResult;

public final class OTANorV2ResponseFactory {

    private static final String TAG = "SFOtaNorV2ResponseFactory";

    /**
     * Every parse error shares code 110, so callers can tell the errors apart only by message.
     */
    private static SFError makeError(String msg) {
        return new SFError(110, msg);
    }

    private static SFOtaResponseResult parseAbortRsp(byte[] data) {
        SFLog.i(TAG,"parseAbortRsp");
        // Four bytes is the minimum. The reason at offsets 4-5 is optional and defaults to 0; for
        // example, a 5-byte abort still succeeds with reason 0.
        if (data.length < 4) {
            SFError error = makeError("parseAbortRsp result less than 4 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            int reason = 0;
            if (data.length >= 6) {
                byte[] reasonBytes = ByteUtil.copyFrom(data, 4, 2);
                reason = ByteUtil.parseBytesToInt16(reasonBytes);
            }
            OTANorV2RemoteAbortResponse response = new OTANorV2RemoteAbortResponse(reason);
            return new SFOtaResponseResult(true, response, null);
        }
    }

    public static SFOtaResponseResult parseData(byte[] data) {
        SFLog.i(TAG,"parseData");
        // Fewer than two bytes cannot hold the command type, so a failed result is returned
        // instead of reading past the end.
        if (data.length < 2) {
            SFOtaResponseResult ret = new SFOtaResponseResult();
            ret.setSuccess(false);
            ret.setError(new SFError(110, "Insufficient data length"));
            return ret;
        } else {
            int responseType = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 0, 2));
            // An unknown type gives a failed result rather than an exception.
            switch (responseType) {
                case 7: // image start
                    return parseImageStartResponse(data);
                case 9: // image end
                    return parseImageEndResponse(data);
                case 11: // image data
                    return parseImageDataResponse(data);
                case 33: // hcpu image init
                    return parseHcpuImageInitResponse(data);
                case 13: // trans end
                    return parseImageTransEndResponse(data);
                case 37: // abort
                    return parseAbortRsp(data);
                case 35: // lost check
                    return parseLoseCheckRequest(data);
                default:
                    SFOtaResponseResult ret = new SFOtaResponseResult();
                    ret.setSuccess(false);
                    ret.setError(new SFError(110, "unkown nor v2 respnose command type=" + responseType));
                    return ret;
            }
        }
    }

    private static SFOtaResponseResult parseHcpuImageInitResponse(byte[] data) {
        SFLog.i(TAG,"parseHcpuImageInitResponse");
        // Fifteen bytes reach offset 14, the hasNumOfRsp flag. Byte 15 (bootVersion) is optional
        // and defaults to 0, which keeps needReboot false.
        if (data.length < 15) {
            SFError error = makeError("norv2 parseHcpuImageInitResponse  less than 15 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            // otaVersion, only present in responses of 16 bytes or more
            int bootVersion = 0;
            if (data.length >= 16) {
                bootVersion = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 15, 1));
            }
            byte[] resultBytes = ByteUtil.copyFrom(data, 4, 2);
            int result = ByteUtil.parseBytesToInt16(resultBytes);
            byte[] resumeStatusBytes = ByteUtil.copyFrom(data, 6, 1);
            int resumeStatus = ByteUtil.parseBytesToInt8(resumeStatusBytes);// ResumeStatus

            NorV2ResumeInfos norv2ResumeInfos = null;
            // Offsets 7-13 are read only when resumeStatus is nonzero; otherwise the response
            // carries null resume infos.
            if (resumeStatus != 0) {
                byte[] resumeRestartFlagBytes = ByteUtil.copyFrom(data, 7, 1);
                int resumeRestartFlag = ByteUtil.parseBytesToInt8(resumeRestartFlagBytes);// ResumeRestartFlag
                int isUsedResum = resumeRestartFlag;

                byte[] completedCountBytes = ByteUtil.copyFrom(data, 8, 4);
                // The 4-byte count is held as a long here and narrowed to int when the infos are
                // built.
                long completedCount = ByteUtil.parseBytesToInt32(completedCountBytes); // CompletedCount

                byte[] imageIDValueBytes = ByteUtil.copyFrom(data, 12, 1);
                int imageIDValue = ByteUtil.parseBytesToInt8(imageIDValueBytes); // ImageID

                byte[] numOfRspBytes = ByteUtil.copyFrom(data, 13, 1);
                int numOfRsp = ByteUtil.parseBytesToInt8(numOfRspBytes);// NumOfRsp

                boolean needReboot = false;
                // Both conditions are needed: bootVersion at least 1 and resumeStatus exactly 2.
                // For example, a 15-byte response with status 2 leaves bootVersion at 0, so
                // needReboot stays false.
                if (bootVersion >= 1 && resumeStatus == 2) {
                    needReboot = true;
                }
                // Any nonzero restart flag counts as a resume restart.
                boolean resumeRestart = isUsedResum != 0;
                if (needReboot) {
                    SFLog.w(TAG,"⚠️启用’重传+续传‘：otaVersion=%d,resumeStatus=%d", bootVersion, resumeStatus);
                } else {
                    SFLog.w(TAG,"ℹ️未启用‘重传+续传’: otaVersion=%d,resumeStatus=%d", bootVersion, resumeStatus);
                }
                norv2ResumeInfos = new NorV2ResumeInfos(needReboot, resumeRestart, (int) completedCount,
                        imageIDValue, numOfRsp);
            }
            // Read whatever the resumeStatus, so the flag is set even when the resume infos are
            // null.
            byte[] hasNumOfRspBytes = ByteUtil.copyFrom(data, 14, 1);
            boolean hasNumOfRsp = ByteUtil.parseBytesToInt8(hasNumOfRspBytes) != 0;// 是否存在numOfRsp

            OTANorV2ImageInitExtResponse rsp = new OTANorV2ImageInitExtResponse(result, norv2ResumeInfos, hasNumOfRsp);
            return new SFOtaResponseResult(true, rsp, null);
        }
    }

    private static SFOtaResponseResult parseImageDataResponse(byte[] data) {
        SFLog.i(TAG,"parseImageDataResponse");
        // Six bytes are enough to hold the result at offsets 4-5, which is the only field this
        // response carries.
        if (data.length < 6) {
            SFError error = makeError("norv2 parseImageDataResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            byte[] resultBytes = ByteUtil.copyFrom(data, 4, 2);
            int result = ByteUtil.parseBytesToInt16(resultBytes);
            OTANorV2ImagePacketDataResponse rsp = new OTANorV2ImagePacketDataResponse(result);
            return new SFOtaResponseResult(true, rsp, null);
        }
    }

    private static SFOtaResponseResult parseImageEndResponse(byte[] data) {
        SFLog.i(TAG,"parseImageEndResponse");
        // Same layout as the image data response: only the result at offsets 4-5.
        if (data.length < 6) {
            SFError error = makeError("norv2 parseImageEndResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            byte[] resultBytes = ByteUtil.copyFrom(data, 4, 2);
            int result = ByteUtil.parseBytesToInt16(resultBytes);
            OTANorV2ImageEndResponse rsp = new OTANorV2ImageEndResponse(result);
            return new SFOtaResponseResult(true, rsp, null);
        }
    }

    private static SFOtaResponseResult parseImageStartResponse(byte[] data) {
        SFLog.i(TAG,"parseImageStartResponse");
        if (data.length < 6) {
            SFError error = makeError("norv2 parseImageStartResponse  less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            byte[] resultBytes = ByteUtil.copyFrom(data, 4, 2);
            int result = ByteUtil.parseBytesToInt16(resultBytes);

            // Built with end mode 0 and no skip information, then filled in from the optional
            // bytes that follow.
            OTANorV2TaskImageStartResponse rsp = new OTANorV2TaskImageStartResponse(result, 0, false, false);
            if (data.length >= 7) {
                byte[] endModeBytes = ByteUtil.copyFrom(data, 6, 1);
                int endMode = ByteUtil.parseBytesToInt8(endModeBytes); // DFUEndMode
                // Only end modes 0, 1 and 2 are accepted. Any other value fails the whole
                // response; for example, 3 returns an error rather than a default.
                switch (endMode) {
                    case 0:
                    case 1:
                    case 2:
                        rsp.setEndMode(endMode);

                        // The skip byte at offset 7 is optional. When it is present, setHasSkip
                        // records both that it was supplied and its value.
                        if (data.length >= 8) {
                            byte[] needSkipBytes = ByteUtil.copyFrom(data, 7, 1);
                            boolean isSkip = ByteUtil.parseBytesToInt8(needSkipBytes) != 0;
                            rsp.setHasSkip(true, isSkip);
                        }
                        break;
                    default:
                        SFError error = makeError("norv2 parseImageStartResponse  unkown endmode=" + endMode);
                        return new SFOtaResponseResult(false, null, error);
                }
            } else {
                SFLog.w(TAG,"⚠️Old Image Start Response, Set DFUEndMode With 'noSend'");
                // A 6-byte response has no end-mode byte, so the mode falls back to 0.
                rsp.setEndMode(0);
            }
            return new SFOtaResponseResult(true, rsp, null);
        }
    }

    private static SFOtaResponseResult parseImageTransEndResponse(byte[] data) {
        SFLog.i(TAG,"parseImageTransEndResponse");
        // Trans end needs only 5 bytes: a single-byte error code at offset 4.
        if (data.length < 5) {
            SFError error = makeError("norv2 parseImageTransEndResponse  less than 5 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            byte[] errCodeBytes = ByteUtil.copyFrom(data, 4, 1);
            int errCode = ByteUtil.parseBytesToInt8(errCodeBytes);
            OTANorV2TransEndResponse rsp = new OTANorV2TransEndResponse(errCode);
            return new SFOtaResponseResult(true, rsp, null);
        }
    }

    private static SFOtaResponseResult parseLoseCheckRequest(byte[] data) {
        SFLog.i(TAG,"parseLoseCheckRequest");
        // Twelve bytes cover the result (4-5), a 2-byte response count (6-7) and a 4-byte
        // completed count (8-11). The image init response instead reads its response count from
        // one byte.
        if (data.length < 12) {
            SFError error = makeError("parseLoseCheckRequest result less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        } else {
            byte[] resultBytes = ByteUtil.copyFrom(data, 4, 2);
            int result = ByteUtil.parseBytesToInt16(resultBytes);
            byte[] numOfRspBytes = ByteUtil.copyFrom(data, 6, 2);
            int numOfRsp = ByteUtil.parseBytesToInt16(numOfRspBytes);
            byte[] completedCountBytes = ByteUtil.copyFrom(data, 8, 4);
            long completedCount = ByteUtil.parseBytesToInt32(completedCountBytes); // CompletedCount
            // The completed count is narrowed to int, and the result wraps a request object rather
            // than a response.
            OTANorV2LosCheckRequest request = new OTANorV2LosCheckRequest(result, numOfRsp, (int) completedCount);
            return new SFOtaResponseResult(true, request, null);
        }
    }
}
