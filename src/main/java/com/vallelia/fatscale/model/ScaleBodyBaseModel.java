/*
 * One weighing as the SDK proxy hands it to the app: weight (0.01 kg) and kilograms, impedances,
 * heart rate, unit, flags, the user and the scale.
 */
package com.vallelia.fatscale.model;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.enums.IDOUnitType;

import java.io.Serializable;

public class ScaleBodyBaseModel implements Serializable {
    /**
     * ModelExchangeUtils copies this both ways with the SDK model's weight, but fills weightKg
     * only from the SDK's getPpWeightKg and never writes it back when converting to the SDK.
     */
    public int weight;
    public float weightKg;
    public long impedance;
    public long impedance100EnCode;
    /**
     * This is also the fallback when the SDK's unit is null or has no same-named constant here.
     */
    public IDOUnitType unit = IDOUnitType.Unit_KG;
    public int heartRate;
    public boolean isHeartRating;
    public boolean isOverload;
    public boolean isPlus = true;
    public String dateStr;
    /**
     * This is read from the SDK user model's memberID when converting from the SDK, and is null
     * when that model has no user. It is not carried back, because the SDK gets the member through
     * scaleUserModel instead.
     */
    public String memberId;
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
    public ScaleUserModel scaleUserModel;
    public ScaleDevice deviceModel;

    @Override
    public String toString() {
        return "ScaleBodyBaseModel{weight=" + weight + ", weightKg=" + weightKg + ", impedance=" + impedance
                + ", unit=" + unit + ", heartRate=" + heartRate + ", isHeartRating=" + isHeartRating
                + ", dateStr=" + dateStr + ", memberId=" + memberId + "}";
    }
}
