/*
 * Adapts a vendor Bluetooth scale library to the app's own models and callbacks. Public methods
 * convert app models such as ScaleDevice and ScaleUserModel into library models and forward each
 * request to either the shared static controller or the TorreDeviceManager singleton, passing one
 * of several long-lived listener objects held in fields. When the library answers, those listeners
 * (and this object itself, as state and data-change listener) convert library models and enums
 * back and relay them to static methods on the Scale*CallBack classes. Apart from
 * getScaleBodyFatModel and the device-model queries, every result arrives asynchronously through
 * those static callbacks, never as a return value.
 */
package com.vallelia.fatscale.proxy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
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
import com.vallelia.fatscale.enums.IDOBleSwitchState;
import com.vallelia.fatscale.enums.IDOBleWorkState;
import com.vallelia.fatscale.enums.IDOConfigWifiAppleStateMenu;
import com.vallelia.fatscale.enums.IDOSendStateTypeEnum;
import com.vallelia.fatscale.enums.IDOUnitType;
import com.vallelia.fatscale.log.LogTool;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;
import com.vallelia.fatscale.model.ScaleBodyFatModel;
import com.vallelia.fatscale.model.ScaleUserModel;
import com.vallelia.fatscale.model.ScaleWifiModel;
import com.vallelia.fatscale.utils.EntityCopyUtils;
import com.vallelia.fatscale.utils.ModelExchangeUtils;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo;
import com.dornenex.ppbase.vo.BrileLorFootState;
import com.dornenex.ppbase.vo.BrileLorState;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.PPBodyFatModel;
import com.dornenex.ppcalculate.vo.PPBodyDetailModel;
import com.norveto.brilelor.business.ble.BrileLorHelper;
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiAppleStateMenu;
import com.norveto.brilelor.business.ble.configWifi.PPConfigWifiInfoInterface;
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface;
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener;
import com.norveto.brilelor.business.ble.listener.PPDeviceInfoInterface;
import com.norveto.brilelor.business.ble.listener.PPDeviceLogInterface;
import com.norveto.brilelor.business.ble.listener.PPDeviceSetInfoInterface;
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface;
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface;
import com.norveto.brilelor.business.state.PPBleSwitchState;
import com.norveto.brilelor.business.state.PPBleWorkState;
import com.norveto.brilelor.business.torre.TorreDeviceManager;
import com.norveto.brilelor.device.PeripheralIce.PPBlutoothPeripheralIceController;
import com.norveto.brilelor.vo.BrileLorSendState;
import com.norveto.brilelor.vo.PPWifiModel;

import java.util.ArrayList;
import java.util.List;

public class LFFatScaleSDK extends PPBleStateInterface implements CommonFatCaleSDK , PPDataChangeListener {


    /**
     * Log tag shared by both the Log.i and LogTool.p calls in this class.
     */
    private String TAG ="LFFatScaleSDK";

    /**
     * Static, so all instances share one controller, taken from the
     * PPBlutoothPeripheralIceInstance singleton when the class is first loaded. Connection, Wi-Fi,
     * battery, history, unit, time and keep-alive requests all go through this one object.
     */
    private static PPBlutoothPeripheralIceController controller = PPBlutoothPeripheralIceInstance.getInstance().getController();

    /**
     * Listener passed to both controller.readDeviceInfo and controller.readDeviceBattery. Each
     * callback first runs the library's own handling through super, then relays the result to the
     * static ScaleDeviceInfoCallBack.
     */
    private PPDeviceInfoInterface ppDeviceInfoInterface = new PPDeviceInfoInterface() {

        @Override
        public void readDeviceInfoComplete(PPDeviceModel ppDeviceModel) {
            super.readDeviceInfoComplete(ppDeviceModel);
            // A fresh ModelExchangeUtils is created for each call, and the library's PPDeviceModel
            // is converted to the app's ScaleDevice before relaying.
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            ScaleDeviceInfoCallBack.readDeviceInfoComplete(modelExchangeUtils.exChangeScaleDevice(ppDeviceModel));
        }

        @Override
        public void readDevicePower(int battery, int batteryLevel) {
            super.readDevicePower(battery, batteryLevel);
            // Both ScaleDeviceInfoCallBack overloads are called in turn. Receivers of the
            // one-argument form get only the battery value, while receivers of the two-argument
            // form also get the level. Removing either call would silence one kind of receiver.
            ScaleDeviceInfoCallBack.readDevicePower(battery);
            ScaleDeviceInfoCallBack.readDevicePower(battery, batteryLevel);
        }


        @Override
        public void onLightIntensityChange(int intensity) {
            super.onLightIntensityChange(intensity);
            ScaleDeviceInfoCallBack.onLightIntensityChange(intensity);
        }
    };


