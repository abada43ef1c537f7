/*
 * Stand-in for a body-fat scale of the Torre family (the app's Ice scales): the GATT profile the
 * SDK looks for (service fff0 with F1 fff1, F2 fff2, F3 fff3; battery 180F; device information
 * 180A) and the scale's side of the frames com.norveto.brilelor.business.torre.TorreDelegate
 * describes. It keeps what a scale keeps (clock, unit, switches, Wi-Fi, server, users, stored
 * weighings, its log) and answers each request from that state; requests listed in refusing are
 * answered with a failure status. weigh, overweight and powerOff make it send weighing frames on
 * F3 as a person steps on.
 * The family (Torre, Borre, Dorre, Forre) sets the shapes that differ: Borre reads its own user
 * profile layout and lists users with their members (71-byte records), Dorre lists members in
 * 76-byte records and keeps 18-byte history records; Borre and Forre have a light (F1 39 set, 45
 * read), Dorre a user edit state (F1 46). Every family takes the authorisation (C0 key: the scale's
 * MAC, answered with a challenge; C2 token: the challenge back), the user's recent weights (0A)
 * and a firmware update (0B), and sends a guest's history (no member id, ended with phase 04) when
 * guest is set.
 */
package standin.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class TorreScale extends StandInPeripheral {
    public static final UUID SERVICE = uuid("fff0"), F1 = uuid("fff1"), F2 = uuid("fff2"), F3 = uuid("fff3");
    public static final UUID BATTERY_SERVICE = uuid("180f"), BATTERY_LEVEL = uuid("2a19");
    public static final UUID DEVICE_INFO = uuid("180a");

    /** A weighing the scale stored. */
    public static final class Record {
        public final long seconds;
        public final double kg;
        public final long impedance;
        public final int heartRate;

        public Record(long seconds, double kg, long impedance, int heartRate) {
            this.seconds = seconds;
            this.kg = kg;
            this.impedance = impedance;
            this.heartRate = heartRate;
        }
    }

    public int battery = 80;
    public long clockSeconds;
    public int unit;
    public boolean heartRateClosed;
    public boolean impedanceClosed;
    public boolean measuring;
    public String wifiSsid = "";
    public String wifiPassword = "";
    public String serverDomain = "";
    public String serialNumber = "SN0001";
    /** Networks around the scale: name and signal (dBm). */
    public final List<Object[]> networks = new ArrayList<>();
    public final List<String> users = new ArrayList<>();
    /** The last profile sent: age, sex (1 male), height (cm). */
    public int[] profile;
    public String currentUser;
    public String memberId = "";
    public final List<Record> history = new ArrayList<>();
    public String log = "";
    /** Commands (hex, e.g. "03") the scale answers with a failure. */
    public final Set<String> refusing = new HashSet<>();
    public String family = "Torre";
    /** A member of a user on the scale (Borre and Dorre list them). */
    public static final class Member {
        public final String userId;
        public final String memberId;
        public final int[] profile;

        /** profile: index, age, sex (1 male), height (cm), athlete (1), weight (0.01 kg). */
        public Member(String userId, String memberId, int... profile) {
            this.userId = userId;
            this.memberId = memberId;
            this.profile = profile;
        }
    }
    public final List<Member> members = new ArrayList<>();
    /** The light: on, mode, and the colours for a weighing, a repeat and a loss (RRGGBB). */
    public String light = "0000FFFFFFFFFFFFFFFFFF";
    public boolean editingUsers;
    /** The user's recent weights as the app last sent them (hex). */
    public String recentWeights;
    /** The firmware the app last sent (hex). */
    public String firmware;
    /** The stored history is a guest's: sent without a member id. */
    public boolean guest;
    private String challenge;

    private String receiving;
    private int receivingLength;
    private final StringBuilder received = new StringBuilder();

    public TorreScale(String name, String mac) {
        super(name, mac);
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        service(SERVICE, F1, BluetoothGattCharacteristic.PROPERTY_READ | notify,
                F2, BluetoothGattCharacteristic.PROPERTY_WRITE | notify, F3, notify);
        service(BATTERY_SERVICE, BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ);
        service(DEVICE_INFO, uuid("2a24"), BluetoothGattCharacteristic.PROPERTY_READ, uuid("2a25"), BluetoothGattCharacteristic.PROPERTY_READ,
                uuid("2a26"), BluetoothGattCharacteristic.PROPERTY_READ, uuid("2a27"), BluetoothGattCharacteristic.PROPERTY_READ,
                uuid("2a28"), BluetoothGattCharacteristic.PROPERTY_READ);
        setInfo("Ice-1", serialNumber, "F1.0", "H1.0", "S1.0");
        values.put(F1, text("CALC-1"));
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Sets what the device-information service reads: model, serial, firmware, hardware, software. */
    public void setInfo(String model, String serial, String firmware, String hardware, String software) {
        serialNumber = serial;
        values.put(uuid("2a24"), text(model));
        values.put(uuid("2a25"), text(serial));
        values.put(uuid("2a26"), text(firmware));
        values.put(uuid("2a27"), text(hardware));
        values.put(uuid("2a28"), text(software));
    }

    @Override
    public byte[] read(UUID character) {
        if (BATTERY_LEVEL.equals(character)) {
            return new byte[]{(byte) battery};
        }
        return super.read(character);
    }

    // ---- weighing on F3 ----

    /** A person steps on: readings up to kg (measuring impedance when there is one), then the locked result. */
    public void weigh(double kg, long impedance, int heartRate) {
        weighing(0x01, 0x00, kg / 2, 0, 0);
        weighing(0x01, impedance > 0 ? 0x01 : 0x00, kg, 0, 0);
        weighing(0x05, 0x80 | (impedance > 0 ? 0x02 : 0) | (heartRate > 0 ? 0x08 : 0), kg, impedance, heartRate);
    }

    public void overweight() {
        weighing(0x09, 0x00, 200, 0, 0);
    }

    public void powerOff() {
        weighing(0x01, 0x40, 0, 0, 0);
    }

    /** One weighing frame: the two state bytes, weight, impedance, heart rate, the unit. */
    public void weighing(int low, int high, double kg, long impedance, int heartRate) {
        notify(F3, bytes(hex(low) + hex(high) + le(Math.round(kg * 100), 2) + le(impedance, 4) + hex(heartRate) + hex(unit)));
    }

    // ---- requests ----

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        String frame = hex(value);
        if (F1.equals(character)) {
            onMode(frame.substring(0, 2), frame.length() >= 6 ? Integer.parseInt(frame.substring(4, 6), 16) : 0, frame);
        } else if (F2.equals(character) && (frame.startsWith("C0") || frame.startsWith("C2"))) {
            onAuth(frame);
        } else if (F2.equals(character)) {
            if (receiving != null && received.length() < receivingLength * 2) {
                received.append(frame);
            } else {
                onCommand(frame.substring(0, 2), Integer.parseInt(frame.substring(2, 4), 16), frame.substring(4));
            }
        }
    }

    private void onAuth(String frame) {
        String payload = frame.substring(4);
        if (frame.startsWith("C0")) {
            if (refusing.contains("C0") || !payload.equalsIgnoreCase(mac.replace(":", ""))) {
                notify(F2, bytes("C50101"));
            } else {
                challenge = String.format("%08X", new Random().nextInt());
                notify(F2, bytes("C10502" + challenge));
            }
        } else {
            notify(F2, bytes("C301" + (payload.equals(challenge) ? "00" : "01")));
        }
    }

    private void onMode(String type, int value, String frame) {
        String status = refusing.contains(type) ? "01" : "00";
        switch (type) {
            case "39":
                if (status.equals("00")) light = frame.substring(4);
                notify(F1, bytes(type + "01" + status));
                break;
            case "45":
                notify(F1, bytes(type + hex(light.length() / 2) + light));
                break;
            case "46":
                if (value == 1 && status.equals("00")) editingUsers = frame.substring(6, 8).equals("01");
                notify(F1, bytes(type + "02" + hex(value) + (editingUsers ? "01" : "00")));
                break;
            case "40":
                if (status.equals("00")) heartRateClosed = value == 1;
                notify(F1, bytes(type + "01" + status));
                break;
            case "41":
                notify(F1, bytes(type + "01" + (heartRateClosed ? "01" : "00")));
                break;
            case "42":
                if (status.equals("00")) impedanceClosed = value == 1;
                notify(F1, bytes(type + "01" + status));
                break;
            case "43":
                notify(F1, bytes(type + "01" + (impedanceClosed ? "01" : "00")));
                break;
            default:
                break;
        }
    }

    private void onCommand(String command, int length, String payload) {
        boolean refused = refusing.contains(command);
        String status = refused ? "01" : "00";
        if (length == 3 && payload.startsWith("01")) {
            receiving = command;
            receivingLength = Integer.parseInt(payload.substring(4, 6) + payload.substring(2, 4), 16);
            received.setLength(0);
            answer(command, "01" + status);
            return;
        }
        if (length == 1 && payload.equals("02") && command.equals(receiving)) {
            receiving = null;
            onReceived(command, received.toString(), refused);
            return;
        }
        switch (command) {
            case "01":
                clockSeconds = Long.parseLong(payload.substring(6, 8) + payload.substring(4, 6) + payload.substring(2, 4) + payload.substring(0, 2), 16);
                break;
            case "02":
                unit = Integer.parseInt(payload, 16);
                break;
            case "03":
                if (!refused) {
                    wifiSsid = "";
                    wifiPassword = "";
                    users.clear();
                    history.clear();
                    unit = 0;
                }
                answer(command, status);
                break;
            case "06":
                if (length == 0) {
                    StringBuilder ids = new StringBuilder();
                    if (family.equals("Borre") || family.equals("Dorre")) {
                        for (String user : users) ids.append(memberList(user));
                    } else {
                        for (String user : users) ids.append(pad(hex(text(user)), 128));
                    }
                    transfer(command, ids.toString());
                }
                break;
            case "07": {
                String user = string(payload.substring(0, 128));
                boolean known = users.contains(user);
                if (known && !refused) currentUser = user;
                answer(command, known && !refused ? "00" : "01");
                break;
            }
            case "08": {
                String user = payload.substring(0, 128);
                boolean all = user.equals(repeat("FF", 64));
                if (!refused) {
                    if (all) users.clear(); else users.remove(string(user));
                }
                answer(command, status);
                break;
            }
            case "09":
                transfer(command, field("01", wifiSsid) + field("02", wifiPassword));
                break;
            case "0D":
                if (refused || networks.isEmpty()) {
                    answer(command, "01");
                } else {
                    StringBuilder list = new StringBuilder();
                    for (Object[] network : networks) {
                        String name = hex(text((String) network[0]));
                        list.append(hex((Integer) network[1] & 0xFF)).append(hex(name.length() / 2)).append(name);
                    }
                    transfer(command, list.toString());
                }
                break;
            case "10":
                if (length == 0) {
                    if (refused) {
                        answer(command, "01");
                    } else {
                        StringBuilder records = new StringBuilder(guest ? "" : pad(hex(text(memberId)), 128));
                        for (Record r : history) {
                            if (family.equals("Dorre")) {
                                int[] p = profile == null ? new int[3] : profile;
                                records.append(le(r.seconds, 4)).append("00").append(hex(p[0])).append(hex(p[1])).append(le(p[2], 2))
                                        .append("00").append(le(Math.round(r.kg * 100), 2)).append(hex(r.heartRate))
                                        .append(r.impedance > 0 ? "01" : "00").append(le(r.impedance, 4));
                            } else {
                                records.append(le(r.seconds, 4)).append(le(Math.round(r.kg * 100), 2)).append(le(r.impedance, 4))
                                        .append(le(0, 4)).append(hex(r.heartRate)).append(hex(unit)).append("00000000");
                            }
                        }
                        transfer(command, records.toString(), guest ? "04" : "02");
                    }
                }
                break;
            case "11":
                history.clear();
                break;
            case "12":
                transfer(command, hex(text(log)));
                break;
            case "13":
                measuring = payload.equals("01");
                break;
            case "16":
                wifiSsid = "";
                wifiPassword = "";
                break;
            case "15": {
                if (!refused) serverDomain = string(payload.substring(4));
                answer(command, status);
                break;
            }
            default:
                break;
        }
    }

    private void onReceived(String command, String data, boolean refused) {
        if (command.equals("05") && family.equals("Borre")) {
            String user = string(data.substring(0, 128));
            if (!refused) {
                int byte132 = Integer.parseInt(data.substring(264, 266), 16);
                int[] p = {byte132 >> 1, Integer.parseInt(data.substring(256, 258), 16), Integer.parseInt(data.substring(258, 260), 16),
                        Integer.parseInt(data.substring(262, 264) + data.substring(260, 262), 16), byte132 & 1,
                        Integer.parseInt(data.substring(268, 270) + data.substring(266, 268), 16)};
                if (!users.contains(user)) users.add(user);
                members.add(new Member(user, string(data.substring(128, 256)), p));
                profile = new int[]{p[1], p[2], p[3]};
            }
            answer(command, "02" + (refused ? "01" : "00"));
        } else if (command.equals("0A") || command.equals("0B")) {
            if (!refused) {
                if (command.equals("0A")) recentWeights = data; else firmware = data;
            }
            answer(command, "02" + (refused ? "01" : "00"));
        } else if (command.equals("05")) {
            String user = string(data.substring(0, 128));
            if (!refused && !user.isEmpty() && !users.contains(user)) users.add(user);
            if (!refused) {
                profile = new int[]{Integer.parseInt(data.substring(258, 260), 16), Integer.parseInt(data.substring(260, 262), 16),
                        Integer.parseInt(data.substring(264, 266) + data.substring(262, 264), 16)};
            }
            answer(command, "02" + (refused ? "01" : "00"));
        } else if (command.equals("14")) {
            String ssid = "", password = "";
            int i = 0;
            while (i + 4 <= data.length()) {
                int n = Integer.parseInt(data.substring(i + 2, i + 4), 16) * 2;
                String value = string(data.substring(i + 4, i + 4 + n));
                if (data.startsWith("01", i)) ssid = value; else password = value;
                i += 4 + n;
            }
            boolean inRange = false;
            for (Object[] network : networks) inRange |= network[0].equals(ssid);
            if (refused || !inRange) {
                answer(command, "02" + (refused ? "04" : "06"));
            } else {
                wifiSsid = ssid;
                wifiPassword = password;
                answer(command, "0200" + hex(text(serialNumber)));
            }
        }
    }

    /** A reply on F2: command, payload length, payload. */
    private void answer(String command, String payload) {
        notify(F2, bytes(command + hex(payload.length() / 2) + payload));
    }

    /** A transfer on F2: start with the length, pieces led by the command, end. */
    private void transfer(String command, String data) {
        transfer(command, data, "02");
    }

    private void transfer(String command, String data, String end) {
        notify(F2, bytes(command + "0301" + le(data.length() / 2, 2)));
        int size = 2 * 16;
        for (int i = 0; i < data.length(); i += size) {
            notify(F2, bytes(command + data.substring(i, Math.min(data.length(), i + size))));
        }
        notify(F2, bytes(command + "01" + end));
    }

    /** A user and its members as Borre (71-byte records) or Dorre (76 bytes, with the index) list them. */
    private String memberList(String user) {
        StringBuilder records = new StringBuilder();
        int count = 0;
        for (Member m : members) {
            if (!m.userId.equals(user)) continue;
            count++;
            int[] p = m.profile;
            records.append(pad(hex(text(m.memberId)), 128));
            if (family.equals("Dorre")) records.append(hex(p[0]));
            records.append(hex(p[1])).append(hex(p[2])).append(le(p[3], 2)).append(hex(p[4])).append(le(p[5], 2));
            if (family.equals("Dorre")) records.append("00000000");
        }
        return pad(hex(text(user)), 128) + hex(count) + records;
    }

    // ---- hex ----

    private static String field(String tag, String value) {
        String h = hex(text(value));
        return tag + hex(h.length() / 2) + h;
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    private static String string(String hex) {
        return new String(bytes(hex), StandardCharsets.UTF_8).replace("\u0000", "");
    }

    private static String pad(String hex, int length) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < length) sb.append('0');
        return sb.substring(0, length);
    }

    private static String repeat(String text, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(text);
        return sb.toString();
    }
}
