/*
 * Defines every operation the app can ask of a body-fat scale backend: user records, clock and
 * unit sync, starting and stopping a measurement, history, device info and battery, log transfer,
 * reset, impedance and heart-rate switches, Wi-Fi setup, keep-alive and connection hooks. Every
 * command returns void, so nothing comes back to the caller directly, and only
 * getScaleBodyFatModel and the is* checks return a value.
 */
package com.vallelia.fatscale.proxy;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleDeviceLogCallback;
import com.vallelia.fatscale.enums.IDOUnitType;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;
import com.vallelia.fatscale.model.ScaleBodyFatModel;
import com.vallelia.fatscale.model.ScaleUserModel;

public interface CommonFatCaleSDK {
    void syncUserInfo(ScaleUserModel scaleUserModel);

    void syncTime();

    void getUserList();

    void confirmCurrentUser(ScaleUserModel scaleUserModel);

    void deleteUserInfo(ScaleUserModel scaleUserModel);

    void deleteAllUserInfo(ScaleUserModel scaleUserModel);

    void startMeasure();

    void stopMeasure();

    void getHistory();

    void deleteHistoryData();

    void syncUnit(IDOUnitType unitType);

    void readDeviceInfo();

    void readDeviceBattery();

    void syncLog(String logName, ScaleDeviceLogCallback logCallback);

    void resetDevice();


    void controlImpendance(int status);

    void controlHeartRate(int status);

    void getWifiList();

    void getWifiInfo();

    void configWifiData(String wifiName, String wifiPwd);

    void exitConfigWifi();

    void exitWifiList();

    void disWifi();

    /**
     * Dynamic Server Address
     */
    void sendModifyServerDomain(String serverDomain);


    void getImpendanceState();


    void getHeartRateState();


    /**
     * Unlike the commands, this takes a base measurement and returns a body-fat model.
     */
    ScaleBodyFatModel getScaleBodyFatModel(ScaleBodyBaseModel scaleBodyBaseModel);

    void startKeepAlive();

    void stopKeepAlive();


    /**
     * The capability checks below take plain int codes and answer true or false.
     */
    boolean isSupportHistoryData(int scaleType);

    boolean isFuncTypeWifi(int scaleType);

    boolean isCalcute8(int deviceName);

    boolean isFat(int deviceName);

    boolean isFuncTypeTwoBrocast(int deviceName);


    void disconnect(ScaleDevice scaleDevice);

    void onStartConnect(ScaleDevice scaleDevice);
}
