/*
 * Holds what the SDK knows about one scale: its advertising and identity data, weight unit,
 * version strings, several enum classifiers, and two private sets of per-position impedance values
 * for 100 kHz and 20 kHz. Other code reads and writes the public fields directly. The class is
 * Serializable, so a whole instance can be handed between components in one piece. The callback
 * classes pass the same instance to every listener, so a listener that writes a field changes it
 * for every listener after it.
 */
package com.vallelia.fatscale.bluetooth.device;

import com.vallelia.fatscale.enums.IDODeviceAccuracyType;
import com.vallelia.fatscale.enums.IDODeviceCalcuteType;
import com.vallelia.fatscale.enums.IDODevicePeripheralType;
import com.vallelia.fatscale.enums.IDODeviceProtocolType;
import com.vallelia.fatscale.enums.IDODeviceType;
import com.vallelia.fatscale.enums.IDOScaleDevicePlatForm;

import java.io.Serializable;

/**
 * Java's default serialization writes every non-static, non-transient field, private ones
 * included. No serialVersionUID is declared, so the runtime derives one from the class shape.
 * Adding or removing a field therefore changes it, and older serialized forms stop deserializing.
 */
public class ScaleDevice implements Serializable {

    public String deviceName; //设备广播的名字
    public String deviceMac;
    public int devicePower;
    public String deviceUnitType;//体重单位
    public String sign;
    public String serialNumber; //设备序列号
    public String modelNumber; //设备型号
    public IDODeviceType deviceType; //设备类型
    public int deviceFuncType; //设备功能类型
    public int rssi;
    /**
     * This is a classifier separate from deviceType. The two are set independently, and this class
     * does not derive either one from the other.
     */
    public IDODevicePeripheralType type;
    public IDODeviceCalcuteType deviceCalcuteType; //设备体脂算法计算类型
    public IDODeviceAccuracyType deviceAccuracyType; //设备精度类型
    public IDODeviceProtocolType deviceProtocolType; //设备协议类型
    public String imgUrl;
    public int advLength;
    public String firmwareVersion;
    public String hardwareVersion;
    public String softwareVersion;
    public IDOScaleDevicePlatForm idoScaleDevicePlatForm;//设备平台类型
    //100KHz 阻抗参数
    private float z100KhzLeftArmDeCode;
    /**
     * Each body position pairs a float DeCode value with a long EnCode value. The pairs are
     * private and have no accessor here, so toString is the only reader of them in this class.
     */
    private long z100KhzLeftArmEnCode;
    private float z100KhzLeftLegDeCode;
    private long z100KhzLeftLegEnCode;
    private float z100KhzRightArmDeCode;
    private long z100KhzRightArmEnCode;
    private float z100KhzRightLegDeCode;
    private long z100KhzRightLegEnCode;
    private float z100KhzTrunkDeCode;
    private long z100KhzTrunkEnCode;
    //20KHz 阻抗参数
    private float z20KhzLeftArmDeCode;
    private long z20KhzLeftArmEnCode;
    private float z20KhzLeftLegDeCode;
    private long z20KhzLeftLegEnCode;
    private float z20KhzRightArmDeCode;
    private long z20KhzRightArmEnCode;
    private float z20KhzRightLegDeCode;
    private long z20KhzRightLegEnCode;
    private float z20KhzTrunkDeCode;
    private long z20KhzTrunkEnCode;
    /**
     * zTwoLegsDeCode stands alone: it has no EnCode partner and sits outside both frequency
     * groups.
     */
    private float zTwoLegsDeCode;

    @Override
    public String toString() {
        // Builds a one-line dump of every field in declaration order. String fields are wrapped in
        // single quotes, a null reference prints as null, and enums print through their own
        // toString. Unset primitives show their defaults, for example 0 for ints and longs and 0.0
        // for floats.
        return "ScaleDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", devicePower=" + devicePower +
                ", deviceUnitType='" + deviceUnitType + '\'' +
                ", sign='" + sign + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", deviceType=" + deviceType +
                ", deviceFuncType=" + deviceFuncType +
                ", rssi=" + rssi +
                ", type=" + type +
                ", deviceCalcuteType=" + deviceCalcuteType +
                ", deviceAccuracyType=" + deviceAccuracyType +
                ", deviceProtocolType=" + deviceProtocolType +
                ", imgUrl='" + imgUrl + '\'' +
                ", advLength=" + advLength +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", idoScaleDevicePlatForm=" + idoScaleDevicePlatForm +
                ", z100KhzLeftArmDeCode=" + z100KhzLeftArmDeCode +
                ", z100KhzLeftArmEnCode=" + z100KhzLeftArmEnCode +
                ", z100KhzLeftLegDeCode=" + z100KhzLeftLegDeCode +
                ", z100KhzLeftLegEnCode=" + z100KhzLeftLegEnCode +
                ", z100KhzRightArmDeCode=" + z100KhzRightArmDeCode +
                ", z100KhzRightArmEnCode=" + z100KhzRightArmEnCode +
                ", z100KhzRightLegDeCode=" + z100KhzRightLegDeCode +
                ", z100KhzRightLegEnCode=" + z100KhzRightLegEnCode +
                ", z100KhzTrunkDeCode=" + z100KhzTrunkDeCode +
                ", z100KhzTrunkEnCode=" + z100KhzTrunkEnCode +
                ", z20KhzLeftArmDeCode=" + z20KhzLeftArmDeCode +
                ", z20KhzLeftArmEnCode=" + z20KhzLeftArmEnCode +
                ", z20KhzLeftLegDeCode=" + z20KhzLeftLegDeCode +
                ", z20KhzLeftLegEnCode=" + z20KhzLeftLegEnCode +
                ", z20KhzRightArmDeCode=" + z20KhzRightArmDeCode +
                ", z20KhzRightArmEnCode=" + z20KhzRightArmEnCode +
                ", z20KhzRightLegDeCode=" + z20KhzRightLegDeCode +
                ", z20KhzRightLegEnCode=" + z20KhzRightLegEnCode +
                ", z20KhzTrunkDeCode=" + z20KhzTrunkDeCode +
                ", z20KhzTrunkEnCode=" + z20KhzTrunkEnCode +
                ", zTwoLegsDeCode=" + zTwoLegsDeCode +
                '}';
    }
}
