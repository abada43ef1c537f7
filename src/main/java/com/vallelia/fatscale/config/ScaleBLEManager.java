/*
 * Static entry point for a Bluetooth body-fat scale SDK. Setup and logging calls go to Config,
 * scanning goes to DeviceManager, and listener registration goes to the CallBackManage singleton;
 * none of these need a device. Every device command instead goes through one shared ScaleSdkProxy,
 * which only connectDevice assigns. Until the first connect, commands return without doing
 * anything and the isXxx queries answer false. Body-fat calculation is the one exception: with no
 * proxy it computes the result locally.
 */
package com.vallelia.fatscale.config;

import android.app.Application;
import android.content.Context;

import com.vallelia.fatscale.bluetooth.DeviceManager;
import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.CallBackManage;
import com.vallelia.fatscale.callback.ScaleBleSendResultCallBack;
import com.vallelia.fatscale.callback.ScaleBleStateCallBack;
import com.vallelia.fatscale.callback.ScaleConfigWifiInfoCallBack;
import com.vallelia.fatscale.callback.ScaleDataChangeCallBack;
import com.vallelia.fatscale.callback.ScaleDeviceInfoCallBack;
import com.vallelia.fatscale.callback.ScaleDeviceLogCallback;
import com.vallelia.fatscale.callback.ScaleDeviceSetInfoCallback;
import com.vallelia.fatscale.callback.ScaleHistoryDataCallback;
import com.vallelia.fatscale.callback.ScaleTorreDeviceModeChangeCallBack;
import com.vallelia.fatscale.callback.ScaleUserInfoCallback;
import com.vallelia.fatscale.callback.ScanCallBack;
import com.vallelia.fatscale.enums.IDOUnitType;
import com.vallelia.fatscale.log.LogTool;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;
import com.vallelia.fatscale.model.ScaleBodyFatModel;
import com.vallelia.fatscale.model.ScaleUserModel;
import com.vallelia.fatscale.proxy.ScaleSdkProxy;
import com.vallelia.fatscale.proxy.SecretManager;
import com.vallelia.fatscale.utils.ConnectConstants;
import com.vallelia.fatscale.utils.ModelExchangeUtils;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppcalculate.PPBodyFatModel;
import com.dornenex.ppcalculate.vo.PPBodyDetailModel;

/**
 * 称：配置信息管理类
 * 功能：
 * <p>包括配置SDK信息,APP信息等</p>
 *
 * <p>具体功能参见方法</p>
 */
public final class ScaleBLEManager {
    /**
     * Proxy for the device most recently passed to connectDevice, shared by every command method
     * below. It is null until the first connectDevice call, and no shown method sets it back to
     * null, including disconnect.
     */
    private static ScaleSdkProxy scaleSdkProxy;

    /**
     * 主动调用下，测心率
     * @param appDataType 测量控制类型
     */
    public static void controlHeartRate(int appDataType) {
        // Without a connected device the request is dropped silently: no exception and nothing is
        // forwarded.
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.controlHeartRate(appDataType);
    }

