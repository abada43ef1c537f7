/*
 * Passes history records read from a scale, and the end or failure of that read, to the listeners
 * CallBackManage holds for history data. Every method wraps its loop in CallBackManage's
 * runOnUIThread and fetches the list when the loop runs. Null listeners are skipped. Each record
 * is delivered on its own through monitorHistoryData. monitorHistoryEnd then carries the
 * ScaleDevice, and monitorHistoryFail carries no detail.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;

public class ScaleHistoryDataCallback {

    /**
     * The record and its deviceNumber are captured together, so listeners can tell which device
     * each record came from.
     */
    public static void monitorHistoryData(ScaleBodyBaseModel historyData, String deviceNumber) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleHistoryDataCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorHistoryData(historyData, deviceNumber);
                }
            }
        });
    }

    public static void monitorHistoryEnd(ScaleDevice scaleDevice) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleHistoryDataCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorHistoryEnd(scaleDevice);
                }
            }
        });
    }

    public static void monitorHistoryFail() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleHistoryDataCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorHistoryFail();
                }
            }
        });
    }

    public interface ICallBack {

        void monitorHistoryData(ScaleBodyBaseModel historyData, String deviceNumber);

        void monitorHistoryEnd(ScaleDevice scaleDevice);

        void monitorHistoryFail();

    }
}
