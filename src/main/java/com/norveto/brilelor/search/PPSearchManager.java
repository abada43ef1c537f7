/*
 * Searches for scales through the SDK's Bluetooth client. Each device heard becomes a PPDeviceModel
 * with its name, MAC and signal; when a device configuration is loaded, only the configured kinds
 * are reported, with the attributes the configuration gives for them. Search states go to the
 * state listener: searching, then timed out or cancelled.
 */
package com.norveto.brilelor.search;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.search.SearchRequest;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.bluetooth.library.search.response.SearchResponse;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.norveto.brilelor.PPBluetoothKit;
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface;
import com.norveto.brilelor.business.ble.listener.PPSearchDeviceInfoInterface;
import com.norveto.brilelor.business.state.PPBleWorkState;

import java.util.List;

/**
 * Each search callback reads and writes the shared searching flag, so the single instance from
 * getInstance is meant to serve every caller.
 */
public class PPSearchManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PPSearchManager instance;
    /**
     * Set to true just before client.search and set back to false in onSearchStopped or
     * onSearchCanceled; stopSearch calls the client only while it is true.
     */
    private boolean searching;

    /**
     * Synchronized, so two threads that call this for the first time at the same moment still
     * share one instance.
     */
    public static synchronized PPSearchManager getInstance() {
        if (instance == null) {
            instance = new PPSearchManager();
        }
        return instance;
    }

    /**
     * stateListener must not be null, because it is called on every path, including the failure
     * path. searchListener may be null, and then found devices are silently dropped. timeoutMs
     * goes unchanged into the SearchRequest.
     */
    public void startSearchDeviceList(int timeoutMs, PPSearchDeviceInfoInterface searchListener, PPBleStateInterface stateListener) {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        // A missing client means the SDK was not initialized. The caller gets PPBleWorkSearchFail
        // once, and searching stays as it was.
        if (client == null) {
            Logger.e("startSearchDeviceList: PPBluetoothKit.initSdk first");
            stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchFail, null);
            return;
        }
        // Set before the search starts, so a stopSearch call made before onSearchStarted arrives
        // still reaches the client.
        searching = true;
        client.search(new SearchRequest(timeoutMs), new SearchResponse() {
            @Override
            public void onSearchStarted() {
                stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateSearching, null);
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // A null model means the loaded configuration excludes this device, so nothing is
                // reported for it.
                PPDeviceModel model = toDeviceModel(device);
                if (model != null && searchListener != null) {
                    searchListener.onSearchDevice(model, null);
                }
            }

            @Override
            public void onSearchStopped() {
                // A stop that comes from the client, not a cancel, is reported as
                // PPBleWorkSearchTimeOut.
                searching = false;
                stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchTimeOut, null);
            }

            @Override
            public void onSearchCanceled() {
                searching = false;
                stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleStateSearchCanceled, null);
            }
        });
    }

    /**
     * Does nothing when no search is running or the SDK has no client.
     */
    public void stopSearch() {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (searching && client != null) {
            client.stopSearch();
        }
    }

    private PPDeviceModel toDeviceModel(SearchResult device) {
        List<PPDeviceModel> configs = PPBluetoothKit.INSTANCE.getDeviceConfigVos();
        PPDeviceModel config = PPBluetoothKit.INSTANCE.deviceConfig(device.getName());
        // Devices are filtered only when a non-empty configuration list is loaded. For example,
        // with two configs loaded, a device whose name matches neither gives null. With a null or
        // empty list, every device passes with just its name, address and rssi.
        if (configs != null && !configs.isEmpty() && config == null) {
            return null;
        }
        PPDeviceModel model = new PPDeviceModel(device.getName(), device.getAddress());
        model.rssi = device.rssi;
        // The remaining fields keep the PPDeviceModel defaults when no config matches the device
        // name.
        if (config != null) {
            model.deviceType = config.deviceType;
            model.deviceCalcuteType = config.deviceCalcuteType;
            model.deviceAccuracyType = config.deviceAccuracyType;
            model.devicePowerType = config.devicePowerType;
            model.deviceProtocolType = config.deviceProtocolType;
            model.deviceFuncType = config.deviceFuncType;
            model.needAuth = config.needAuth;
            model.mtu = config.mtu;
            model.advLength = config.advLength;
            model.macAddressStart = config.macAddressStart;
        }
        return model;
    }
}
