/*
 * One weighing as the scale reports it: weight (in 0.01 kg), impedances, heart rate, unit, the
 * device and the user it belongs to, plus the calculation secret set before a body-fat calculation.
 */
package com.dornenex.ppbase;

import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;

public class PPBodyBaseModel {
    /**
     * May be null; toString then prints null for the device.
     */
    public PPDeviceModel deviceModel;
    /**
     * PPBodyFatModel reads height, age and sex from this only when it is non-null. Otherwise those
     * figures stay 0, 0 and null.
     */
    public PPUserModel userModel;
    /** weight in 0.01 kg */
    public int weight;
    public long impedance;
    public long ppImpedance100EnCode;
    /**
     * Starts as Unit_KG until set.
     */
    public PPUnitType unit = PPUnitType.Unit_KG;
    public int heartRate;
    public boolean isHeartRating;
    public int footLen;
    public boolean isOverload;
    /**
     * Starts as true, unlike the other booleans here, which start as false.
     */
    public boolean isPlus = true;
    public String secret;
    /**
     * These are per-segment impedance codes at 100 kHz, followed by the same segments at 20 kHz.
     * Only the right-arm codes have getters; the others are read as fields.
     */
    public long z100KhzLeftArmEnCode;
    public long z100KhzLeftLegEnCode;
    public long z100KhzRightArmEnCode;
    public long z100KhzRightLegEnCode;
    public long z100KhzTrunkEnCode;
    public long z20KhzLeftArmEnCode;
    public long z20KhzLeftLegEnCode;
    public long z20KhzRightArmEnCode;
    public long z20KhzRightLegEnCode;
    public long z20KhzTrunkEnCode;

    public PPDeviceModel getDeviceModel() { return deviceModel; }
    public void setDeviceModel(PPDeviceModel deviceModel) { this.deviceModel = deviceModel; }
    public PPUserModel getUserModel() { return userModel; }
    public void setUserModel(PPUserModel userModel) { this.userModel = userModel; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public long getImpedance() { return impedance; }
    public void setImpedance(long impedance) { this.impedance = impedance; }
    public long getPpImpedance100EnCode() { return ppImpedance100EnCode; }
    public void setPpImpedance100EnCode(long code) { this.ppImpedance100EnCode = code; }
    public PPUnitType getUnit() { return unit; }
    public void setUnit(PPUnitType unit) { this.unit = unit; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public boolean isHeartRating() { return isHeartRating; }
    public void setHeartRating(boolean heartRating) { this.isHeartRating = heartRating; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
    public long getZ20KhzRightArmEnCode() { return z20KhzRightArmEnCode; }
    public long getZ100KhzRightArmEnCode() { return z100KhzRightArmEnCode; }

    /** The weight in kilograms. */
    public float getPpWeightKg() {
        // Float division by 100 turns the stored count of 0.01 kg into kilograms, so 6543 gives
        // 65.43.
        return weight / 100f;
    }

    @Override
    public String toString() {
        // Of the device, only its MAC is printed, or null when there is no device.
        return "PPBodyBaseModel{weight=" + weight + ", impedance=" + impedance + ", heartRate=" + heartRate
                + ", unit=" + unit + ", device=" + (deviceModel == null ? null : deviceModel.deviceMac) + "}";
    }
}
