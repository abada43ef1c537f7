/*
 * Relays scan lifecycle events (start, each device found, finish) to the scan listeners held by
 * CallBackManage. Each method posts an anonymous Runnable through runOnUIThread, and the Runnable
 * walks the list fetched at run time, skipping nulls. Events arrive in the order they were posted
 * through runOnUIThread.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;

public class ScanCallBack {
    /**
     * The parameter is final so the anonymous Runnable can capture it. onFindDevice may fire
     * several times between onStart and onScanFinished.
     */
    public static final void onFindDevice(final ScaleDevice scaleDevice) {
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScanCallBackList()) {
                    if (iCallBack != null) {
                        iCallBack.onFindDevice(scaleDevice);
                    }
                }
            }
        });
    }

    public static final void onStart() {
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScanCallBackList()) {
                    if (iCallBack != null) {
                        iCallBack.onStart();
                    }
                }
            }
        });
    }

    public static final void onScanFinished() {
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScanCallBackList()) {
                    if (iCallBack != null) {
                        iCallBack.onScanFinished();
                    }
                }
            }
        });
    }

    public interface ICallBack {
        void onFindDevice(ScaleDevice scaleDevice);

        void onStart();

        void onScanFinished();
    }
}
