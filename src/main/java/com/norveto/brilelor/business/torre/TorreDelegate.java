/*
 * The link to a scale of the Torre family (three characteristics on service fff0: F1 for modes and
 * pass-through, F2 for commands and data, F3 for weighing) and the frames the app sends on it.
 * Profile dispatch hands it the characteristics (targetF1/F2/F3, battery, device information);
 * it subscribes to them, reads the calculation version, and once F2 answers either runs the
 * authorisation or asks for the MTU. Replies are parsed by the family's TorreDeviceHelper.
 *
 * Frames, hex, on F2: command, payload length, payload.
 *   01 time (UTC seconds LE4) · 02 unit (code of UnitUtil) · 03 factory reset · 04 keep-alive
 *   05 user sync (a transfer, BorreHelper.getSyncUserInfoHex) · 06 user list · 07 confirm user
 *   (user and member id) · 08 delete user (ids of getDeleteSendUseridHex) · 09 stored Wi-Fi
 *   0C leave Wi-Fi setup · 0D Wi-Fi list · 0E stop the Wi-Fi list · 10 history · 11 delete history
 *   12 log · 13 measure (01 start, 00 stop) · 14 Wi-Fi setup (a transfer of tag-length-value
 *   fields: 01 SSID, 02 password) · 15 server domain (field 03) · 16 forget the network
 *   0A the user's weights of the last days (a transfer) · 0B firmware update (a transfer of the
 *   firmware file; the scale answers "0B 02 <phase> <status>", which the helper takes as the
 *   update's acknowledgements)
 * A transfer to the scale is a start "CC 03 01 <length LE2>", the payload cut to the MTU once the
 * scale answers "CC 02 01 00", and the end "CC 01 02"; the scale answers "CC .. 02 <status>".
 * On F1: 40 heart-rate switch (00 open, 01 close), 41 heart-rate state, 42 impedance switch,
 * 43 impedance state; each answered on F1 with the same type.
 */
package com.norveto.brilelor.business.torre;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface;
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.brilelor.business.borre.BorreHelper;
import com.norveto.brilelor.business.ota.OTAManager;
import com.norveto.brilelor.business.state.PPBleWorkState;
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener;
import com.norveto.brilelor.util.ByteUtil;
import com.norveto.brilelor.util.UnitUtil;
import com.norveto.brilelor.vo.BrileLorSendState;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import auth.TorreAuthCallback;

public class TorreDelegate {
    public static final String CMD_TIME = "01", CMD_UNIT = "02", CMD_RESET = "03", CMD_KEEP_ALIVE = "04",
            CMD_USER_SYNC = "05", CMD_USER_LIST = "06", CMD_CONFIRM_USER = "07", CMD_DELETE_USER = "08",
            CMD_WIFI_INFO = "09", CMD_EXIT_WIFI_CONFIG = "0C", CMD_WIFI_LIST = "0D", CMD_EXIT_WIFI_LIST = "0E",
            CMD_HISTORY = "10", CMD_DELETE_HISTORY = "11", CMD_LOG = "12", CMD_MEASURE = "13",
            CMD_WIFI_CONFIG = "14", CMD_SERVER_DOMAIN = "15", CMD_DIS_WIFI = "16",
            CMD_SEVEN_WEIGHT = "0A", CMD_DFU = "0B";
    public static final String F1_HEART_RATE_SWITCH = "40", F1_HEART_RATE_STATE = "41",
            F1_IMPEDANCE_SWITCH = "42", F1_IMPEDANCE_STATE = "43";
    /** Phases of a transfer: its start, its end; a history of a guest (no member id) ends with PHASE_GUEST_END. */
    public static final String PHASE_START = "01", PHASE_END = "02", PHASE_GUEST_END = "04";
    /** How long a firmware update waits for the scale to answer (ms). */
    public static final long DFU_TIMEOUT_MS = 10_000;

    private static TorreDelegate instance;