    /**
     * 主动调用下，测阻抗
     * @param appDataType 测量控制类型
     */
    public static void controlImpendance(int appDataType) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.controlImpendance(appDataType);
    }

    /**
     *断开和蓝牙设备的链接
     * @param scaleDevice
     */
    public static void disconnect(ScaleDevice scaleDevice) {
        // The proxy reference is kept after disconnecting, so later commands still reach the same
        // proxy object rather than hitting the null guard.
        if (scaleSdkProxy != null) {
            scaleSdkProxy.disconnect(scaleDevice);
        }
    }

    /**
     *初始化log文件
     * @param initParam
     */
    public static void initLog(InitParam initParam) {
        // Forwards straight to Config and does not touch scaleSdkProxy, so it does not depend on
        // connection state.
        Config.initLog(initParam);
    }

    /**
     * 根据appid initSDK
     * @param context
     * @param appKey
     * @param appSecret
     * @param filePath the SDK's device configuration
     * @param secrectDelegate
     */
    public static void initSDK(Context context, String appKey, String appSecret, String filePath, SecretDelegate secrectDelegate) {
        // Credentials and the delegate go to Config unchanged; this class keeps no copy of them.
        Config.initSDK(context, appKey, appSecret, filePath, secrectDelegate);
    }

    /**
     * 是否允许在logcat中打印log
     * @param isDebug true:打印，false:不打印
     */
    public static void isDebugLog(boolean isDebug) {
        // Only passes the flag on to Config; this class holds no logging state of its own.
        Config.isDebugLog(isDebug);
    }

    /**
     * False has two meanings here: the subtype does not support history data, or no device has
     * been connected yet, because the null guard answers before the subtype is looked at.
     */
    public static boolean isSupportHistoryData(int deviceSubtype){
        if (scaleSdkProxy == null) {
            return false;
        }
        return scaleSdkProxy.isSupportHistoryData(deviceSubtype);
    }
    /**
     * Same rule as the other capability checks: before connectDevice it returns false for every
     * subtype, so callers cannot rely on it until a proxy exists.
     */
    public static boolean isCalcute8(int subDeviceType){
        if (scaleSdkProxy == null) {
            return false;
        }

        return scaleSdkProxy.isCalcute8(subDeviceType);
    }

    public static boolean isFat(int subDeviceType){
        if (scaleSdkProxy == null) {
            return false;
        }

        return scaleSdkProxy.isFat(subDeviceType);
    }
    public static boolean isFuncTypeTwoBrocast(int subDeviceType){
        if (scaleSdkProxy == null) {
            return false;
        }

        return scaleSdkProxy.isFuncTypeTwoBrocast(subDeviceType);
    }

    public static boolean isFuncTypeWifi(int subDeviceType){
        if (scaleSdkProxy == null) {
            return false;
        }

        return scaleSdkProxy.isFuncTypeWifi(subDeviceType);
    }

    /**
     * Forwards to Config and needs no connected device.
     */
    public static void onApplicationCreate(Application context) {
        Config.onApplicationCreate(context);
    }

    /**
     * Produces no return value; with no proxy the request is simply ignored.
     */
    public static void readDeviceBattery() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.readDeviceBattery();
    }

    public static void readDeviceInfo() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.readDeviceInfo();
    }

    /**
     * Registration never reads scaleSdkProxy, so listeners can be added before scanning or
     * connecting and are kept by CallBackManage across device changes.
     */
    public static void registerScaleBleSendResultCallBack(ScaleBleSendResultCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleBleSendResultCallBack(callBack);
    }

    public static void registerScaleBleStateCallBack(ScaleBleStateCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleBleStateCallBack(callBack);
    }

    public static void registerScaleConfigWifiInfoCallBack(ScaleConfigWifiInfoCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleConfigWifiInfoCallBack(callBack);
    }

    public static void registerScaleDataChangeCallBack(ScaleDataChangeCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleDataChangeCallBack(callBack);
    }

    public static void registerScaleDeviceInfoCallBack(ScaleDeviceInfoCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleDeviceInfoCallBack(callBack);
    }

    public static void registerScaleDeviceSetInfoCallback(ScaleDeviceSetInfoCallback.ICallBack callBack) {
        CallBackManage.getManager().registerScaleDeviceSetInfoCallback(callBack);
    }

    public static void registerScaleHistoryDataCallback(ScaleHistoryDataCallback.ICallBack callBack) {
        CallBackManage.getManager().registerScaleHistoryDataCallback(callBack);
    }

    public static void registerScaleTorreDeviceModeChangeCallBack(ScaleTorreDeviceModeChangeCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScaleTorreDeviceModeChangeCallBack(callBack);
    }

    public static void registerScaleUserInfoCallback(ScaleUserInfoCallback.ICallBack callBack) {
        CallBackManage.getManager().registerScaleUserInfoCallback(callBack);
    }

    public static void registerScanCallBack(ScanCallBack.ICallBack callBack) {
        CallBackManage.getManager().registerScanCallBack(callBack);
    }

    /**
     * The URL reaches the proxy unchanged; with no connected device it is discarded.
     */
    public static void sendModifyServerDomain(String url) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.sendModifyServerDomain(url);
    }

    /**
     * startKeepAlive and stopKeepAlive act on whichever device is currently held in scaleSdkProxy.
     */
    public static void startKeepAlive() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.startKeepAlive();
    }

    public static void startMeasure() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.startMeasure();
    }

    /**
     * 开始扫描蓝牙设备
     */
    public static void startScanDevices() {
        // Scanning works without a proxy, so it can run before any connect.
        LogTool.p(ConnectConstants.LOG_TGA, "BLEManager->startScanDevices.");
        DeviceManager.startScanDevices();
    }

    public static void stopKeepAlive() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.stopKeepAlive();
    }

    /**
     * 停止测量
     */
    public static void stopMeasure() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.stopMeasure();
    }

    /**
     * 停止扫描蓝牙设备
     */
    public static void stopScanDevices() {
        LogTool.p(ConnectConstants.LOG_TGA, "BLEManager->stopScanDevices.");
        DeviceManager.stopScanDevices();
    }

    /**
     * The unregister methods match the register methods one to one and likewise ignore connection
     * state.
     */
    public static void unregisterScaleBleSendResultCallBack(ScaleBleSendResultCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleBleSendResultCallBack(callBack);
    }

    public static void unregisterScaleBleStateCallBack(ScaleBleStateCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleBleStateCallBack(callBack);
    }

    public static void unregisterScaleConfigWifiInfoCallBack(ScaleConfigWifiInfoCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleConfigWifiInfoCallBack(callBack);
    }

    public static void unregisterScaleDataChangeCallBack(ScaleDataChangeCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleDataChangeCallBack(callBack);
    }

    public static void unregisterScaleDeviceInfoCallBack(ScaleDeviceInfoCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleDeviceInfoCallBack(callBack);
    }

    public static void unregisterScaleDeviceSetInfoCallback(ScaleDeviceSetInfoCallback.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleDeviceSetInfoCallback(callBack);
    }

    public static void unregisterScaleHistoryDataCallback(ScaleHistoryDataCallback.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleHistoryDataCallback(callBack);
    }

    public static void unregisterScaleTorreDeviceModeChangeCallBack(ScaleTorreDeviceModeChangeCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleTorreDeviceModeChangeCallBack(callBack);
    }

    public static void unregisterScaleUserInfoCallback(ScaleUserInfoCallback.ICallBack callBack) {
        CallBackManage.getManager().unregisterScaleUserInfoCallback(callBack);
    }

    public static void unregisterScanCallBack(ScanCallBack.ICallBack callBack) {
        CallBackManage.getManager().unregisterScanCallBack(callBack);
    }

    /**
     * 连接蓝牙设备
     * @param scaleDevice
     */
    public static void connectDevice(ScaleDevice scaleDevice) {
        // The static proxy is replaced first, so from here on every command targets this device.
        // The connection is then started, and scanning is stopped only after that, which means a
        // scan still running when this is called ends here.
        scaleSdkProxy = ScaleSdkProxy.getInstance(scaleDevice);
        scaleSdkProxy.onStartConnect(scaleDevice);
        DeviceManager.stopScanDevices();
        LogTool.p(ConnectConstants.LOG_TGA, "BLEManager->connectDevice. scaleDevice:" + scaleDevice);
    }

    //配置wifi
    public static void configWifiData(String wifiName, String wifiPassword) {
        // The Wi-Fi calls below follow the same pattern: they only reach the device once
        // connectDevice has assigned the proxy.
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.configWifiData(wifiName, wifiPassword);
    }

    /**
     * The user model is passed to the proxy unchanged; nothing is sent when no device is
     * connected.
     */
    public static void confirmCurrentUser(ScaleUserModel scaleUserModel) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.confirmCurrentUser(scaleUserModel);
    }

    //解除wifi绑定
    public static void disWifi(String wifiName, String wifiPassword) {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.disWifi();
    }

    public static void deleteAllUserInfo(ScaleUserModel scaleUserModel) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.deleteAllUserInfo(scaleUserModel);
    }

    /**
     * Deleting history needs a connected device; without one the call is a no-op.
     */
    public static void deleteHistoryData() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.deleteHistoryData();
    }

    public static void deleteUserInfo(ScaleUserModel scaleUserModel) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.deleteUserInfo(scaleUserModel);
    }

    //退出wifi配网
    public static void exitConfigWifi() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.exitConfigWifi();
    }

    public static void exitWifiList() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.exitWifiList();
    }

    /**
     * This method returns nothing. Calling it before connectDevice does nothing and reports
     * nothing.
     */
    public static void getHeartRateState() {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.getHeartRateState();
    }

    public static void getHistory() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.getHistory();
    }

    public static void getImpendanceState() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.getImpendanceState();
    }

    public static ScaleBodyFatModel getScaleBodyFatModel(ScaleBodyBaseModel scaleBodyBaseModel) {
        if (scaleSdkProxy == null) {
            // Unlike the other device methods, this never gives up when no device is connected. It
            // falls back to the local calculation, so a model is always returned either way.
            return getScaleBodyFatModelLocal(scaleBodyBaseModel);
        }

        return scaleSdkProxy.getScaleBodyFatModel(scaleBodyBaseModel);
    }

    /**
     * Computes the result in three steps. It converts the SDK base model to PPBodyBaseModel,
     * attaches a secret from SecretManager, and builds a PPBodyFatModel from it with a null second
     * argument. The result is then converted back to ScaleBodyFatModel.
     */
    public static ScaleBodyFatModel getScaleBodyFatModelLocal(ScaleBodyBaseModel scaleBodyBaseModel) {
        PPBodyBaseModel ppBodyBaseModel = ModelExchangeUtils.exChangePPBodyBaseModel(scaleBodyBaseModel);
        String secoret = SecretManager.getSecret(ppBodyBaseModel);
        // The secret is set on the base model before that model is handed to the PPBodyFatModel
        // constructor on the next line.
        ppBodyBaseModel.setSecret(secoret);
        PPBodyFatModel ppBodyFatModel = new PPBodyFatModel(ppBodyBaseModel, null);
        ScaleBodyFatModel scaleBodyFatModel = ModelExchangeUtils.exChangePPBodyFatModelToScaleBodyFatModel(ppBodyFatModel);
        scaleBodyFatModel.scaleErrorType = ppBodyFatModel.getErrorType();
        //内部封装了体脂体检用的model
        scaleBodyFatModel.scaleBodyDetailModel = ModelExchangeUtils.exChangeScaleBodyDetailModel(new PPBodyDetailModel(ppBodyFatModel));
        return scaleBodyFatModel;
    }

    /**
     * The user list is only requested from the device; this method returns nothing. Without a
     * proxy the request is dropped.
     */
    public static void getUserList() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.getUserList();
    }

    //获取wifi开环状态
    public static void getWifiInfo() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.getWifiInfo();
    }

    //获取周边wifi列表
    public static void getWifiList() {
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.getWifiList();
    }

    /**
     * 体脂秤恢复打包时状态
     */
    public static void resetDevice() {
        // Returns silently when nothing is connected, so the device is left unchanged.
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.resetDevice();
    }

    /**
     * 体脂秤日志同步
     */
    public static void syncLog(String log,ScaleDeviceLogCallback scaleDeviceLogCallback) {
        // When no proxy exists, scaleDeviceLogCallback is never invoked, so a caller waiting on it
        // gets no reply at all.
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.syncLog(log,scaleDeviceLogCallback);
    }

    /**
     * 同步时间
     */
    public static void syncTime() {
        // Time sync, like unit and user sync below, reaches only the currently held device.
        if (scaleSdkProxy == null) {
            return;
        }
        scaleSdkProxy.syncTime();
    }

    /**
     * The unit enum goes to the proxy as-is; nothing is converted here.
     */
    public static void syncUnit(IDOUnitType idoUnitType) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.syncUnit(idoUnitType);
    }

    /**
     * The user model is forwarded unchanged; before connectDevice it is silently ignored.
     */
    public static void syncUserInfo(ScaleUserModel scaleUserModel) {
        if (scaleSdkProxy == null) {
            return;
        }

        scaleSdkProxy.syncUserInfo(scaleUserModel);
    }

}
