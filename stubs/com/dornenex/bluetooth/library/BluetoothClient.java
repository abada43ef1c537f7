/*
 * Stand-in for the Bluetooth client library (com.dornenex.bluetooth.library.BluetoothClient), which
 * no registry serves. Only the members the SDK calls. It talks to the stand-in devices in range
 * (standin.ble.StandInPeripheral) instead of a radio: search lists the devices advertising, connect
 * hands back the device's GATT profile, reads, writes and subscriptions go to the device, and every
 * answer reaches the caller on the main thread, as the real client delivers them. The phone's
 * Bluetooth switch is followed through the system's adapter-state broadcast. The phone's own
 * advertising goes out through the system's LE advertiser, and the stand-in devices in range hear it.
 */
package com.dornenex.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.dornenex.bluetooth.library.connect.listener.BluetoothStateListener;
import com.dornenex.bluetooth.library.connect.response.BleConnectResponse;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleReadResponse;
import com.dornenex.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse;
import com.dornenex.bluetooth.library.search.SearchRequest;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;

import standin.ble.StandInPeripheral;

public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private StandInPeripheral.Search search;
    private AdvertiseCallback advertising;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (search != null && search.response == response) {
                    StandInPeripheral.endSearch(search);
                    search = null;
                    response.onSearchStopped();
                }
            }
        };
        search = new StandInPeripheral.Search(response, main) {
            @Override
            public void found(StandInPeripheral device) {
                SearchResult result = new SearchResult(device.name, device.mac, device.rssi, device.scanRecord);
                main.post(() -> response.onDeviceFounded(result));
            }
        };
        main.post(response::onSearchStarted);
        StandInPeripheral.startSearch(search);
        main.postDelayed(timeout, request.getDuration());
    }

    public void stopSearch() {
        if (search != null) {
            StandInPeripheral.endSearch(search);
            SearchResponse response = search.response;
            search = null;
            main.post(response::onSearchCanceled);
        }
    }

    public void connect(String mac, BleConnectResponse response) {
        StandInPeripheral device = StandInPeripheral.inRange(mac);
        int code = device == null ? Constants.REQUEST_FAILED : device.connect();
        main.post(() -> response.onResponse(code, code == Constants.REQUEST_SUCCESS ? device.profile() : null));
        if (code == Constants.REQUEST_SUCCESS) {
            StandInPeripheral.status(mac, Constants.STATUS_CONNECTED);
        }
    }

    public void disconnect(String mac) {
        StandInPeripheral device = StandInPeripheral.find(mac);
        if (device != null && device.isConnected()) {
            device.disconnect();
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        StandInPeripheral.addStatusListener(mac, listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        StandInPeripheral.removeStatusListener(mac, listener);
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        subscribe(mac, character, response);
    }

    public void indicate(String mac, UUID service, UUID character, BleNotifyResponse response) {
        subscribe(mac, character, response);
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        unsubscribe(mac, character, response);
    }

    public void unindicate(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        unsubscribe(mac, character, response);
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        StandInPeripheral device = connected(mac);
        byte[] value = device == null ? null : device.read(character);
        int code = value == null ? Constants.REQUEST_FAILED : Constants.REQUEST_SUCCESS;
        main.post(() -> response.onResponse(code, value));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        StandInPeripheral device = connected(mac);
        int code = device == null ? Constants.REQUEST_FAILED : device.write(service, character, value);
        if (response != null) {
            main.post(() -> response.onResponse(code));
        }
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        StandInPeripheral device = connected(mac);
        int code = device == null ? Constants.REQUEST_FAILED : Constants.REQUEST_SUCCESS;
        Integer granted = device == null ? null : Math.min(mtu, device.maxMtu);
        main.post(() -> response.onResponse(code, granted));
    }

    /** Forgets the device's cached services; the stand-in keeps none, so there is nothing to drop. */
    public void refreshCache(String mac) {
    }

    /** Drops requests still queued for the device; the stand-in answers at once, so none wait. */
    public void clearRequest(String mac, int type) {
    }

    private void subscribe(String mac, UUID character, BleNotifyResponse response) {
        StandInPeripheral device = connected(mac);
        int code = device == null ? Constants.REQUEST_FAILED : device.subscribe(character, response, main);
        main.post(() -> response.onResponse(code));
    }

    private void unsubscribe(String mac, UUID character, BleUnnotifyResponse response) {
        StandInPeripheral device = connected(mac);
        if (device != null) {
            device.unsubscribe(character);
        }
        main.post(() -> response.onResponse(device == null ? Constants.REQUEST_FAILED : Constants.REQUEST_SUCCESS));
    }

    private StandInPeripheral connected(String mac) {
        StandInPeripheral device = StandInPeripheral.find(mac);
        return device != null && device.isConnected() ? device : null;
    }

    /**
     * Advertises from the phone: data as manufacturer data under manufacturerId, for timeoutMillis
     * (0: until stopped); settings and scanResponse default when null, the name is the one the
     * devices hear it from.
     */
    public void startAdvertising(AdvertiseSettings settings, AdvertiseData scanResponse, String name, boolean connectable,
                                 byte[] data, int manufacturerId, int timeoutMillis, AdvertiseCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser != null) {
            if (settings == null) {
                settings = new AdvertiseSettings.Builder().setConnectable(connectable).setTimeout(timeoutMillis).build();
            }
            AdvertiseData advertiseData = new AdvertiseData.Builder().addManufacturerData(manufacturerId, data).build();
            advertising = callback != null ? callback : new AdvertiseCallback() {
            };
            advertiser.startAdvertising(settings, advertiseData, advertising);
        }
        StandInPeripheral.phoneAdvertising(name, data);
    }

    public void stopAdvertising(AdvertiseCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        AdvertiseCallback running = callback != null ? callback : advertising;
        if (advertiser != null && running != null) {
            advertiser.stopAdvertising(running);
        }
        advertising = null;
        StandInPeripheral.phoneAdvertising(null, null);
    }
}
