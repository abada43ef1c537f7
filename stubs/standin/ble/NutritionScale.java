/*
 * Stand-in for a nutrition scale of the Torre family (the SDK's Korre and Lorre scales) and for the
 * Morre coffee scale: a TorreScale that also takes the food commands KorreDelegate describes. It
 * keeps its foods (as the app sent them), the nutrients of the food on it, its food users and their
 * food history, whether food management is open and how often it was zeroed, and answers the time
 * sync; commands listed in refusing are answered with a failure. coffee sends a coffee scale's
 * weighing frame on F3.
 */
package standin.ble;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NutritionScale extends TorreScale {
    /** A food weighed for a user (member), as the scale stores it. */
    public static final class FoodRecord {
        public final String userId;
        public final String memberId;
        public final String hex;

        public FoodRecord(String userId, String memberId, long seconds, double grams, int unit) {
            this.userId = userId;
            this.memberId = memberId;
            this.hex = le(seconds, 4) + le(Math.round(Math.abs(grams) * 10), 2) + hex(unit) + (grams < 0 ? "00" : "01");
        }
    }

    /** Foods by their number on the scale, as the app sent them (hex). */
    public final Map<Integer, String> foods = new LinkedHashMap<>();
    /** The nutrients of the food on the scale, as the app sent them (hex). */
    public String nutrients;
    /** Food users by their ids (user and member id, hex), as the app sent them (hex). */
    public final Map<String, String> foodUsers = new LinkedHashMap<>();
    public String currentFoodUser;
    public final List<FoodRecord> foodHistory = new ArrayList<>();
    public boolean foodManaging;
    public int zeroed;

    public NutritionScale(String name, String mac) {
        super(name, mac);
    }

    /** A coffee scale's weighing frame: state bytes, weight, timer, mode, stage, step, then eight figures in tenths. */
    public void coffee(int low, int high, double grams, int timerStatus, int mode, int stage, int step, int seconds, double... figures) {
        StringBuilder frame = new StringBuilder(hex(low) + hex(high) + le(Math.round(Math.abs(grams) * 10), 2) + (grams < 0 ? "00" : "01")
                + hex(timerStatus) + hex(unit) + hex(mode) + hex(stage) + hex(step) + le(seconds, 2));
        for (int i = 0; i < 8; i++) {
            frame.append(le(Math.round((i < figures.length ? figures[i] : 0) * 10), 2));
        }
        notify(F3, bytes(frame.toString()));
    }

    private static String ids(String userId, String memberId) {
        return pad(hex(text(userId)), 128) + pad(hex(text(memberId)), 128);
    }

    @Override
    protected void onCommand(String command, int length, String payload) {
        String status = refusing.contains(command) ? "01" : "00";
        boolean ok = status.equals("00");
        switch (command) {
            case "1A":
            case "1C":
            case "22":
                if (ok) super.onCommand(command, length, payload); else answer(command, "01" + status);
                break;
            case "01":
                super.onCommand(command, length, payload);
                answer(command, status);
                break;
            case "17":
                zeroed++;
                break;
            case "18":
                foodManaging = payload.equals("01");
                break;
            case "19":
                if (ok) transfer(command, String.join("", foods.values())); else answer(command, status);
                break;
            case "1D": {
                int number = Integer.parseInt(payload, 16);
                if (ok && number == 0) foods.clear();
                answer(command, ok && (number == 0 || foods.remove(number) != null) ? "00" : "01");
                break;
            }
            case "1E":
                if (nutrients != null) {
                    int number = foods.isEmpty() ? 1 : java.util.Collections.max(foods.keySet()) + 1;
                    foods.put(number, hex(number) + nutrients.substring(2));
                }
                break;
            case "20":
                if (ok) transfer(command, String.join("", foodUsers.values())); else answer(command, status);
                break;
            case "21": {
                boolean known = ok && foodUsers.containsKey(payload);
                if (known) currentFoodUser = payload;
                answer(command, known ? "00" : "01");
                break;
            }
            case "23": {
                String user = payload.substring(0, 128);
                boolean all = payload.substring(128).equals(repeat("FF", 64));
                boolean removed = false;
                for (Iterator<String> i = foodUsers.keySet().iterator(); ok && i.hasNext(); ) {
                    String key = i.next();
                    if (all ? key.startsWith(user) : key.equals(payload)) {
                        i.remove();
                        removed = true;
                    }
                }
                answer(command, removed ? "00" : "01");
                break;
            }
            case "24": {
                if (!ok) {
                    answer(command, status);
                    break;
                }
                String wholeUser = repeat("00", 64);
                StringBuilder records = new StringBuilder();
                for (FoodRecord r : foodHistory) {
                    String key = ids(r.userId, r.memberId);
                    if (key.startsWith(payload.substring(0, 128)) && (payload.substring(128).equals(wholeUser) || key.equals(payload))) {
                        records.append(r.hex);
                    }
                }
                transfer(command, records.toString());
                break;
            }
            default:
                super.onCommand(command, length, payload);
                break;
        }
    }

    @Override
    protected void onReceived(String command, String data, boolean refused) {
        switch (command) {
            case "1A":
                if (!refused) foods.put(Integer.parseInt(data.substring(0, 2), 16), data);
                answer(command, "02" + (refused ? "01" : "00"));
                break;
            case "1C":
                if (!refused) nutrients = data;
                answer(command, "02" + (refused ? "01" : "00"));
                break;
            case "22":
                if (!refused) foodUsers.put(data.substring(0, 256), data);
                answer(command, "02" + (refused ? "01" : "00"));
                break;
            default:
                super.onReceived(command, data, refused);
                break;
        }
    }
}