    /**
     * One listener is shared by getWifiInfo, getWifiList, configWifiData and
     * sendModifyServerDomain. Because all their replies come through here, only the method that
     * fires tells which kind of reply it is.
     */
    private PPConfigWifiInfoInterface configWifiInfoInterface = new PPConfigWifiInfoInterface() {

        @Override
        public void getDeviceDomainSuccess(@Nullable String domain) {

        }
        @Override
        public void monitorConfigSsid(final @Nullable String ssid, final @Nullable PPDeviceModel deviceModel) {
            // Per the annotations, ssid and deviceModel may be null. The device model goes to the
            // converter as is, and the string is relayed unchanged; the SN and password callbacks
            // below follow the same pattern.
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            ScaleConfigWifiInfoCallBack.monitorConfigSsid(ssid, modelExchangeUtils.exChangeScaleDevice(deviceModel));
        }

        @Override
        public void monitorConfigSn(@Nullable String sn, @Nullable PPDeviceModel deviceModel) {
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            ScaleConfigWifiInfoCallBack.monitorConfigSn(sn, modelExchangeUtils.exChangeScaleDevice(deviceModel));
        }

        @Override
        public void monitorConfigPassword(@Nullable String password, @Nullable PPDeviceModel deviceModel) {
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            ScaleConfigWifiInfoCallBack.monitorConfigPassword(password, modelExchangeUtils.exChangeScaleDevice(deviceModel));
        }

        @Override
        public void monitorWiFiListSuccess(@Nullable List<PPWifiModel> wifiModelList) {
            // The app always receives a non-null list: a null or empty library list yields an
            // empty ArrayList. Otherwise each PPWifiModel is copied property by property into a
            // new ScaleWifiModel. For example, three networks reported give three ScaleWifiModel
            // entries in the same order.
            ArrayList<ScaleWifiModel> scaleWifiModelArrayList = new ArrayList<>();
            if(wifiModelList != null && !wifiModelList.isEmpty()){
                for (PPWifiModel ppWifiModel : wifiModelList){
                    ScaleWifiModel sw = new ScaleWifiModel();
                    EntityCopyUtils.copyProperties(ppWifiModel,sw);
                    scaleWifiModelArrayList.add(sw);
                }
            }
            ScaleConfigWifiInfoCallBack.monitorWiFiListSuccess(scaleWifiModelArrayList);

        }

        @Override
        public void monitorWiFiListFail(@Nullable Integer code) {
            // The failure code is passed on unchanged, including a null code.
            ScaleConfigWifiInfoCallBack.monitorWiFiListFail(code);
        }

        @Override
        public void monitorConfigFail(@Nullable PPConfigWifiAppleStateMenu menu) {
            // Each library constant is mapped to the IDO constant of the same name. A constant not
            // listed here, or none, produces no callback at all.
            if (menu == null) {
                return;
            }
            switch (menu){
                case CONFIG_STATE_GET_CONFIG_FAIL:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL);
                    break;
                case CONFIG_STATE_LOW_BATTERY_LEVEL:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL);
                    break;
                case CONFIG_STATE_OTHER_FAIL:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL);
                    break;
                case CONFIG_STATE_PASSWORD_ERR:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR);
                    break;
                case CONFIG_STATE_REGIST_FAIL:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL);
                    break;
                case CONFIG_STATE_ROUTER_FAIL:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL);
                    break;
                case CONFIG_STATE_SUCCESS:
                    ScaleConfigWifiInfoCallBack.monitorConfigFail(IDOConfigWifiAppleStateMenu.CONFIG_STATE_SUCCESS);
                    break;
            }
        }

        @Override
        public void monitorModifyServerDomainSuccess() {
            ScaleConfigWifiInfoCallBack.monitorModifyServerDomainSuccess();
        }

        @Override
        public void monitorModifyServerIpSuccess() {
            ScaleConfigWifiInfoCallBack.monitorModifyServerIpSuccess();
        }
    };

    /**
     * Listener given to every TorreDeviceManager user request: confirm, delete, delete-all, list
     * and sync. User models in replies are converted back to ScaleUserModel through the static
     * ModelExchangeUtils helper.
     */
    private PPUserInfoInterface ppUserInfoInterface = new PPUserInfoInterface() {
        @Override
        public void deleteUserInfoSuccess(@Nullable PPUserModel ppUserModel) {
            ScaleUserInfoCallback.deleteUserInfoSuccess(ModelExchangeUtils.exChangeScaleUserModel(ppUserModel));
        }

        @Override
        public void deleteUserInfoFail(@Nullable PPUserModel ppUserModel) {
            ScaleUserInfoCallback.deleteUserInfoFail(ModelExchangeUtils.exChangeScaleUserModel(ppUserModel));
        }

        @Override
        public void getUserListSuccess(@Nullable List<String> list) {
            // The user list is forwarded exactly as received, with no conversion of its strings.
            ScaleUserInfoCallback.getUserListSuccess(list);
        }

        @Override
        public void syncUserInfoSuccess() {
            ScaleUserInfoCallback.syncUserInfoSuccess();
        }

        @Override
        public void syncUserInfoFail() {
            ScaleUserInfoCallback.syncUserInfoFail();
        }

        @Override
        public void confirmCurrentUserInfoSuccess() {
            ScaleUserInfoCallback.confirmCurrentUserInfoSuccess();
        }

        @Override
        public void confirmCurrentUserInfoFail() {
            ScaleUserInfoCallback.confirmCurrentUserInfoFail();
        }

        @Override
        public void getUserListByUserModelSuccess(List<PPUserModel> userList) {
            //暂不需要此回调接口
        }

        @Override
        public void syncUserSevenWeightInfoSuccess() {
            ScaleUserInfoCallback.syncUserSevenWeightInfoSuccess();
        }

        @Override
        public void syncUserSevenWeightInfoFail() {
            ScaleUserInfoCallback.syncUserSevenWeightInfoFail();
        }


    };

    /**
     * Passed only to resetDevice here. The reset, language and light callbacks are each relayed to
     * ScaleDeviceSetInfoCallback under the same method name, with int values passed through
     * unchanged.
     */
    private PPDeviceSetInfoInterface ppDeviceSetInfoInterface = new PPDeviceSetInfoInterface() {

        @Override
        public void monitorResetStateSuccess() {
            ScaleDeviceSetInfoCallback.monitorResetStateSuccess();
        }

        @Override
        public void monitorResetStateFail() {
            ScaleDeviceSetInfoCallback.monitorResetStateFail();
        }

        @Override
        public void monitorLanguageReviseSuccess() {
            ScaleDeviceSetInfoCallback.monitorLanguageReviseSuccess();
        }

        @Override
        public void monitorLanguageReviseFail() {
            ScaleDeviceSetInfoCallback.monitorLanguageReviseFail();
        }

        @Override
        public void monitorLanguageValueChange(int languageValue) {
            ScaleDeviceSetInfoCallback.monitorLanguageValueChange(languageValue);
        }

        @Override
        public void monitorLightReviseSuccess() {
            ScaleDeviceSetInfoCallback.monitorLightReviseSuccess();
        }

        @Override
        public void monitorLightReviseFail() {
            ScaleDeviceSetInfoCallback.monitorLightReviseFail();
        }

        @Override
        public void monitorLightValueChange(int lightValue) {
            ScaleDeviceSetInfoCallback.monitorLightValueChange(lightValue);
        }

        @Override
        public void monitorSetWifiIconState(boolean setState) {
            
        }

        @Override
        public void monitorGetWifiIconState(boolean iconState) {

        }

        @Override
        public void monitorLanguageList(@NonNull List<Integer> languageList) {

        }
    };
    /**
     * Listener passed to getHistory. Each callback runs the library's default handling through
     * super before relaying to ScaleHistoryDataCallback.
     */
    private PPHistoryDataInterface ppHistoryDataInterface = new PPHistoryDataInterface() {
        @Override
        public void monitorHistoryData(PPBodyBaseModel ppBodyBaseModel, String timeStamp) {
            super.monitorHistoryData(ppBodyBaseModel, timeStamp);
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            ScaleBodyBaseModel scaleBodyBaseModel = modelExchangeUtils.exChangeScaleBodyBaseModel(ppBodyBaseModel);
            // weightKg is assigned from getPpWeightKg after conversion, overriding whatever the
            // converter put there, so the relayed model carries the library's kilogram weight. The
            // timestamp string is passed through untouched.
            scaleBodyBaseModel.weightKg = ppBodyBaseModel.getPpWeightKg();
            scaleBodyBaseModel.dateStr = timeStamp;
            ScaleHistoryDataCallback.monitorHistoryData(scaleBodyBaseModel,timeStamp);
        }

        @Override
        public void monitorHistoryEnd(PPDeviceModel ppDeviceModel) {
            super.monitorHistoryEnd(ppDeviceModel);
            ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
            // The library device model that ends the history exchange is converted to a
            // ScaleDevice, so the app learns which scale finished.
            ScaleHistoryDataCallback.monitorHistoryEnd(modelExchangeUtils.exChangeScaleDevice(ppDeviceModel));
        }

        @Override
        public void monitorHistoryFail() {
            super.monitorHistoryFail();
            ScaleHistoryDataCallback.monitorHistoryFail();
        }

    };

    /**
     * Despite the field name, this is a PPTorreDeviceModeChangeInterface listener. It is handed to
     * controlHeartRate, getHeartRateState, controlImpendance and getImpendanceState, and of its
     * callbacks only the impedance and heart-rate replies are relayed to the app.
     */
    private PPTorreDeviceModeChangeInterface ppBlutoothPeripheralIceController = new PPTorreDeviceModeChangeInterface() {


        @Override
        public void controlImpendanceCallBack(int  isOn, int errorType) {
            // isOn and errorType are relayed as raw ints, with no interpretation or range check.
            // The app side receives them under onGetImpendanceCallBack; the heart-rate reply below
            // follows the same pattern.
            ScaleTorreDeviceModeChangeCallBack.onGetImpendanceCallBack(isOn, errorType);
        }

        @Override
        public void readHeartRateStateCallBack(int isOn, int errorType) {
            ScaleTorreDeviceModeChangeCallBack.onGetHeartRateStateCallBack(isOn, errorType);
        }

        @Override
        public void readDevicePower(int battery) {

        }

        @Override
        public void onReadDeviceInfo(@Nullable PPDeviceModel deviceModel) {

        }

        @Override
        public void setRGBCallBack(int isSeted) {

        }

        @Override
        public void getRGBModeCallBack(int rgbMode, int rgbBrightness, @NonNull String leftColor, @NonNull String middleColor, @NonNull String rightColor) {

        }

        @Override
        public void demoModeSwitchCallBack(int mode, int state) {

        }

        @Override
        public void switchBabyModeCallBack(int isSeted) {

        }

        @Override
        public void startMeasureCallBack(int isSeted) {

        }

        @Override
        public void readDeviceUnitCallBack(int isSeted, int unitCode, @Nullable PPUnitType ppUnitType) {

        }

        @Override
        public void userInfoEditStateCallBack(int isSeted, int deviceId) {

        }

        @Override
        public void bindStateCallBack(int isBind, int status) {

        }

        @Override
        public void bindStateCallBackFail() {

        }
    };

    @Override
    public void onStartConnect(ScaleDevice device) {
        // Registers this object for data changes before connecting, so measurement events are
        // routed here from the moment a connection exists. The ScaleDevice is then converted to a
        // PPDeviceModel, and this object is passed as the state listener, which is how
        // monitorBluetoothWorkState and monitorMtuChange below get called.
        controller.registDataChangeListener(this);
        PPDeviceModel devicemodel = ModelExchangeUtils.exChangePPDeviceModel(device);
        LogTool.p(TAG,"onStartConnect: 开始连接 deviceInfo ===》 "+device);
        controller.startConnect(devicemodel,this);

    }

    @Override
    public void disconnect(ScaleDevice device) {
        // The device argument is ignored, and the shared controller disconnects whatever
        // connection it holds.
        controller.disConnect();
    }

    @Override
    public void getWifiInfo() {
        Log.i(TAG, "getWifiInfo");
        // Nothing is returned here; any reply arrives through the shared configWifiInfoInterface
        // listener.
        controller.getWifiInfo(configWifiInfoInterface);
    }

    @Override
    public void getWifiList() {
        Log.i(TAG, "getWifiList:开始获取WIFI列表");
        // Results come back through configWifiInfoInterface, whose monitorWiFiListSuccess and
        // monitorWiFiListFail relay them to the app.
        controller.getWifiList(configWifiInfoInterface);
    }

    /***
     * 配网
     * @param ssid
     * @param password
     */
    @Override
    public void configWifiData( String ssid, String password) {
        // Only the SSID is logged. The password is passed to the controller but kept out of the
        // log line.
        Log.i(TAG, "configWifiData: 开始配网 ===》ssid： " + ssid);
        controller.configWifiData(ssid,password,configWifiInfoInterface);
    }

    @Override
    public void exitConfigWifi() {
        Log.i(TAG, "exitConfigWifi: 退出WIFI配网");
        controller.exitConfigWifi();
    }

    @Override
    public void exitWifiList() {
        Log.i(TAG, "exitWifiList: 退出WIFI查找");
        controller.exitWifiList();
    }

    @Override
    public void disWifi() {
        // The scale forgets its network; the send outcome is tagged DIS_WIFI.
        controller.disWifi(iSendResult -> {
            ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.DIS_WIFI, iSendResult);
        });
    }

    @Override
    public void monitorDataFail(@Nullable PPBodyBaseModel ppBodyBaseModel, @Nullable PPDeviceModel ppDeviceModel) {
        ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
        ScaleDevice deviceInfo = modelExchangeUtils.exChangeScaleDevice(ppDeviceModel);
        ModelExchangeUtils modelExchangeUtils1 = new ModelExchangeUtils();
        ScaleBodyBaseModel baseModelInfo = modelExchangeUtils1.exChangeScaleBodyBaseModel(ppBodyBaseModel);
        if (ppBodyBaseModel != null) {
            baseModelInfo.weightKg = ppBodyBaseModel.getPpWeightKg();
        }
        ScaleDataChangeCallBack.monitorDataFail(baseModelInfo,deviceInfo);
    }

    @Override
    public void monitorFootLenMeasure(@Nullable BrileLorFootState brileLorFootState, int i) {

    }

    @Override
    public void monitorLockData(@Nullable PPBodyBaseModel ppBodyBaseModel, @Nullable PPDeviceModel ppDeviceModel) {
        // Either model may be null, and both are still converted through the static helpers.
        // weightKg is overwritten only when a library body model exists, so a null input leaves
        // whatever the converter produced.
        ScaleDevice deviceInfo = ModelExchangeUtils.exChangeScaleDevice(ppDeviceModel);
        ScaleBodyBaseModel baseModelInfo = ModelExchangeUtils.exChangeScaleBodyBaseModel(ppBodyBaseModel);
        if(ppBodyBaseModel !=null){
            baseModelInfo.weightKg = ppBodyBaseModel.getPpWeightKg();
        }
        ScaleDataChangeCallBack.monitorLockData(baseModelInfo,deviceInfo);
    }

    @Override
    public void monitorLockDataByCalculateInScale(@Nullable PPBodyFatInScaleVo ppBodyFatInScaleVo) {

    }

    @Override
    public void monitorMtuChange( PPDeviceModel deviceModel) {
        // After the library's default handling, the device whose MTU changed is converted and
        // relayed to ScaleBleStateCallBack.
        super.monitorMtuChange(deviceModel);
        ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
        ScaleBleStateCallBack.monitorMtuChange(modelExchangeUtils.exChangeScaleDevice(deviceModel));
    }

    @Override
    public void monitorBluetoothSwitchState(PPBleSwitchState switchState) {
        super.monitorBluetoothSwitchState(switchState);
        // Only the two library switch states are translated to the IDO enum of the same name; any
        // other value, or none, sends nothing to the app.
        if (switchState == null) {
            return;
        }
        switch (switchState){
            case PPBleSwitchStateOff:
                ScaleBleStateCallBack.monitorBluetoothSwitchState(IDOBleSwitchState.PPBleSwitchStateOff);
                break;
            case PPBleSwitchStateOn:
                ScaleBleStateCallBack.monitorBluetoothSwitchState(IDOBleSwitchState.PPBleSwitchStateOn);
                break;
        }

    }

    @Override
    public void monitorBluetoothWorkState(PPBleWorkState stateNum, PPDeviceModel ppDeviceModel) {
        super.monitorBluetoothWorkState(stateNum, ppDeviceModel);
        // The device is converted once, before the switch, so every state reports the same
        // ScaleDevice. Each listed library state maps to the IDO constant of the same name, and
        // unlisted states are dropped without a callback.
        ScaleDevice deviceInfo = ModelExchangeUtils.exChangeScaleDevice(ppDeviceModel);
        if (stateNum == null) {
            return;
        }
        switch (stateNum){
            case PPBleWorkSearchFail:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkSearchFail,deviceInfo);
                break;
            case PPBleWorkSearchTimeOut:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkSearchTimeOut,deviceInfo);
                break;
            case PPBleStateSearchCanceled:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleStateSearchCanceled,deviceInfo);
                break;
            case PPBleDiscoverServiceFail:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleDiscoverServiceFail,deviceInfo);
                break;
            case PPBleWorkStateConnecting:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateConnecting,deviceInfo);
                break;
            case PPBleWorkStateSearching:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateSearching,deviceInfo);
                break;
            case PPBleWorkStateConnected:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateConnected,deviceInfo);
                break;
            case PPBleWorkStateDisconnected:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateDisconnected,deviceInfo);
                break;
            case PPBleWorkStateConnectFailed:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateConnectFailed,deviceInfo);
                break;
            case PPBleWorkStateCanBeConnected:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateCanBeConnected,deviceInfo);
                break;
            case PPBleWorkStateWritable:
                ScaleBleStateCallBack.monitorBluetoothWorkState(IDOBleWorkState.PPBleWorkStateWritable,deviceInfo);
                break;
        }


    }

    @Override
    public void monitorOverWeight() {
        // Carries no data: the overweight signal is forwarded as a bare call.
        ScaleDataChangeCallBack.monitorOverWeight();
    }

    @Override
    public void monitorProcessData(@Nullable PPBodyBaseModel bodyModel, @Nullable PPDeviceModel ppDeviceModel) {
        // Same conversion path as monitorDataFail: device and body models are converted separately
        // and weightKg is set from getPpWeightKg, then the pair is relayed as process data.
        ModelExchangeUtils modelExchangeUtils = new ModelExchangeUtils();
        ScaleDevice deviceInfo = modelExchangeUtils.exChangeScaleDevice(ppDeviceModel);
        ModelExchangeUtils modelExchangeUtils1 = new ModelExchangeUtils();
        ScaleBodyBaseModel baseModelInfo = modelExchangeUtils1.exChangeScaleBodyBaseModel(bodyModel);
        if (bodyModel != null) {
            baseModelInfo.weightKg = bodyModel.getPpWeightKg();
        }
        ScaleDataChangeCallBack.monitorProcessData(baseModelInfo,deviceInfo);
    }

    @Override
    public void monitorScaleState(@Nullable BrileLorState brileLorState) {

    }

    @Override
    public void onDeviceShutdown() {
        // The shutdown and impedance signals below carry no arguments and are relayed directly to
        // ScaleDataChangeCallBack.
        ScaleDataChangeCallBack.onDeviceShutdown();
    }

    @Override
    public void onImpedanceFatting() {
        ScaleDataChangeCallBack.onImpedanceFatting();
    }

    @Override
    public void confirmCurrentUser(ScaleUserModel currentUser) {
        // User operations go to the TorreDeviceManager singleton rather than the static
        // controller. The user model is converted to a PPUserModel, and the outcome comes back
        // through ppUserInfoInterface.
        TorreDeviceManager.getInstance().confirmCurrentUser(ModelExchangeUtils.exChangePPUserModel(currentUser),ppUserInfoInterface);
    }

    @Override
    public void deleteAllUserInfo(ScaleUserModel deletedUser) {
        // The deletedUser model is converted and sent along with the delete-all request. Success
        // or failure arrives through the delete callbacks on ppUserInfoInterface.
        TorreDeviceManager.getInstance().deleteAllUserInfo( ModelExchangeUtils.exChangePPUserModel( deletedUser), ppUserInfoInterface);
    }

    @Override
    public void deleteUserInfo(ScaleUserModel scaleUserModel) {
        TorreDeviceManager.getInstance().deleteUserInfo( ModelExchangeUtils.exChangePPUserModel( scaleUserModel), ppUserInfoInterface);
    }

    @Override
    public void getUserList() {
        // Takes no arguments; the list arrives as getUserListSuccess, a list of strings forwarded
        // unchanged.
        TorreDeviceManager.getInstance().getUserList(ppUserInfoInterface);
    }

    @Override
    public void readDeviceBattery() {
        // Battery and info reads share ppDeviceInfoInterface. The battery reply is relayed through
        // both readDevicePower overloads.
        controller.readDeviceBattery(ppDeviceInfoInterface);
    }

    @Override
    public void readDeviceInfo() {
        controller.readDeviceInfo(ppDeviceInfoInterface);
    }

    /***
     * 重置设备
     */
    @Override
    public void resetDevice() {
        // The outcome arrives as monitorResetStateSuccess or monitorResetStateFail on
        // ppDeviceSetInfoInterface.
        controller.resetDevice(ppDeviceSetInfoInterface);
    }

    /***
     * 发送配置域名
     * @param domain
     */
    @Override
    public void sendModifyServerDomain(String domain) {
        // The domain is logged in full and sent with the shared Wi-Fi listener. Confirmation is
        // relayed through monitorModifyServerDomainSuccess.
        Log.i(TAG, "sendModifyServerDomain: 配置域名 ===》domain： "+domain);
        controller.sendModifyServerDomain(domain,configWifiInfoInterface);
    }

    @Override
    public void startMeasure() {
        // Registers this object with TorreDeviceManager before sending the start command, so
        // readings produced by the measurement reach the monitor methods here. The send outcome is
        // reported separately through ScaleBleSendResultCallBack, tagged START_MEASURE.
        TorreDeviceManager.getInstance().registDataChangeListener(this);
        TorreDeviceManager.getInstance().startMeasure(iSendResult -> {
            ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.START_MEASURE,iSendResult);
        });
    }

    @Override
    public void stopMeasure() {
        // Unregisters before sending stop, so data arriving after this point is no longer relayed.
        // The stop command's send outcome is still reported, tagged STOP_MEASURE.
        TorreDeviceManager.getInstance().unRegistDataChangeListener();
        TorreDeviceManager.getInstance().stopMeasure(iSendResult -> {
            ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.STOP_MEASURE,iSendResult);
        });
    }

    @Override
    public void syncUnit(IDOUnitType unit) {
        // IDOUnitType converts itself to the library unit type. The outcome is tagged UNIT, which
        // is how the app tells it apart from the other send results sharing
        // ScaleBleSendResultCallBack.
        controller.syncUnit(unit.toPPUnitType(),iSendResult -> {
            ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.UNIT,iSendResult);
        });
    }

    @Override
    public void syncUserInfo(ScaleUserModel syncUser) {
        TorreDeviceManager.getInstance().syncUserInfo(ModelExchangeUtils.exChangePPUserModel(syncUser),ppUserInfoInterface);
    }

    /***
     * 同步时间接口
     */
    @Override
    public void syncTime() {
        // Uses an anonymous class rather than a lambda but behaves like the other send-result
        // relays, tagging the outcome TIME.
        controller.syncTime(new PPBleSendResultCallBack() {
            @Override
            public void onResult(BrileLorSendState PPSendState) {
                ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.TIME,PPSendState);
            }
        });
    }

    @Override
    public void syncLog(String apikey, ScaleDeviceLogCallback syncLogStart) {
        // The apikey goes to the controller unchanged. Each log-sync stage is forwarded only when
        // the caller supplied a callback, so passing null still starts the sync but reports
        // nothing.
        controller.syncLog(apikey, new PPDeviceLogInterface() {
            @Override
            public void syncLogStart() {
                if(syncLogStart != null){
                    syncLogStart.syncLogStart();
                }
            }

            @Override
            public void syncLoging(int progress) {
                if(syncLogStart != null){
                    // Progress is forwarded exactly as the library reports it, with no scaling or
                    // clamping; the end stage likewise passes the path string through.
                    syncLogStart.syncLoging(progress);
                }
            }

            @Override
            public void syncLogEnd(String path) {
                if(syncLogStart != null){
                    syncLogStart.syncLogEnd(path);
                }
            }
        });
    }

    /***
     * 设置心率功能开关
     *
     * @param status
     */
    @Override
    public void controlHeartRate(int status) {
        // status is passed on as an int without validation. The reply comes through the
        // PPTorreDeviceModeChangeInterface field and reaches ScaleTorreDeviceModeChangeCallBack.
        controller.controlHeartRate(status,ppBlutoothPeripheralIceController);
    }

    /***
     * 获取心率状态
     */
    @Override
    public void getHeartRateState() {
        // Shares the same listener as controlHeartRate, so set and read replies for heart rate are
        // relayed through the same app callback.
        controller.getHeartRateState(ppBlutoothPeripheralIceController);
    }

    /***
     * 设置阻抗功能开关
     *
     * @param status
     */
    @Override
    public void controlImpendance(int status) {
        // Mirrors controlHeartRate for impedance: the int status is sent unchanged, and the reply
        // is relayed as onGetImpendanceCallBack.
        controller.controlImpendance(status,ppBlutoothPeripheralIceController);
    }

    /***
     * 获取阻抗状态
     */
    @Override
    public void getImpendanceState() {
        controller.getImpendanceState(ppBlutoothPeripheralIceController);
    }

    /***
     * 获取历史测量数据
     */
    @Override
    public void getHistory() {
        // Records and the end-of-history or failure signal arrive asynchronously through
        // ppHistoryDataInterface.
        controller.getHistory(ppHistoryDataInterface);
    }

    /***
     * 删除历史数据
     */
    @Override
    public void deleteHistoryData() {
        // Only the send outcome is reported, tagged DELETE_HISTORY; no history listener is
        // involved.
        controller.deleteHistoryData(iSendResult -> {
            ScaleBleSendResultCallBack.onResult(IDOSendStateTypeEnum.DELETE_HISTORY,iSendResult);
        });
    }

    /***
     * 根据测量数据计算身体成分
     * @param currentUserInfo
     * @return
     */
    @Override
    public ScaleBodyFatModel getScaleBodyFatModel(ScaleBodyBaseModel currentUserInfo) {
        // Calculation runs locally and synchronously, with no Bluetooth traffic. The app input
        // becomes a library body model, a secret from SecretManager is attached to it, and
        // PPBodyFatModel computes body composition from that model, with null as its second
        // argument.
        PPBodyBaseModel ppBodyBaseModel = ModelExchangeUtils.exChangePPBodyBaseModel(currentUserInfo);
        ppBodyBaseModel.setSecret(SecretManager.getSecret(ppBodyBaseModel));
        PPBodyFatModel ppBodyFatModel = new PPBodyFatModel(ppBodyBaseModel, null);
        // The computed model is converted to the app type first. A PPBodyDetailModel built from
        // the same fat model then supplies the detailed figures, and the library's error type is
        // copied so the caller can check whether the calculation reported an error.
        ScaleBodyFatModel exchangeScaleBodyFatModel = ModelExchangeUtils.exChangePPBodyFatModelToScaleBodyFatModel(ppBodyFatModel);
        PPBodyDetailModel detailModel = new PPBodyDetailModel(ppBodyFatModel);
        exchangeScaleBodyFatModel.scaleErrorType = ppBodyFatModel.getErrorType();
        exchangeScaleBodyFatModel.scaleBodyDetailModel = ModelExchangeUtils.exChangeScaleBodyDetailModel(detailModel);
        Log.i(TAG, " getScaleBodyFatModel： 体脂秤计算身体数值返回值===》"+exchangeScaleBodyFatModel);
        return exchangeScaleBodyFatModel;
    }

    @Override
    public boolean isSupportHistoryData(int deviceModel) {
        // Device-type queries take the numeric device model and only ask the BrileLorHelper
        // singleton. They touch neither the controller nor any state held in this class.
        return BrileLorHelper.INSTANCE.isSupportHistoryData(deviceModel);
    }

    /***
     * 是否是体脂秤
     * @param deviceModel
     * @return
     */
    @Override
    public boolean isFat(int deviceModel) {
        return BrileLorHelper.INSTANCE.isFat(deviceModel);
    }

    /***
     * 是否是双模蓝牙设备
     * @param deviceModel
     * @return
     */
    @Override
    public boolean isFuncTypeTwoBrocast(int deviceModel) {
        return BrileLorHelper.INSTANCE.isFuncTypeTwoBrocast(deviceModel);
    }

    @Override
    public boolean isCalcute8(int deviceModel) {
        // Same delegation pattern as the other device-model queries, returning BrileLorHelper's
        // answer unchanged.
        return BrileLorHelper.INSTANCE.isCalcute8(deviceModel);
    }

    /***
     * 是否是wifi设备
     * @param deviceModel
     * @return
     */
    @Override
    public boolean isFuncTypeWifi(int deviceModel) {
        return BrileLorHelper.INSTANCE.isFuncTypeWifi(deviceModel);
    }

    @Override
    public void startKeepAlive() {
        // Keep-alive start and stop go to the shared controller with no listener, so the app
        // receives no confirmation of either.
        controller.startKeepAlive();
    }

    @Override
    public void stopKeepAlive() {
        controller.stopKeepAlive();
    }


}
