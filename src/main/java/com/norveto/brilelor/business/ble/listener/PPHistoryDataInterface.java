/*
 * Told of the weighings stored on a scale: one call a record, then the end or a failure. Every
 * method does nothing until overridden.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;

public abstract class PPHistoryDataInterface {
    public void monitorHistoryData(PPBodyBaseModel bodyBaseModel, String dateTime) {
    }

    public void monitorHistoryEnd(PPDeviceModel deviceModel) {
    }

    public void monitorHistoryFail() {
    }
}
