/*
 * Stand-in for a SiFli watch (a device, not rebuilt) on the link of SFBLEManager. It joins the
 * serial frames written to it into packets (u16 cmd, u16 len, payload; little-endian) and keeps,
 * across connections, what an update pushes: the resource files in order, the control data and the
 * images by id. It answers each request as the watch does: a zero result, resume data for an update
 * it holds in part, an image data reply at every f-th packet of a file and at its last, and the end
 * mode set here. A NOR v1 init that allows a reboot, or a NOR v2 resume after a reboot
 * (bootVersion >= 1), makes it drop the link and stay away for rebootMs. The fields before the
 * constructor set its answers and faults.
 */
package com.lordanix.siflicore.blecore;

import android.os.SystemClock;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.siflidfu_aidu.constants.SerialTrans;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInWatch implements SFBLEManager.Peripheral {
    public static final int UNKNOWN_IMAGE = 0xFF;
    private static final int NAND = 1;
    private static final int NOR_V2 = 2;
    private static final int NOR_V1 = 3;

    /** NOR end mode sent in each image start reply: 0 no reply to TransEnd, 1 reply, 2 reply and End-IND. */
    public int endMode = 1;
    /** NOR v2 boot version; from 1 on, resuming an update held in part goes through a reboot. */
    public int bootVersion;
    /** The request answered with errorResult in place of a zero result. */
    public int errorAtCmd = -1;
    public int errorResult = 7;
    /** The request answered with an abort (37). */
    public int abortAtCmd = -1;
    /** The request answered with only the 4 header bytes. */
    public int shortReplyAtCmd = -1;
    /** The link is dropped, once, on this data packet (26 or 10) of a connection. */
    public int dropAfterDataPackets = -1;
    public long rebootMs = 2000;

    /** Whole resource files, in the order received. */
    public final Map<String, byte[]> resources = new LinkedHashMap<>();
    public final Map<Integer, Image> images = new LinkedHashMap<>();
    public byte[] ctrl;
    /** The result the phone sent back in End-IND, or -1. */
    public int endInd = -1;
    public int largestFrame;
    public int mtu;
    /** Data packets (26 and 10) received, over all connections. */
    public int dataPackets;

    private boolean connected;
    private long rebootUntil;
    private SFBLEManager.Joiner joiner;
    private int mode;
    private int connectionDataPackets;
    private int resFileCount = -1;
    private long resTotal = -1;
    private int resDone;
    private String fileName;
    private int fileLength;
    private int fileReceived;
    private final ByteArrayOutputStream fileData = new ByteArrayOutputStream();
    private int currentImage = -1;
    private boolean finished;
    private boolean resuming;
    private boolean offered;
    private boolean review;
    private boolean rebootPending;

    /** An image as the watch holds it. */
    public static class Image {
        public final int size;
        public final int slices;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int freq;
        int received;
        boolean ended;

        Image(int size, int slices, int freq) {
            this.size = size;
            this.slices = slices;
            this.freq = freq;
        }
    }

    /** A watch in range at mac. */
    public StandInWatch(String mac) {
        SFBLEManager.putInRange(mac, this);
    }

    public byte[] image(int id) {
        return images.containsKey(id) ? images.get(id).data.toByteArray() : null;
    }

    @Override
    public int connect(int askedMtu) {
        if (SystemClock.uptimeMillis() < rebootUntil) {
            return 0;
        }
        connected = true;
        mtu = Math.min(askedMtu, SerialTrans.MTU_MAX);
        joiner = new SFBLEManager.Joiner();
        mode = 0;
        connectionDataPackets = 0;
        return mtu;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public List<byte[]> write(byte[] frame) {
        largestFrame = Math.max(largestFrame, frame.length);
        byte[] packet = connected && frame[0] == SerialTrans.LORDANIX_DFU_CATE_ID ? joiner.add(frame) : null;
        if (packet == null) {
            return Collections.emptyList();
        }
        int cmd = ByteUtil.parseBytesToInt16(packet);
        ByteBuffer in = ByteBuffer.wrap(packet, 4, packet.length - 4).order(ByteOrder.LITTLE_ENDIAN);
        byte[] reply = cmd == abortAtCmd ? packet(37, ByteUtil.intTo2Bytes(1)) : answer(cmd, in);
        if (reply == null || !connected) {
            return Collections.emptyList();
        }
        if (cmd == errorAtCmd) {
            reply[4] = (byte) errorResult;
        } else if (cmd == shortReplyAtCmd) {
            reply = Arrays.copyOf(reply, 4);
        }
        return SFBLEManager.frames((byte) SerialTrans.LORDANIX_DFU_CATE_ID, reply, mtu);
    }

    private byte[] answer(int cmd, ByteBuffer in) {
        switch (cmd) {
            case 21: { // resource init: file count, total bytes, version
                mode = NAND;
                int count = in.getInt();
                long total = in.getInt() & 0xffffffffL;
                boolean holds = count == resFileCount && total == resTotal && resDone > 0;
                resFileCount = count;
                resTotal = total;
                return packet(22, u16(0), u16(holds ? 1 : 0), u32(holds ? resDone : 0), u8(1), u8(0), u16(0));
            }
            case 23: // resource init complete: resume, block count, OTA version
                if (in.get() == 0) {
                    resources.clear();
                    resDone = 0;
                }
                return null;
            case 24: { // file start: number, response frequency, length, packet count, name
                in.getShort();
                in.get();
                fileLength = in.getInt();
                in.getInt();
                fileName = new String(rest(in));
                fileData.reset();
                fileReceived = 0;
                return packet(25, u16(0));
            }
            case 26: { // file data: packet number, bytes
                int number = in.getInt();
                if (number == fileReceived + 1) {
                    fileData.writeBytes(rest(in));
                    fileReceived++;
                }
                countData();
                return packet(27, u16(0), u16(1), u32(fileReceived));
            }
            case 28: { // file end: number
                int number = in.getShort() & 0xffff;
                if (number == resDone + 1 && fileData.size() == fileLength) {
                    resources.put(fileName, fileData.toByteArray());
                    resDone++;
                }
                return packet(29, u16(number <= resDone ? 0 : 3));
            }
            case 30: // resources all sent
                return packet(31, u16(0));
            case 32: { // image init: control data
                mode = mode == NAND ? NAND : NOR_V2;
                byte[] control = rest(in);
                Image last = images.get(currentImage);
                boolean holds = last != null && !finished && Arrays.equals(control, ctrl);
                ctrl = control;
                int state = !holds ? 0 : mode == NOR_V2 && bootVersion >= 1 ? 2 : 1;
                offered = holds;
                review = state == 2;
                return packet(33, u16(0), u8(state), u8(0), u32(holds ? last.received : 0),
                        u8(holds ? currentImage : 0), u8(holds ? last.freq : 0), u8(1), u8(bootVersion));
            }
            case 34: // image init complete: resume
                resuming = in.get() != 0 && offered;
                if (!resuming) {
                    clearImages();
                } else if (review) {
                    reboot();
                }
                return null;
            case 0: // NOR v1 init: reboot allowed, control data
                mode = NOR_V1;
                rebootPending = in.get() != 0;
                ctrl = rest(in);
                clearImages();
                return packet(1, u16(0), u8(rebootPending ? 1 : 0));
            case 2: // NOR v1 init complete
                if (rebootPending) {
                    rebootPending = false;
                    reboot();
                }
                return null;
            case 3: { // NOR v1 resume: control data
                mode = NOR_V1;
                Image last = images.get(currentImage);
                resuming = last != null && !finished && Arrays.equals(rest(in), ctrl);
                return packet(4, u16(0), u8(0), u8(0), u32(resuming ? last.received : 0),
                        u8(resuming ? currentImage : UNKNOWN_IMAGE), u8(resuming ? last.freq : 0));
            }
            case 6: { // image start: size, slice count, response frequency, id
                int size = in.getInt();
                int slices = in.getInt();
                int freq = in.get() & 0xff;
                int id = in.get() & 0xff;
                Image image = images.get(id);
                boolean skip = resuming && image != null && image.ended && id != currentImage;
                if (resuming && image != null && !skip && id == currentImage) {
                    image.freq = freq;
                    resuming = false;
                } else if (!skip) {
                    images.put(id, new Image(size, slices, freq));
                    currentImage = id;
                }
                return packet(7, u16(0), u8(endMode), u8(skip ? 1 : 0));
            }
            case 10: { // image data: id, packet number, bytes
                int id = in.get() & 0xff;
                int number = in.getInt();
                Image image = images.get(currentImage);
                if (image != null && id == currentImage && number == image.received + 1) {
                    image.data.writeBytes(rest(in));
                    image.received++;
                }
                countData();
                if (image == null) {
                    return packet(11, u16(3));
                }
                boolean windowEnds = number == image.slices || image.freq > 0 && number % image.freq == 0;
                return windowEnds ? packet(11, u16(0)) : null;
            }
            case 8: { // image end: id, more to come
                Image image = images.get(in.get() & 0xff);
                boolean whole = image != null && image.received == image.slices && image.data.size() == image.size;
                if (whole) {
                    image.ended = true;
                }
                return packet(9, u16(whole ? 0 : 3));
            }
            case 12: // all images sent
                finished = true;
                return mode == NAND || endMode != 0 ? packet(13, u8(0)) : null;
            case 14: // End-IND: the phone's copy of the result
                endInd = in.get() & 0xff;
                return null;
            default: // 5 resume complete, 36 lose check reply: nothing to answer
                return null;
        }
    }

    private void clearImages() {
        images.clear();
        currentImage = -1;
        finished = false;
        resuming = false;
    }

    private void countData() {
        dataPackets++;
        connectionDataPackets++;
        if (connectionDataPackets == dropAfterDataPackets) {
            dropAfterDataPackets = -1;
            connected = false;
        }
    }

    private void reboot() {
        connected = false;
        rebootUntil = SystemClock.uptimeMillis() + rebootMs;
    }

    private static byte[] rest(ByteBuffer in) {
        byte[] bytes = new byte[in.remaining()];
        in.get(bytes);
        return bytes;
    }

    private static byte[] packet(int cmd, byte[]... fields) {
        byte[] payload = new byte[0];
        for (byte[] field : fields) {
            payload = ByteUtil.mergeArrays(payload, field);
        }
        return ByteUtil.mergeArrays(ByteUtil.mergeArrays(u16(cmd), u16(payload.length)), payload);
    }

    private static byte[] u8(int value) {
        return ByteUtil.intTo1Bytes(value);
    }

    private static byte[] u16(int value) {
        return ByteUtil.intTo2Bytes(value);
    }

    private static byte[] u32(int value) {
        return ByteUtil.intTo4Bytes(value);
    }
}
