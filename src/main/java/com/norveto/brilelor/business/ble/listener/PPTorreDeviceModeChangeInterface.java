/*
 * Told of the answers to the mode requests of the Torre scale family. The heart-rate and impedance
 * answers carry (kind, value): kind 1 answers a switch request with its status (0 done), kind 2
 * answers a state query with the switch state (0 open, 1 closed).
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.PPUnitType;

public interface PPTorreDeviceModeChangeInterface {
    void controlImpendanceCallBack(int kind, int value);

    void readHeartRateStateCallBack(int kind, int value);

    void readDevicePower(int battery);

    void onReadDeviceInfo(PPDeviceModel deviceModel);

    void setRGBCallBack(int isSeted);

    void getRGBModeCallBack(int rgbMode, int rgbBrightness, String leftColor, String middleColor, String rightColor);

    void demoModeSwitchCallBack(int mode, int state);

    void switchBabyModeCallBack(int isSeted);

    void startMeasureCallBack(int isSeted);

    void readDeviceUnitCallBack(int isSeted, int unitCode, PPUnitType unitType);

    void userInfoEditStateCallBack(int isSeted, int deviceId);

    void bindStateCallBack(int isBind, int status);

    void bindStateCallBackFail();
}
