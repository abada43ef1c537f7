/*
 * Told of a food scale's readings: while the weight settles, and once it is stable.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.vo.LFFoodScaleGeneral;

public interface FoodScaleDataChangeListener {
    void monitorProcessData(LFFoodScaleGeneral foodScaleGeneral, PPDeviceModel deviceModel);

    void monitorLockData(LFFoodScaleGeneral foodScaleGeneral, PPDeviceModel deviceModel);
}
