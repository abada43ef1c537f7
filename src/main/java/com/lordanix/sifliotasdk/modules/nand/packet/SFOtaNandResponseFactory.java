/*
 * Turns a raw NAND OTA reply packet from the device into an SFOtaResponseResult. parseData reads a
 * 16-bit opcode from the first two bytes and hands the whole array to one private parser per
 * opcode. Every parser skips bytes 2 and 3, reads its fields from offset 4 on, and checks the
 * array length before each read. A parser returns either a successful result wrapping a typed
 * response object, or a failed result with no response and an SFError of code 110 whose message
 * names the check that failed. The class keeps no state beyond the log tag, so packets may be
 * parsed in any order and from any caller.
 */
package com.lordanix.sifliotasdk.modules.nand.packet;

import com.lordanix.siflicore.error.SFError;
import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.modules.nand.packet.response.SFOTANandLosCheckRequest;
import com.lordanix.sifliotasdk.modules.nand.packet.response.SFOTANandRemoteAbortResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.HcpuResumeInfos;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageEndResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageInitExtResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImagePacketDataResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageStartResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu.SFOTANandHcpuTaskImageTransEndResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileEndResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileInitStartRsp;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFilePacketDataResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileStartResponse;
import com.lordanix.sifliotasdk.modules.nand.packet.response.res.SFOTANandResTaskFileTotalEndResponse;
import com.lordanix.sifliotasdk.packet.SFOtaResponseResult;

/**
 * Holds only static methods and a constant tag, so one packet's parse never affects another.
 */
public final class SFOtaNandResponseFactory {

    private static final String TAG = "SFOtaNandResponseFactory";

