/*
 * Forwards every CommonFatCaleSDK call to one backend chosen when the singleton is first created.
 * The ScaleDevice passed to the first getInstance call decides the backend, and later calls return
 * the same instance and ignore their argument, so a different scale does not change the backend.
 * The choice always yields LFFatScaleSDK. Apart from getScaleBodyFatModel, disconnect and
 * onStartConnect, the methods dereference sdk without a null check.
 */
package com.vallelia.fatscale.proxy;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleDeviceLogCallback;
import com.vallelia.fatscale.enums.IDODeviceName;
import com.vallelia.fatscale.enums.IDOUnitType;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;
import com.vallelia.fatscale.model.ScaleBodyFatModel;
import com.vallelia.fatscale.model.ScaleUserModel;

public class ScaleSdkProxy implements CommonFatCaleSDK {

    /**
     * volatile lets the unsynchronized first check in getInstance see the reference published by
     * another thread, instead of a stale value that would send it into the lock again.
     */
    private static volatile ScaleSdkProxy instance;

    /**
     * Set once by initializeSdk and never reassigned.
     */
    private CommonFatCaleSDK sdk;

    /**
     * The first call must pass a non-null scaleDevice, because initializeSdk reads its deviceName.
     * After that the argument is never read, so null is accepted.
     */
    public static ScaleSdkProxy getInstance(ScaleDevice scaleDevice) {
        if (instance == null) {
            synchronized (ScaleSdkProxy.class) {
                // The second check inside the lock makes sure two threads that both passed the
                // outer check still create only one instance.
                if (instance == null) {
                    ScaleSdkProxy proxy = new ScaleSdkProxy();
                    proxy.initializeSdk(scaleDevice);
                    instance = proxy;
                }
            }
        }
        return instance;
    }

    private ScaleSdkProxy() {
    }

    /**
     * Converts the device name to an IDODeviceName, but the switch has only a default branch, so
     * every value it returns gets a new LFFatScaleSDK.
     */
    private void initializeSdk(ScaleDevice scaleDevice) {
        IDODeviceName iDODeviceName = IDODeviceName.fromDeviceName(scaleDevice.deviceName);
        // Every device name currently uses the LF SDK
        switch (iDODeviceName) {
            default:
                this.sdk = new LFFatScaleSDK();
                break;
        }
    }

    /**
     * Like the other command methods below, this passes its arguments through unchanged and adds
     * no checks or state of its own.
     */
    @Override
    public void syncUserInfo(ScaleUserModel scaleUserModel) {
        this.sdk.syncUserInfo(scaleUserModel);
    }

    @Override
    public void syncTime() {
        this.sdk.syncTime();
    }

    @Override
    public void getUserList() {
        this.sdk.getUserList();
    }

    @Override
    public void confirmCurrentUser(ScaleUserModel scaleUserModel) {
        this.sdk.confirmCurrentUser(scaleUserModel);
    }

    @Override
    public void deleteUserInfo(ScaleUserModel scaleUserModel) {
        this.sdk.deleteUserInfo(scaleUserModel);
    }

    @Override
    public void deleteAllUserInfo(ScaleUserModel scaleUserModel) {
        this.sdk.deleteAllUserInfo(scaleUserModel);
    }

    @Override
    public void startMeasure() {
        this.sdk.startMeasure();
    }

    @Override
    public void stopMeasure() {
        this.sdk.stopMeasure();
    }

    @Override
    public void getHistory() {
        this.sdk.getHistory();
    }

    @Override
    public void deleteHistoryData() {
        this.sdk.deleteHistoryData();
    }

    @Override
    public void syncUnit(IDOUnitType unitType) {
        this.sdk.syncUnit(unitType);
    }

    @Override
    public void readDeviceInfo() {
        this.sdk.readDeviceInfo();
    }

    @Override
    public void readDeviceBattery() {
        this.sdk.readDeviceBattery();
    }

    @Override
    public void syncLog(String logName, ScaleDeviceLogCallback logCallback) {
        this.sdk.syncLog(logName, logCallback);
    }

    @Override
    public void resetDevice() {
        this.sdk.resetDevice();
    }

    @Override
    public void controlImpendance(int status) {
        this.sdk.controlImpendance(status);
    }

    @Override
    public void controlHeartRate(int status) {
        this.sdk.controlHeartRate(status);
    }

    @Override
    public void getWifiList() {
        this.sdk.getWifiList();
    }

    @Override
    public void getWifiInfo() {
        this.sdk.getWifiInfo();
    }

    @Override
    public void configWifiData(String wifiName, String wifiPwd) {
        this.sdk.configWifiData(wifiName, wifiPwd);
    }

    @Override
    public void exitConfigWifi() {
        this.sdk.exitConfigWifi();
    }

    @Override
    public void exitWifiList() {
        this.sdk.exitWifiList();
    }

    @Override
    public void disWifi() {
        this.sdk.disWifi();
    }

    @Override
    public void sendModifyServerDomain(String serverDomain) {
        this.sdk.sendModifyServerDomain(serverDomain);

    }

    @Override
    public void getImpendanceState() {
        this.sdk.getImpendanceState();
    }

    @Override
    public void getHeartRateState() {
        this.sdk.getHeartRateState();
    }

    /**
     * Returns null rather than throwing when no backend is set, so callers must handle a null
     * model.
     */
    @Override
    public ScaleBodyFatModel getScaleBodyFatModel(ScaleBodyBaseModel scaleBodyBaseModel) {
        if (this.sdk != null) {
            return this.sdk.getScaleBodyFatModel(scaleBodyBaseModel);
        }
        return null;
    }

    @Override
    public void startKeepAlive() {
        this.sdk.startKeepAlive();
    }

    @Override
    public void stopKeepAlive() {
        this.sdk.stopKeepAlive();
    }

    /**
     * Capability answers come entirely from the backend, and the proxy keeps no table of its own.
     */
    @Override
    public boolean isSupportHistoryData(int scaleType) {
        return this.sdk.isSupportHistoryData(scaleType);
    }

    @Override
    public boolean isFuncTypeWifi(int scaleType) {
        return this.sdk.isFuncTypeWifi(scaleType);
    }

    @Override
    public boolean isCalcute8(int deviceName) {
        return this.sdk.isCalcute8(deviceName);
    }

    @Override
    public boolean isFat(int deviceName) {
        return this.sdk.isFat(deviceName);
    }

    @Override
    public boolean isFuncTypeTwoBrocast(int deviceName) {
        return this.sdk.isFuncTypeTwoBrocast(deviceName);
    }


    /**
     * disconnect and onStartConnect do nothing, without any message, when no backend is set.
     */
    @Override
    public void disconnect(ScaleDevice scaleDevice) {
        if (this.sdk != null) {
            sdk.disconnect(scaleDevice);
        }
    }

    @Override
    public void onStartConnect(ScaleDevice scaleDevice) {
        if (this.sdk != null) {
            sdk.onStartConnect(scaleDevice);
        }
    }
}