    public PPDeviceModel currentDevice;
    public BluetoothClient mBleClient;
    public PPUserModel userModel;
    public PPUserModel syncUserModel;
    public UUID serverUUID;
    public UUID characterUUID1;
    public UUID characterUUID2;
    public UUID characterUUID3;
    public int characterProperty3;
    public UUID batteryServiceUUID;
    public UUID batteryCharacterUUID;
    public UUID deviceInfoServiceUUID;
    public List<BleGattCharacter> deviceInfoCharacters;
    public int mtuLen = TorreConfig.INSTANCE.getNormalMtuLen();
    public PPBleStateInterface bleStateInterface;
    public BleMtuResponse mtuResponse = new TorreMtuResponse(this);
    public TorreAuthCallback onAuthListener = new TorreAuthStepListener(this);
    /** The Wi-Fi fields waiting for the scale to accept the setup transfer. */
    public String pendingWifiHex;
    public OnDFUStateListener dfuListener;
    /** The firmware waiting for the scale to accept the update. */
    private String dfuHex;
    private final Handler dfuHandler = new Handler(Looper.getMainLooper());
    private final Runnable dfuTimeout = () -> {
        dfuFinished();
        new TorreDfuFailRunnable(this).run();
    };
    private TorreDeviceHelper protocalTorreDeviceHelper;
    private PPBodyBaseModel bodyBaseModel;

    public static synchronized TorreDelegate getInstanceMethod() {
        if (instance == null) {
            instance = new TorreDelegate();
        }
        return instance;
    }

    public TorreDelegate() {
        initDeviceHelper();
    }

    public void initDeviceHelper() {
        if (TorreDeviceHelper.Companion.getInstance() == null) {
            TorreDeviceHelper.Companion.setInstance(new TorreDeviceHelper());
        }
        setProtocalTorreDeviceHelper(TorreDeviceHelper.Companion.getInstance());
    }

    public TorreDeviceHelper getProtocalTorreDeviceHelper() {
        return protocalTorreDeviceHelper;
    }

    /** The helper reads this delegate's scale from now on. */
    public void setProtocalTorreDeviceHelper(TorreDeviceHelper helper) {
        this.protocalTorreDeviceHelper = helper;
        if (helper != null) {
            helper.owner = this;
        }
    }

    public PPBodyBaseModel getBodyBaseModel() {
        return bodyBaseModel;
    }

    public void setBodyBaseModel(PPBodyBaseModel bodyBaseModel) {
        this.bodyBaseModel = bodyBaseModel;
    }

    public PPBleStateInterface getBleStateInterfaceMethod() {
        return bleStateInterface;
    }

    public void setBleStateInterfaceMethod(PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
    }

    public void bindBleClient(BluetoothClient client) {
        this.mBleClient = client;
    }

    public void bindDevice(PPDeviceModel device) {
        this.currentDevice = device;
        if (protocalTorreDeviceHelper != null) {
            protocalTorreDeviceHelper.setDeviceModel(device);
            protocalTorreDeviceHelper.clearStringBuffer();
        }
    }

    // ---- the profile ----