    /**
     * Entry point for one received packet; every branch builds a new result, so the return value
     * is never null. A null array throws NullPointerException at the length check, while an empty
     * or one-byte array fails with code 110 before any opcode is read.
     */
    public static SFOtaResponseResult parseData(byte[] data) {
        SFLog.i(TAG, "parseData");
        if (data.length < 2) {
            SFOtaResponseResult result = new SFOtaResponseResult();
            result.setSuccess(false);
            result.setError(new SFError(110, "Insufficient data length"));
            return result;
        }

        // 前两个字节为命令类型
        int opCode = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 0, 2));
        // Opcodes 37 and 35 go to the abort and loss-check parsers, 22 to 31 to the resource-file
        // parsers, and 33, 7, 11, 9 and 13 to the hcpu image parsers, each named after the
        // response type it builds. Any other value, for example 1, falls to default and yields a
        // failed result whose message carries the opcode.
        switch (opCode) {
            case 37: {
                return parseAbortRsp(data);
            }
            case 35: {
                return parseLoseCheckRequest(data);
            }
            case 22: {
                return parseResFileInitRsp(data);
            }
            case 25: {
                return parseResFileStartRsp(data);
            }
            case 27: {
                return parseResFileDataRsp(data);
            }
            case 29: {
                return parseResFileEndRsp(data);
            }
            case 31: {
                return parseResFileTotalEndRsp(data);
            }
            case 33: {
                return parseHcpuImageInitResponse(data);
            }
            case 7: {
                return parseHcpuImageFileStartRsp(data);
            }
            case 11: {
                return parseHcpuImageDataRsp(data);
            }
            case 9: {
                return parseHcpuImageFileEndRsp(data);
            }
            case 13: {
                return parseHcpuImageTransEndRsp(data);
            }
            default: {
                SFOtaResponseResult result = new SFOtaResponseResult();
                result.setSuccess(false);
                result.setError(new SFError(110, "unkown nand respnose command type=" + opCode));
                return result;
            }
        }
    }

    /**
     * Gives every parser failure the same code 110 that parseData uses for short input and unknown
     * opcodes, so callers can tell these failures apart only by the message text.
     */
    private static SFError makeError(String description) {
        return new SFError(110, description);
    }

    /**
     * 解析中止响应
     */
    private static SFOtaResponseResult parseAbortRsp(byte[] data) {
        SFLog.i(TAG, "parseAbortRsp");
        // Only the four bytes up to the reason field are required; the reason itself is optional.
        if (data.length < 4) {
            SFError error = makeError("parseAbortRsp result less than 4 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        // The reason stays 0 when the packet ends before it, so a 4- or 5-byte abort still
        // succeeds with reason 0; a lone fifth byte is ignored.
        int errorReason = 0;
        if (data.length >= 6) {
            errorReason = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        }

        SFOTANandRemoteAbortResponse response = new SFOTANandRemoteAbortResponse(errorReason);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * 解析丢包检查请求
     *
     * @param data 数据
     * @return SFOtaResponseResult
     */
    private static SFOtaResponseResult parseLoseCheckRequest(byte[] data) {
        SFLog.i(TAG, "parseLoseCheckRequest");
        // All 12 bytes must be present: the result is at 4-5, the response frequency at 6-7 and
        // the completed packet count at 8-11.
        if (data.length < 12) {
            SFError error = SFOtaNandResponseFactory.makeError("parseLoseCheckRequest result less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        int rspFrequency = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 6, 2));
        long completedCount = ByteUtil.parseBytesToInt32(ByteUtil.copyFrom(data, 8, 4));
        // The 32-bit completed count is read as a long and narrowed to int for the constructor; the
        // result carries a request object rather than a response, in the same wrapper as the
        // others.
        SFOTANandLosCheckRequest request = new SFOTANandLosCheckRequest(result, rspFrequency, (int) completedCount);
        return new SFOtaResponseResult(true, request, null);
    }

    /**
     * 解析文件开始响应
     *
     * @param data 数据
     */
    private static SFOtaResponseResult parseResFileStartRsp(byte[] data) {
        SFLog.i(TAG, "parseResFileStartRsp");
        // Bytes 4-5 hold the single 16-bit value passed unchanged to the start response; any bytes
        // after offset 5 are ignored.
        if (data.length < 6) {
            SFError error = makeError("parseResFileStartRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int value = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandResTaskFileStartResponse response = new SFOTANandResTaskFileStartResponse(value);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * 解析全部文件结束响应
     *
     * @param data 数据
     * @return SFOtaResponseResult
     */
    private static SFOtaResponseResult parseResFileTotalEndRsp(byte[] data) {
        SFLog.i(TAG, "parseResFileTotalEndRsp");
        // Uses the same single-field layout as parseResFileStartRsp: six bytes minimum, with the
        // value at 4-5.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileTotalEndRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int value = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandResTaskFileTotalEndResponse response = new SFOTANandResTaskFileTotalEndResponse(value);
        return new SFOtaResponseResult(true, response, null);
    }

    /**
     * 解析文件结束响应
     *
     * @param data 数据
     * @return SFOtaResponseResult
     */
    private static SFOtaResponseResult parseResFileEndRsp(byte[] data) {
        SFLog.i(TAG, "parseResFileEndRsp");
        // Uses the same six-byte layout again, with the end status at 4-5 and the rest of the
        // packet ignored.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileEndRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int value = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandResTaskFileEndResponse response = new SFOTANandResTaskFileEndResponse(value);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseResFileDataRsp(byte[] data) {
        SFLog.i(TAG, "parseResFileDataRsp");
        // The length checks grow field by field, so the message names the first missing field. For
        // example, a 10-byte packet parses result and newRspFreq, then fails at the 12-byte check
        // and both values are discarded.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileDataRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        if (data.length < 8) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileDataRsp newRspFreq less than 8 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int newRspFreq = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 6, 2));
        if (data.length < 12) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileDataRsp newRspFreq less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        // Bytes 8-11 are read as a 32-bit long and narrowed to int, because the response
        // constructor takes an int.
        long completedCount = ByteUtil.parseBytesToInt32(ByteUtil.copyFrom(data, 8, 4));
        SFOTANandResTaskFilePacketDataResponse response = new SFOTANandResTaskFilePacketDataResponse(result, newRspFreq, (int) completedCount);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseResFileInitRsp(byte[] data) {
        SFLog.i(TAG, "parseResFileInitRsp");
        // The layout is result at 4-5, state at 6-7, file count at 8-11, OTA version at 12 and fs
        // block at 14-15. Each field has its own length check, so any packet shorter than 16 bytes
        // fails and returns no partial response.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileInitRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        if (data.length < 8) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileInitRsp state less than 8 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int state = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 6, 2));
        if (data.length < 12) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileInitRsp file count less than 12 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        long fileCount = ByteUtil.parseBytesToInt32(ByteUtil.copyFrom(data, 8, 4));
        if (data.length < 13) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileInitRsp otaVersion less than 13 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int otaVersion = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 12, 1));
        // Byte 13 is never read, and fsBlock starts at offset 14. A 13- to 15-byte packet
        // therefore gets past the version check but still fails here.
        if (data.length < 16) {
            SFError error = SFOtaNandResponseFactory.makeError("parseResFileInitRsp fsBlock less than 16 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int fsBlock = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 14, 2));
        SFOTANandResTaskFileInitStartRsp response = new SFOTANandResTaskFileInitStartRsp(result, state, (int) fileCount, otaVersion, fsBlock);
        return new SFOtaResponseResult(true, response, null);
    }

    // ----------------------------------------------------------------------------------
    // ---------------------------hcpu---start---------------------------------------
    // ----------------------------------------------------------------------------------
    private static SFOtaResponseResult parseHcpuImageDataRsp(byte[] data) {
        SFLog.i(TAG, "parseHcpuImageDataRsp");
        // Only bytes 4-5 are read, as the result; longer packets succeed and the extra bytes are
        // ignored.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseHcpuImageDataRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandHcpuTaskImagePacketDataResponse response = new SFOTANandHcpuTaskImagePacketDataResponse(result);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseHcpuImageFileEndRsp(byte[] data) {
        SFLog.i(TAG, "parseHcpuImageFileEndRsp");
        // The result is the 16-bit value at 4-5, and six bytes are enough for success.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseHcpuImageFileEndRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandHcpuTaskImageEndResponse response = new SFOTANandHcpuTaskImageEndResponse(result);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseHcpuImageFileStartRsp(byte[] data) {
        SFLog.i(TAG, "parseHcpuImageFileStartRsp");
        // Same layout as the file-end reply: six bytes minimum, with the result at 4-5.
        if (data.length < 6) {
            SFError error = SFOtaNandResponseFactory.makeError("parseHcpuImageFileStartRsp result less than 6 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        SFOTANandHcpuTaskImageStartResponse response = new SFOTANandHcpuTaskImageStartResponse(result);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseHcpuImageInitResponse(byte[] data) {
        SFLog.i(TAG, "parseHcpuImageInitResponse");
        // All 14 bytes are required even when byte 6 reports no breakpoint. This lets the resume
        // fields below be read without further length checks.
        if (data.length < 14) {
            SFError error = SFOtaNandResponseFactory.makeError("parseHcpuImageInitResponse  less than 14 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int result = ByteUtil.parseBytesToInt16(ByteUtil.copyFrom(data, 4, 2));
        HcpuResumeInfos resumeInfos = null;
        int hasBreakpoint = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 6, 1));
        // A zero at byte 6 leaves resumeInfos null, so the response carries only the result. Any
        // nonzero value makes bytes 7-13 the resume block. For example, bytes 6-7 of 01 00 give
        // resumeRestart false but still a non-null HcpuResumeInfos, built from the completed count
        // at 8-11, the image ID at 12 and the response frequency at 13.
        if (hasBreakpoint != 0) {
            int resumeRestartRaw = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 7, 1));
            long completedPacketCount = ByteUtil.parseBytesToInt32(ByteUtil.copyFrom(data, 8, 4));
            int imageID = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 12, 1));
            int rspFrequency = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 13, 1));
            // resumeRestart is true only when byte 7 parses to a value above zero.
            boolean resumeRestart = resumeRestartRaw > 0;
            resumeInfos = new HcpuResumeInfos(resumeRestart, (int) completedPacketCount, imageID, rspFrequency);
        }

        SFOTANandHcpuTaskImageInitExtResponse response = new SFOTANandHcpuTaskImageInitExtResponse(result, resumeInfos);
        return new SFOtaResponseResult(true, response, null);
    }

    private static SFOtaResponseResult parseHcpuImageTransEndRsp(byte[] data) {
        SFLog.i(TAG, "parseHcpuImageTransEndRsp");
        // Unlike the other hcpu parsers, this one reads its value as a single byte at offset 4, so
        // five bytes are enough.
        if (data.length < 5) {
            SFError error = SFOtaNandResponseFactory.makeError("parseHcpuImageTransEndRsp value less than 5 bytes");
            return new SFOtaResponseResult(false, null, error);
        }

        int value = ByteUtil.parseBytesToInt8(ByteUtil.copyFrom(data, 4, 1));
        SFOTANandHcpuTaskImageTransEndResponse response = new SFOTANandHcpuTaskImageTransEndResponse(value);
        return new SFOtaResponseResult(true, response, null);
    }
    // ----------------------------------------------------------------------------------
    // ---------------------------hcpu---end---------------------------------------
    // ----------------------------------------------------------------------------------
}
