/*
 * Told of a weighing as the scale reports it: readings in progress, the locked result, failures,
 * overweight, impedance measurement running, the scale's state and its switching off.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.BrileLorFootState;
import com.dornenex.ppbase.vo.BrileLorState;
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo;

public interface PPDataChangeListener {
    void monitorProcessData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);

    void monitorLockData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);

    void monitorDataFail(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);

    void monitorOverWeight();

    void onImpedanceFatting();

    void monitorLockDataByCalculateInScale(PPBodyFatInScaleVo bodyFatInScaleVo);

    void monitorFootLenMeasure(BrileLorFootState footState, int footLen);

    void monitorScaleState(BrileLorState scaleState);

    void onDeviceShutdown();
}
