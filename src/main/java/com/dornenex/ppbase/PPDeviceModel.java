/*
 * One scale as the SDK knows it: what the search heard (name, MAC, signal), what the device
 * configuration says about its kind (protocol, calculation, accuracy, power, functions, whether it
 * needs authorisation) and what was read from it once connected (versions, battery, MTU). Two
 * models are the same scale when their MAC is the same.
 */
package com.dornenex.ppbase;

import java.util.Objects;

public class PPDeviceModel {
    public String deviceName;
    public String deviceMac;
    public int rssi;
    public String sign;
    /**
     * The five kind fields start at their Unknow constants, so they are not null unless something
     * sets them to null.
     */
    public BrileLorDefine.PPDeviceType deviceType = BrileLorDefine.PPDeviceType.PPDeviceTypeUnknow;
    public BrileLorDefine.PPDeviceCalcuteType deviceCalcuteType = BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeUnknow;
    public BrileLorDefine.PPDeviceAccuracyType deviceAccuracyType = BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypeUnknow;
    public BrileLorDefine.PPDevicePowerType devicePowerType = BrileLorDefine.PPDevicePowerType.PPDevicePowerTypeUnknow;
    public BrileLorDefine.PPDeviceProtocolType deviceProtocolType = BrileLorDefine.PPDeviceProtocolType.PPDeviceProtocolTypeUnknow;
    /**
     * An OR of PPDeviceFuncType bits; test one with deviceFuncType & bit, not with equality.
     */
    public int deviceFuncType;
    public boolean needAuth;
    /**
     * Starts at 20 before any other value is set.
     */
    public int mtu = 20;
    public int advLength;
    public int macAddressStart;
    /**
     * Stays -1 until a power level is set through setDevicePower or the field.
     */
    public int devicePower = -1;
    public String calculateVersion;
    public String modelNumber;
    public String serialNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public String softwareVersion;

    public PPDeviceModel() {
    }

    /**
     * Sets only the name and the MAC; every other field keeps its default.
     */
    public PPDeviceModel(String deviceName, String deviceMac) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public BrileLorDefine.PPDeviceType getDeviceType() { return deviceType; }
    public BrileLorDefine.PPDeviceCalcuteType getDeviceCalcuteType() { return deviceCalcuteType; }
    public BrileLorDefine.PPDeviceAccuracyType getDeviceAccuracyType() { return deviceAccuracyType; }
    public BrileLorDefine.PPDevicePowerType getDevicePowerType() { return devicePowerType; }
    public BrileLorDefine.PPDeviceProtocolType getDeviceProtocolType() { return deviceProtocolType; }
    public int getDeviceFuncType() { return deviceFuncType; }
    public boolean getNeedAuth() { return needAuth; }
    public int getMtu() { return mtu; }
    public int getDevicePower() { return devicePower; }
    public void setDevicePower(int devicePower) { this.devicePower = devicePower; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public String getSoftwareVersion() { return softwareVersion; }
    public void setSoftwareVersion(String softwareVersion) { this.softwareVersion = softwareVersion; }

    @Override
    public boolean equals(Object o) {
        // Equality rests on deviceMac alone. Two models of one scale with different names or
        // versions are equal, and two models with null MACs are equal too. The comparison is
        // case-sensitive, so "AA:BB" and "aa:bb" differ.
        return o instanceof PPDeviceModel && Objects.equals(deviceMac, ((PPDeviceModel) o).deviceMac);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the MAC, giving 0 for null. Changing deviceMac while the
        // model sits in a HashSet, or serves as a HashMap key, leaves it in the wrong bucket.
        return Objects.hashCode(deviceMac);
    }

    @Override
    public String toString() {
        // Prints name, MAC, protocol, calculation type, power and MTU; the versions and the signal
        // are left out.
        return "PPDeviceModel{" + deviceName + ", " + deviceMac + ", protocol=" + deviceProtocolType
                + ", calcute=" + deviceCalcuteType + ", power=" + devicePower + ", mtu=" + mtu + "}";
    }
}
