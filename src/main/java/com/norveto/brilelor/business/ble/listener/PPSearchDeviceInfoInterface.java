/*
 * Told of each scale a search finds, with the unit it shows (null when the advertisement has none).
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;

public interface PPSearchDeviceInfoInterface {
    void onSearchDevice(PPDeviceModel deviceModel, String measureUnit);
}