    public void targetF1(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) {
            Logger.e("Torre targetF1 without device or client");
            return;
        }
        serverUUID = service;
        characterUUID1 = character;
        mBleClient.notify(currentDevice.deviceMac, service, character, new TorreF1NotifyResponse(this));
        mBleClient.read(currentDevice.deviceMac, service, character, new TorreCalcVersionReadResponse(this));
    }

    public void targetF2(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) {
            Logger.e("Torre targetF2 without device or client");
            return;
        }
        serverUUID = service;
        characterUUID2 = character;
        mBleClient.notify(currentDevice.deviceMac, service, character, new TorreF2NotifyResponse(this));
    }

    public void targetF3(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) {
            Logger.e("Torre targetF3 without device or client");
            return;
        }
        serverUUID = service;
        characterUUID3 = character;
        characterProperty3 = property;
        PPBodyBaseModel model = new PPBodyBaseModel();
        model.deviceModel = currentDevice;
        model.userModel = userModel;
        model.unit = PPUnitType.Unit_KG;
        bodyBaseModel = model;
        notifyOrIndicate(currentDevice.deviceMac, service, character, property, new TorreF3NotifyResponse(this));
    }

    /** Subscribes by notification when the characteristic offers it, else by indication. */
    public void notifyOrIndicate(String mac, UUID service, UUID character, int properties, BleNotifyResponse response) {
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            mBleClient.notify(mac, service, character, response);
        } else {
            mBleClient.indicate(mac, service, character, response);
        }
    }

    public void targetDeviceInfo(UUID service, List<BleGattCharacter> characters) {
        deviceInfoServiceUUID = service;
        deviceInfoCharacters = characters;
    }

    /** Keeps the battery characteristic and reads it once, so the device model holds the level. */
    public void batteryRead(UUID service, UUID character) {
        batteryServiceUUID = service;
        batteryCharacterUUID = character;
        readBattery(null);
    }

    public void discoverServiceFail() {
        if (bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleDiscoverServiceFail, currentDevice);
        }
    }

    public void authFailed() {
        Logger.e("Torre auth failed " + (currentDevice == null ? null : currentDevice.deviceMac));
        if (bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, currentDevice);
        }
        closeGatt();
    }

    /** Stops the weighing subscription, then (in its response) disconnects. */
    public void closeGatt() {
        if (currentDevice == null || mBleClient == null) {
            return;
        }
        if (characterUUID3 == null) {
            mBleClient.disconnect(currentDevice.deviceMac);
        } else if ((characterProperty3 & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            mBleClient.unnotify(currentDevice.deviceMac, serverUUID, characterUUID3, new TorreCloseNotifyUnnotifyResponse(this));
        } else {
            mBleClient.unindicate(currentDevice.deviceMac, serverUUID, characterUUID3, new TorreCloseIndicateUnnotifyResponse(this));
        }
    }

    // ---- sending ----

    public void sendDataToF1(String hex) {
        write(characterUUID1, hex, null);
    }

    public void sendDataToF2(String hex) {
        write(characterUUID2, hex, null);
    }

    public void sendDataToF2(String hex, PPBleSendResultCallBack callBack) {
        write(characterUUID2, hex, callBack);
    }

    /** Sends the frames one after another; the callback hears the first failure or, after the last, success. */
    public void sendDataToF2List(List<String> hexList, PPBleSendResultCallBack callBack) {
        List<String> rest = new ArrayList<>(hexList);
        if (rest.isEmpty()) {
            if (callBack != null) {
                callBack.onResult(BrileLorSendState.PP_SEND_SUCCESS);
            }
            return;
        }
        String first = rest.remove(0);
        write(characterUUID2, first, state -> {
            if (state != BrileLorSendState.PP_SEND_SUCCESS) {
                if (callBack != null) {
                    callBack.onResult(state);
                }
            } else {
                sendDataToF2List(rest, callBack);
            }
        });
    }

    private void write(UUID character, String hex, PPBleSendResultCallBack callBack) {
        if (currentDevice == null || mBleClient == null || character == null) {
            Logger.e("Torre send " + hex + " without a connected scale");
            if (callBack != null) {
                callBack.onResult(BrileLorSendState.PP_SEND_FAIL);
            }
            return;
        }
        Logger.d("Torre send " + hex);
        TorreConfig.INSTANCE.setLastSendOrReceiveDataTime(System.currentTimeMillis());
        mBleClient.write(currentDevice.deviceMac, serverUUID, character, ByteUtil.INSTANCE.stringToBytes(hex), code -> {
            if (callBack != null) {
                callBack.onResult(code == 0 ? BrileLorSendState.PP_SEND_SUCCESS : BrileLorSendState.PP_SEND_FAIL);
            }
        });
    }

    /** A command frame: command, payload length, payload. */
    public static String frame(String command, String payload) {
        return command + ByteUtil.INSTANCE.decimal2Hex(payload.length() / 2) + payload;
    }

    /** The start of a transfer of length bytes. */
    public static String startFrame(String command, int length) {
        return frame(command, PHASE_START + ByteUtil.INSTANCE.hexToLittleEndianMode(ByteUtil.INSTANCE.longToHexAndSpecLen(length, 4)));
    }

    protected void sendTransfer(String command, String payloadHex, PPBleSendResultCallBack callBack) {
        int mtu = currentDevice == null ? 20 : currentDevice.mtu;
        sendDataToF2List(ByteUtil.INSTANCE.subAccordToMTU(payloadHex, mtu), state -> {
            if (state == BrileLorSendState.PP_SEND_SUCCESS) {
                sendDataToF2(frame(command, PHASE_END));
            } else if (callBack != null) {
                callBack.onResult(state);
            }
        });
    }

    // ---- users ----

    private PPUserModel syncUser() {
        return syncUserModel != null ? syncUserModel : userModel;
    }

    /** Announces the user transfer; the scale's go-ahead makes the helper call syncUserInfo. */
    public void syncUserInfoStart(PPUserModel userModel) {
        syncUserModel = userModel;
        sendDataToF2(startFrame(CMD_USER_SYNC, BorreHelper.INSTANCE.getSyncUserInfoHex(userModel).length() / 2));
    }

    public void syncUserInfo() {
        sendUserTransfer(CMD_USER_SYNC);
    }

    /** The syncing user's profile, or recent weights, as a transfer; the user listener hears a failed send. */
    private void sendUserTransfer(String command) {
        PPUserModel user = syncUser();
        if (user == null) {
            return;
        }
        boolean weights = command.equals(CMD_SEVEN_WEIGHT);
        String hex = weights ? BorreHelper.INSTANCE.getSyncUserSevenWeightInfoHex(user) : BorreHelper.INSTANCE.getSyncUserInfoHex(user);
        sendTransfer(command, hex, state -> {
            if (protocalTorreDeviceHelper != null && protocalTorreDeviceHelper.getUserInfoInterface() != null) {
                if (weights) {
                    protocalTorreDeviceHelper.getUserInfoInterface().syncUserSevenWeightInfoFail();
                } else {
                    protocalTorreDeviceHelper.getUserInfoInterface().syncUserInfoFail();
                }
            }
        });
    }

    public void setUserInfoEnd() {
        sendDataToF2(frame(CMD_USER_SYNC, PHASE_END));
    }

    /** Announces the user's weights of the last days; the scale's go-ahead makes the helper call syncUserSevenWeightInfoCF608. */
    public void syncUserSevenWeightInfoStart(PPUserModel userModel) {
        syncUserModel = userModel;
        sendDataToF2(startFrame(CMD_SEVEN_WEIGHT, BorreHelper.INSTANCE.getSyncUserSevenWeightInfoHex(userModel).length() / 2));
    }

    public void syncUserSevenWeightInfoCF608() {
        sendUserTransfer(CMD_SEVEN_WEIGHT);
    }

    public void setUserSevenWeighInfoEnd() {
        sendDataToF2(frame(CMD_SEVEN_WEIGHT, PHASE_END));
    }

    public void getUserListStart() {
        sendDataToF2(frame(CMD_USER_LIST, ""));
    }

    public void userListConfirmEnd() {
        sendDataToF2(frame(CMD_USER_LIST, PHASE_END));
    }

    public void confirmCurrentUserStart(PPUserModel user) {
        sendDataToF2(frame(CMD_CONFIRM_USER, TorreConfig.INSTANCE.getUseridHex(user.userID, user.memberID)));
    }

    /** Deletes one member of a user, or with allMembers every member of that user. */
    public void deleteUserStart(PPUserModel user, boolean allMembers) {
        sendDataToF2(frame(CMD_DELETE_USER, BorreHelper.INSTANCE.getDeleteSendUseridHex(user.userID, allMembers ? null : user.memberID)));
    }

    /** A fresh model of the syncing user for a history record to fill. */
    public PPUserModel getSyncHistoryUserModel() {
        PPUserModel user = syncUser();
        PPUserModel model = new PPUserModel();
        if (user != null) {
            model.userID = user.userID;
            model.userName = user.userName;
        }
        return model;
    }

    // ---- the scale's features ----

    public void syncTime(long millis, PPBleSendResultCallBack callBack) {
        sendDataToF2(frame(CMD_TIME, ByteUtil.INSTANCE.hexToLittleEndianMode(ByteUtil.INSTANCE.longToHexAndSpecLen(millis / 1000, 8))), callBack);
    }

    public void syncUnit(PPUnitType unit, PPBleSendResultCallBack callBack) {
        String name = currentDevice == null ? "" : currentDevice.deviceName;
        sendDataToF2(frame(CMD_UNIT, ByteUtil.INSTANCE.decimal2Hex(UnitUtil.INSTANCE.getUnitInt(unit, name == null ? "" : name))), callBack);
    }

    public void resetDevice() {
        sendDataToF2(frame(CMD_RESET, ""));
    }

    public void keepAlive() {
        sendDataToF2(frame(CMD_KEEP_ALIVE, ""));
    }

    /** Sets the scale's light; the scales of this family that have one override it. */
    public void setRGB(String defaultColor, String againColor, String lossColor, int lightEnable, int lightMode,
                       PPTorreDeviceModeChangeInterface modeChangeInterface) {
        Logger.e("Torre setRGB: this scale has no light");
    }

    public void measure(boolean start, PPBleSendResultCallBack callBack) {
        sendDataToF2(frame(CMD_MEASURE, start ? "01" : "00"), callBack);
    }

    public void controlHeartRate(int status) {
        sendDataToF1(frame(F1_HEART_RATE_SWITCH, ByteUtil.INSTANCE.decimal2Hex(status)));
    }

    public void getHeartRateState() {
        sendDataToF1(frame(F1_HEART_RATE_STATE, ""));
    }

    public void controlImpendance(int status) {
        sendDataToF1(frame(F1_IMPEDANCE_SWITCH, ByteUtil.INSTANCE.decimal2Hex(status)));
    }

    public void getImpendanceState() {
        sendDataToF1(frame(F1_IMPEDANCE_STATE, ""));
    }

    public void getWifiInfo() {
        sendDataToF2(frame(CMD_WIFI_INFO, ""));
    }

    public void getWifiList() {
        sendDataToF2(frame(CMD_WIFI_LIST, ""));
    }

    public void exitWifiList() {
        sendDataToF2(frame(CMD_EXIT_WIFI_LIST, ""));
    }

    public void exitConfigWifi() {
        sendDataToF2(frame(CMD_EXIT_WIFI_CONFIG, ""));
    }

    /** Announces the Wi-Fi fields; they go out when the scale accepts (sendWifiConfig). */
    public void configWifiStart(String ssid, String password) {
        pendingWifiHex = field("01", ssid) + field("02", password == null ? "" : password);
        sendDataToF2(startFrame(CMD_WIFI_CONFIG, pendingWifiHex.length() / 2));
    }

    public void sendWifiConfig() {
        if (pendingWifiHex != null) {
            sendTransfer(CMD_WIFI_CONFIG, pendingWifiHex, null);
            pendingWifiHex = null;
        }
    }

    public void disWifi(PPBleSendResultCallBack callBack) {
        sendDataToF2(frame(CMD_DIS_WIFI, ""), callBack);
    }

    public void modifyServerDomain(String domain) {
        sendDataToF2(frame(CMD_SERVER_DOMAIN, field("03", domain)));
    }

    private static String field(String tag, String text) {
        String hex = ByteUtil.INSTANCE.stringToHexString(text);
        return tag + ByteUtil.INSTANCE.decimal2Hex(hex.length() / 2) + hex;
    }

    public void getHistory(PPBleSendResultCallBack callBack) {
        sendDataToF2(frame(CMD_HISTORY, ""), callBack);
    }

    public void sendSyncHistoryEnd() {
        sendDataToF2(frame(CMD_HISTORY, PHASE_END));
    }

    public void deleteHistory(PPBleSendResultCallBack callBack) {
        sendDataToF2(frame(CMD_DELETE_HISTORY, ""), callBack);
    }

    public void syncLog() {
        sendDataToF2(frame(CMD_LOG, ""));
    }

    public void readBattery(PPTorreDeviceModeChangeInterface listener) {
        if (currentDevice != null && mBleClient != null && batteryCharacterUUID != null) {
            mBleClient.read(currentDevice.deviceMac, batteryServiceUUID, batteryCharacterUUID, new TorreBatteryReadResponse(this, listener));
        }
    }

    /** Reads each device-information characteristic; the listener hears once, after the last. */
    public void readDeviceInfo(PPTorreDeviceModeChangeInterface listener) {
        if (currentDevice == null || mBleClient == null || deviceInfoCharacters == null || deviceInfoCharacters.isEmpty()) {
            if (listener != null) {
                listener.onReadDeviceInfo(currentDevice);
            }
            return;
        }
        BleGattCharacter last = deviceInfoCharacters.get(deviceInfoCharacters.size() - 1);
        for (BleGattCharacter character : deviceInfoCharacters) {
            mBleClient.read(currentDevice.deviceMac, deviceInfoServiceUUID, character.getUuid(),
                    new TorreDeviceInfoReadResponse(this, character.getUuid().toString(), last, listener));
        }
    }

    // ---- firmware update (DFU) ----

    /**
     * Sends a firmware file: announced as a transfer on F2, sent when the scale accepts it; the
     * scale's answers reach the helper (analyticalDFUData). Profile dispatch holds back the battery
     * while it runs; without an answer for DFU_TIMEOUT_MS the update fails with "-1".
     */
    public void startDFU(String dfuFilePath, OnDFUStateListener dfuStateListener) {
        dfuListener = dfuStateListener;
        byte[] firmware = null;
        try {
            if (dfuFilePath != null) {
                firmware = Files.readAllBytes(new File(dfuFilePath).toPath());
            }
        } catch (IOException e) {
            Logger.e("Torre DFU file " + dfuFilePath + ": " + e);
        }
        if (firmware == null || firmware.length == 0) {
            if (dfuStateListener != null) {
                dfuStateListener.onDfuFail("file");
            }
            return;
        }
        dfuHex = ByteUtil.INSTANCE.byteToString(firmware);
        OTAManager.getInstance().setOTA(true);
        waitForDfuAnswer();
        sendDataToF2(startFrame(CMD_DFU, firmware.length));
    }

    /** Updates unless the scale already runs firmwareVersion (its firmware as read from its device information). */
    public void startSmartDFU(String dfuFilePath, String firmwareVersion, OnDFUStateListener dfuStateListener) {
        if (firmwareVersion != null && currentDevice != null && firmwareVersion.equals(currentDevice.firmwareVersion)) {
            dfuListener = dfuStateListener;
            if (dfuStateListener != null) {
                dfuStateListener.onDfuSucess();
            }
            return;
        }
        startDFU(dfuFilePath, dfuStateListener);
    }

    /** The scale accepted the update: the firmware goes out. */
    public void sendDfuData() {
        if (dfuHex == null) {
            return;
        }
        dfuHandler.removeCallbacks(dfuTimeout);
        int mtu = currentDevice == null ? 20 : currentDevice.mtu;
        sendDataToF2List(ByteUtil.INSTANCE.subAccordToMTU(dfuHex, mtu), state -> {
            if (state == BrileLorSendState.PP_SEND_SUCCESS) {
                waitForDfuAnswer();
                sendDataToF2(frame(CMD_DFU, PHASE_END));
            } else {
                dfuFinished();
                if (dfuListener != null) {
                    dfuListener.onDfuFail("-1");
                }
            }
        });
    }

    /** The update is over, however it ended. */
    public void dfuFinished() {
        dfuHandler.removeCallbacks(dfuTimeout);
        dfuHex = null;
        OTAManager.getInstance().setOTA(false);
    }

    private void waitForDfuAnswer() {
        dfuHandler.removeCallbacks(dfuTimeout);
        dfuHandler.postDelayed(dfuTimeout, DFU_TIMEOUT_MS);
    }
}
