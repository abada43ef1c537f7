/*
 * Stand-in for a kitchen scale (the SDK's Egg and Fish controllers connect to it; Grapes and
 * Hamburger only hear its advertising): a CfScale (its profile, notifications and advertising) with
 * the frames foodscale.FoodScaleDataDispatcher reads. It keeps its unit code, the load it was zeroed
 * at and its buzzer, and takes the SDK's 11-byte commands (with their XOR): FD00 unit, FD32 zero,
 * FD41 buzzer (01 on). put weighs what lies on it: a reading on the way, then the stable one.
 */
package standin.ble;

import java.util.Arrays;
import java.util.UUID;

public class KitchenScale extends CfScale {
    public double tare;
    public boolean buzzer = true;
    private double load;

    public KitchenScale(String name, String mac) {
        super(name, mac);
        unit = 4;
    }

    /** grams now lie on the scale. */
    public void put(double grams) {
        send(frame((load + grams) / 2 - tare, "01"));
        load = grams;
        send(frame(load - tare, "00"));
    }

    /** head, weight (0.1 g), sign, unit, state (00 stable, 01 settling), four spare bytes, XOR. */
    public String frame(double grams, String state) {
        String frame = "CA" + String.format("%04X", Math.round(Math.abs(grams) * 10)) + (grams < 0 ? "00" : "01") + hex(unit) + state + "00000000";
        return frame + hex(xor(bytes(frame)));
    }

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        if (!WRITE.equals(character) || value.length != 11 || value[0] != (byte) 0xFD || xor(Arrays.copyOf(value, 10)) != value[10]) {
            return;
        }
        if (value[1] == 0x00) {
            unit = value[2];
        } else if (value[1] == 0x32) {
            tare = load;
        } else if (value[1] == 0x41) {
            buzzer = value[2] == 1;
        }
    }
}
