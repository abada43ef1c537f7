/*
 * The link to a scale of the V4 protocol, whose characteristics profile dispatch picks out of its
 * GATT profile: notify (fff4), write (fff1), log read (fff2), battery and device information. It
 * subscribes to the notify characteristic and hands each frame, as hex, to the ScaleDataProcessor;
 * the battery level is read into the device model. startUserOTA (EF00) and startLocalOTA (the
 * text "AT+OTA") ask the scale to take a firmware update; the listener hears whether it was asked.
 */
package com.norveto.brilelor.business.v4;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.brilelor.business.ota.OnOTAStateListener;
import com.norveto.brilelor.util.ByteUtil;
import com.norveto.brilelor.vo.BrileLorSendState;

import java.util.List;
import java.util.UUID;

import brilelor.data.ScaleDataProcessor;

/**
 * The object keeps the client, device and picked characteristics as plain public fields, so calls
 * must come in order: bindBleClient and bindDevice first, then the target calls, or targetNotify,
 * batteryRead and write fall through without touching Bluetooth. Each target call stores its UUIDs
 * even when it returns early. The service field is shared, and write uses whichever service the
 * most recent targetNotify, targetWrite or targetReadLog stored. readDeviceInfo and targetReadLog
 * only record what they are given.
 */
public class V4Delegate {
    public PPDeviceModel currentDevice;
    public BluetoothClient mBleClient;
    public UUID service;
    public UUID notifyCharacter;
    public UUID writeCharacter;
    public UUID logCharacter;
    public UUID batteryService;
    public UUID batteryCharacter;
    public UUID deviceInfoService;
    public List<BleGattCharacter> deviceInfoCharacters;

    public void bindBleClient(BluetoothClient client) {
        this.mBleClient = client;
    }

    public void bindDevice(PPDeviceModel device) {
        this.currentDevice = device;
    }

    public void targetNotify(UUID service, UUID character) {
        this.service = service;
        this.notifyCharacter = character;
        if (mBleClient == null || currentDevice == null) {
            Logger.e("V4 targetNotify without device or client");
            return;
        }
        // The subscription is made once per call; each later frame comes back through onNotify for
        // as long as the link keeps it.
        mBleClient.notify(currentDevice.deviceMac, service, character, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // currentDevice is copied to a local first, so the null check and the dispatch see
                // the same device even if bindDevice changes the field between them.
                PPDeviceModel device = currentDevice;
                if (device != null) {
                    ScaleDataProcessor.getInstance().dispatchPrimary(ByteUtil.INSTANCE.byteToString(value), device);
                }
            }

            @Override
            public void onResponse(int code) {
                Logger.d("V4 targetNotify onResponse code = " + code);
            }
        });
    }

    public void targetWrite(UUID service, UUID character) {
        this.service = service;
        this.writeCharacter = character;
    }

    public void targetReadLog(UUID service, UUID character) {
        this.service = service;
        this.logCharacter = character;
    }

    public void batteryRead(UUID service, UUID character) {
        this.batteryService = service;
        this.batteryCharacter = character;
        if (mBleClient == null || currentDevice == null) {
            return;
        }
        mBleClient.read(currentDevice.deviceMac, service, character, (code, data) -> {
            // Only a successful read (code 0) with at least one byte changes the power; other
            // results leave the old value.
            if (code == 0 && data != null && data.length > 0 && currentDevice != null) {
                // The mask reads the byte as unsigned: a byte of 0x64 gives 100, and 0xFF gives
                // 255 rather than -1.
                currentDevice.setDevicePower(data[0] & 0xFF);
            }
        });
    }

    public void readDeviceInfo(UUID service, List<BleGattCharacter> characters) {
        this.deviceInfoService = service;
        this.deviceInfoCharacters = characters;
    }

    public void startUserOTA(OnOTAStateListener otaStateListener) {
        write("EF00", new V4UserOtaCallback(otaStateListener));
    }

    public void startLocalOTA(OnOTAStateListener otaStateListener) {
        write(ByteUtil.INSTANCE.stringToHexString("AT+OTA"), new V4UserOtaCallback(otaStateListener));
    }

    private void write(String hex, PPBleSendResultCallBack callBack) {
        if (mBleClient == null || currentDevice == null || writeCharacter == null) {
            // A missing client, device or write characteristic is reported as a failed send at
            // once, on the caller's thread.
            callBack.onResult(BrileLorSendState.PP_SEND_FAIL);
            return;
        }
        // The callback hears success only for result code 0; every other code is a failed send.
        mBleClient.write(currentDevice.deviceMac, service, writeCharacter, ByteUtil.INSTANCE.stringToBytes(hex),
                code -> callBack.onResult(code == 0 ? BrileLorSendState.PP_SEND_SUCCESS : BrileLorSendState.PP_SEND_FAIL));
    }
}
