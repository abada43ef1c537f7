/*
 * Stand-in for the SiFli core library's BLE manager (com.lordanix.siflicore, not served by any
 * registry). It searches for a device by address among the peripherals in range, connects with the
 * MTU asked for, and carries packets in serial frames (SerialTrans: a 4-byte header of category,
 * fragment flag and u16 fragment length, then the fragment) cut to the MTU. Each packet is written
 * whole, then its write-done is reported, then the notifications it caused, reassembled into whole
 * packets; a device that drops the link is reported after them. Everything is delivered on the
 * main looper. The watch behind it is a device: StandInWatch stands in for it.
 */
package com.lordanix.siflicore.blecore;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lordanix.siflidfu_aidu.constants.SerialTrans;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SFBLEManager {
    /** How long a search for an address that does not answer goes on. */
    public static final long SEARCH_TIMEOUT_MS = 20_000;
    private static final long SEARCH_INTERVAL_MS = 500;

    /** Link events, delivered on the main looper. */
    public interface Listener {
        void onConnected();

        void onDisconnected();

        void onSearchTimeout();

        void onWriteDone();

        void onData(byte[] packet);
    }

    /** A device in range, seen at the level of written and notified frames. */
    public interface Peripheral {
        /** Connects and returns the MTU agreed, or 0 while the device does not advertise. */
        int connect(int mtu);

        /** Takes one written frame and returns the notification frames it causes. */
        List<byte[]> write(byte[] frame);

        boolean isConnected();

        void disconnect();
    }

    private static final Map<String, Peripheral> IN_RANGE = new ConcurrentHashMap<>();
    private static SFBLEManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application app;
    private Listener listener;
    private Peripheral peripheral;
    private int mtu;
    private volatile int session;

    public static synchronized SFBLEManager getInstance() {
        if (instance == null) {
            instance = new SFBLEManager();
        }
        return instance;
    }

    /** Puts a device in range at that address (null takes it away). */
    public static void putInRange(String mac, Peripheral device) {
        if (device == null) {
            IN_RANGE.remove(mac);
        } else {
            IN_RANGE.put(mac, device);
        }
    }

    public void init(Application app) {
        this.app = app;
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = app == null ? BluetoothAdapter.getDefaultAdapter()
                : app.getSystemService(BluetoothManager.class).getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Searches for mac and connects, asking for the largest MTU in high-speed mode. */
    public void connect(String mac, boolean highSpeed) {
        disconnect();
        final int current;
        synchronized (this) {
            current = session;
        }
        final int askedMtu = highSpeed ? SerialTrans.MTU_MAX : SerialTrans.MTU_MIN;
        final long end = SystemClock.uptimeMillis() + SEARCH_TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != session) {
                    return;
                }
                Peripheral device = mac == null ? null : IN_RANGE.get(mac);
                int agreed = device == null ? 0 : device.connect(askedMtu);
                if (agreed > 0) {
                    peripheral = device;
                    mtu = agreed;
                    listener.onConnected();
                } else if (SystemClock.uptimeMillis() < end) {
                    handler.postDelayed(this, SEARCH_INTERVAL_MS);
                } else {
                    listener.onSearchTimeout();
                }
            }
        });
    }

    public synchronized void disconnect() {
        session++;
        if (peripheral != null) {
            peripheral.disconnect();
            peripheral = null;
        }
    }

    /** Sends one packet in frames of category cate; nothing is written while no link is up. */
    public void write(byte cate, byte[] packet) {
        final int current;
        synchronized (this) {
            current = session;
        }
        handler.post(() -> {
            Peripheral device = peripheral;
            if (current != session || device == null) {
                return;
            }
            List<byte[]> notified = new ArrayList<>();
            for (byte[] frame : frames(cate, packet, mtu)) {
                notified.addAll(device.write(frame));
            }
            listener.onWriteDone();
            Joiner joiner = new Joiner();
            for (byte[] frame : notified) {
                byte[] whole = joiner.add(frame);
                if (whole != null && current == session) {
                    listener.onData(whole);
                }
            }
            if (current == session && !device.isConnected()) {
                disconnect();
                listener.onDisconnected();
            }
        });
    }

    /** Cuts a packet into serial frames that fit an ATT write of the MTU. */
    public static List<byte[]> frames(byte cate, byte[] packet, int mtu) {
        int room = mtu - 3 - SerialTrans.SERIAL_HEADER_LEN;
        List<byte[]> frames = new ArrayList<>();
        for (int offset = 0; offset < packet.length; offset += room) {
            int length = Math.min(room, packet.length - offset);
            boolean first = offset == 0;
            boolean last = offset + length >= packet.length;
            int flag = first && last ? SerialTrans.SERIAL_FLAG_COMPLETE : first ? SerialTrans.SERIAL_FLAG_FIRST
                    : last ? SerialTrans.SERIAL_FLAG_LAST : SerialTrans.SERIAL_FLAG_CONTINUE;
            byte[] frame = new byte[SerialTrans.SERIAL_HEADER_LEN + length];
            frame[0] = cate;
            frame[1] = (byte) flag;
            frame[2] = (byte) length;
            frame[3] = (byte) (length >> 8);
            System.arraycopy(packet, offset, frame, SerialTrans.SERIAL_HEADER_LEN, length);
            frames.add(frame);
        }
        return frames;
    }

    /** Joins serial frames back into packets. */
    public static class Joiner {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        /** The whole packet once its last frame is in, else null. */
        public byte[] add(byte[] frame) {
            int flag = frame[1];
            if (flag == SerialTrans.SERIAL_FLAG_COMPLETE || flag == SerialTrans.SERIAL_FLAG_FIRST) {
                pending.reset();
            }
            int length = (frame[2] & 0xff) | (frame[3] & 0xff) << 8;
            pending.write(frame, SerialTrans.SERIAL_HEADER_LEN, length);
            if (flag == SerialTrans.SERIAL_FLAG_COMPLETE || flag == SerialTrans.SERIAL_FLAG_LAST) {
                return pending.toByteArray();
            }
            return null;
        }
    }
}
