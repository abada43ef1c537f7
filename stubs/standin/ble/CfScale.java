/*
 * Stand-in for a body scale of the CE/CF frame families (the SDK's Apple, Banana, Coconut, Durian and
 * Jambul controllers): the GATT profile the SDK looks for (service fff0 with write fff1 and notify
 * fff4; battery 180F; device information 180A) and the scale's side of the frames the SDK's
 * send plumbing builds (ble.send.AdvSequenceCounter) and its dispatchers read (brilelor.data). It
 * keeps what such a scale keeps (clock, unit and user profile, stored weighings, Wi-Fi, server,
 * its serial number) and answers each command from that state; commands listed in refusing (the
 * first byte, e.g. "F9") are answered with a failure status.
 * weigh sends the frames of a person stepping on (readings, impedance, heart rate, the locked
 * result) as notifications or, while broadcasting, in its advertisement: length, FF, the MAC and
 * the 11-byte frame. A solar scale (light >= 0) reads its light intensity after the battery level.
 * It also hears the phone's advertising (the Jambul controller's profile): MAC octets 3 to 6, 37,
 * the unit twice, their XOR, athlete, sex, age, height, weight (0.01 kg, LE2).
 */
package standin.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CfScale extends StandInPeripheral {
    public static final UUID SERVICE = uuid("fff0"), WRITE = uuid("fff1"), NOTIFY = uuid("fff4");
    public static final UUID BATTERY_SERVICE = uuid("180f"), BATTERY_LEVEL = uuid("2a19");

    public int battery = 80;
    /** Light intensity of a solar scale; -1 for one on batteries. */
    public int light = -1;
    /** Body-fat frames start CF, weight-only ones CE. */
    public String head = "CF";
    public boolean broadcasting;
    /** The clock: year, month, day, hour, minute, second. */
    public int[] clock = {2024, 1, 1, 0, 0, 0};
    public int unit;
    /** The last profile sent: mode, athlete (1), sex (1 male), age, height (cm); weight (0.01 kg) when advertised. */
    public int[] profile;
    /** Weighings the scale stored (as TorreScale keeps them). */
    public final List<TorreScale.Record> history = new ArrayList<>();
    public String wifiSsid = "";
    public String wifiPassword = "";
    public int wifiState;
    public String serverDomain = "";
    public String serverIp = "";
    public String serialNumber = "SN0002";
    public int deviceType = 1;
    public long deviceId = 4660;
    /** Networks around the scale, by name. */
    public final List<String> networks = new ArrayList<>();
    public boolean updateRequested;
    public boolean testUpdateRequested;
    public final Set<String> refusing = new HashSet<>();
    private final StringBuilder packets = new StringBuilder();

    public CfScale(String name, String mac) {
        super(name, mac);
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        service(SERVICE, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service(BATTERY_SERVICE, BATTERY_LEVEL, read | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service(uuid("180a"), uuid("2a24"), read, uuid("2a25"), read, uuid("2a26"), read, uuid("2a27"), read, uuid("2a28"), read);
        setInfo("CF-1", serialNumber, "F2.0", "H2.0", "S2.0");
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Sets what the device-information service reads: model, serial, firmware, hardware, software. */
    public void setInfo(String model, String serial, String firmware, String hardware, String software) {
        serialNumber = serial;
        String[] texts = {model, serial, firmware, hardware, software};
        for (int i = 0; i < texts.length; i++) {
            values.put(uuid("2a2" + (4 + i)), texts[i].getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public byte[] read(UUID character) {
        if (BATTERY_LEVEL.equals(character)) {
            return light >= 0 ? new byte[]{(byte) battery, (byte) light, 0} : new byte[]{(byte) battery};
        }
        return super.read(character);
    }

    // ---- weighing ----

    /** A person steps on: a reading, impedance measuring and heart rate when there are any, the locked result. */
    public void weigh(double kg, long impedance, int heartRate) {
        send(frame(kg / 2, 0, 0, "01"));
        if (impedance > 0) send(frame(kg, 0, 0, "08"));
        if (heartRate > 0) send(frame(kg, 0, heartRate, "03"));
        send(frame(kg, impedance, heartRate, "00"));
    }

    public void overweight() {
        send(frame(200, 0, 0, "02"));
    }

    /** The 11-byte frame: head, heart rate, C0 when it is valid, weight, impedance, unit, type, XOR. */
    public String frame(double kg, long impedance, int heartRate, String type) {
        String frame = head + hex(heartRate) + (heartRate > 0 ? "C0" : "00") + String.format("%04X", Math.round(kg * 100))
                + le(impedance, 3) + hex(unit) + type;
        return frame + hex(xor(bytes(frame)));
    }

    protected void send(String frame) {
        if (broadcasting) {
            scanRecord = bytes("12FF" + mac.replace(":", "") + frame);
            advertise();
        } else {
            notify(NOTIFY, bytes(frame));
        }
    }

    // ---- commands ----

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        if (!WRITE.equals(character) || value.length == 0) {
            return;
        }
        String frame = hex(value);
        String status = refusing.contains(frame.substring(0, 2)) ? "01" : "00";
        boolean ok = status.equals("00");
        if (value[0] >= 1 && value[0] < 0x20 && value.length >= 2) {
            packets.append(frame.substring(4));
            if (value[0] == value[1]) {
                onMessage(packets.toString());
                packets.setLength(0);
            }
        } else if (new String(value, StandardCharsets.US_ASCII).equals("AT+OTA")) {
            testUpdateRequested = true;
        } else if (frame.startsWith("F1") && frame.length() == 16) {
            clock[0] = Integer.parseInt(frame.substring(2, 6), 16);
            for (int i = 1; i < 6; i++) clock[i] = Integer.parseInt(frame.substring(4 + i * 2, 6 + i * 2), 16);
        } else if (frame.equals("F100")) {
            StringBuilder time = new StringBuilder("F1").append(String.format("%04X", clock[0]));
            for (int i = 1; i < 6; i++) time.append(hex(clock[i]));
            notify(NOTIFY, bytes(time.toString()));
        } else if (frame.equals("F200")) {
            for (TorreScale.Record r : history) {
                notify(NOTIFY, bytes("F200" + le(r.seconds, 4) + le(Math.round(r.kg * 100), 2) + le(r.impedance, 4) + hex(unit) + hex(r.heartRate)));
            }
            notify(NOTIFY, bytes("F2FF"));
        } else if (frame.equals("F201")) {
            history.clear();
        } else if (frame.equals("F300")) {
            wifiState = 0;
        } else if (frame.equals("F400")) {
            wifiSsid = "";
            wifiPassword = "";
            wifiState = 0;
        } else if (frame.equals("F500")) {
            notify(NOTIFY, bytes("F500" + text(wifiSsid) + text(wifiPassword)));
        } else if (frame.equals("F501")) {
            notify(NOTIFY, bytes("F501" + hex(deviceType) + le(deviceId, 4) + hex(wifiState) + text(wifiSsid) + hex(serverDomain)));
        } else if (frame.equals("F901")) {
            if (ok) {
                history.clear();
                wifiSsid = "";
                wifiPassword = "";
                unit = 0;
            }
            notify(NOTIFY, bytes("F9" + status));
        } else if (frame.equals("EF00")) {
            updateRequested = ok;
            notify(NOTIFY, bytes("EF" + status));
        } else if (frame.startsWith("FD") && value.length == 11 && xor(java.util.Arrays.copyOf(value, 10)) == value[10]) {
            unit = value[2];
            profile = new int[]{value[1] & 0xFF, value[4] == 2 ? 1 : 0, value[5], value[6] & 0xFF, value[7] & 0xFF};
        }
    }

    /** A message the phone sent in packets: commands of prefix, length and text one after another. */
    private void onMessage(String message) {
        String ssid = null, password = "";
        int i = 0;
        while (i + 6 <= message.length()) {
            String prefix = message.substring(i, i + 4);
            int n = Integer.parseInt(message.substring(i + 4, i + 6), 16) * 2;
            String text = string(message.substring(i + 6, Math.min(message.length(), i + 6 + n)));
            i += 6 + n;
            boolean ok = !refusing.contains(prefix.substring(0, 2));
            switch (prefix) {
                case "F600":
                    ssid = text;
                    break;
                case "F601":
                    password = text;
                    break;
                case "F700":
                    if (ok) serverIp = text;
                    notify(NOTIFY, bytes("F7" + (ok ? "00" : "01")));
                    break;
                case "F800":
                    if (ok) serverDomain = text;
                    notify(NOTIFY, bytes("F8" + (ok ? "00" : "01")));
                    break;
                default:
                    break;
            }
        }
        if (ssid != null) {
            if (refusing.contains("F6")) {
                notify(NOTIFY, bytes("F604"));
            } else if (!networks.contains(ssid)) {
                notify(NOTIFY, bytes("F606"));
            } else {
                wifiSsid = ssid;
                wifiPassword = password;
                wifiState = 1;
                notify(NOTIFY, bytes("F600" + hex(serialNumber)));
            }
        }
    }

    @Override
    protected void onPhoneAdvertising(String name, byte[] data) {
        if (data == null || data.length < 14) {
            return;
        }
        String message = hex(data);
        String mac = this.mac.replace(":", "");
        if (message.startsWith(mac.substring(4)) && xor(java.util.Arrays.copyOf(data, 7)) == data[7]) {
            unit = data[5];
            profile = new int[]{0x37, data[8] == 2 ? 1 : 0, data[9], data[10] & 0xFF, data[11] & 0xFF,
                    Integer.parseInt(message.substring(26, 28) + message.substring(24, 26), 16)};
        }
    }

    // ---- hex ----

    private static String text(String value) {
        String h = hex(value);
        return hex(h.length() / 2) + h;
    }

    private static String hex(String value) {
        return hex(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String string(String hex) {
        return new String(bytes(hex), StandardCharsets.UTF_8);
    }

    protected static byte xor(byte[] value) {
        byte x = 0;
        for (byte b : value) x ^= b;
        return x;
    }
}
