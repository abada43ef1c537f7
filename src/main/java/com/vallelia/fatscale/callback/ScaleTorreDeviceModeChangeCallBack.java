/*
 * Relays the scale's heart-rate and impedance answers, as (kind, value), to registered
 * ScaleTorreDeviceModeChangeCallBack.ICallBack listeners on the main thread.
 */
package com.vallelia.fatscale.callback;

public class ScaleTorreDeviceModeChangeCallBack {
    /**
     * The listener list is read inside the runnable, on the UI thread. Listeners registered after
     * this call but before the runnable runs are also told.
     */
    public static void onGetHeartRateStateCallBack(int kind, int value) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleTorreDeviceModeChangeCallBack()) {
                iCallBack.onGetHeartRateStateCallBack(kind, value);
            }
        });
    }

    /**
     * kind and value reach each listener unchanged, in list order.
     */
    public static void onGetImpendanceCallBack(int kind, int value) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleTorreDeviceModeChangeCallBack()) {
                iCallBack.onGetImpendanceCallBack(kind, value);
            }
        });
    }

    public interface ICallBack {
        void onGetHeartRateStateCallBack(int kind, int value);

        void onGetImpendanceCallBack(int kind, int value);
    }
}
