/*
 * Sends measurement events to every registered ScaleDataChangeCallBack.ICallBack on the main
 * thread. Process, lock and failure readings carry a ScaleBodyBaseModel with its ScaleDevice; the
 * overweight, history-change, shutdown and impedance signals carry nothing. Each static method
 * runs or queues a Runnable through CallBackManage.runOnUIThread. The Runnable takes a copy of the
 * listener list at run time, so a listener can unregister itself from inside its handler.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;

public class ScaleDataChangeCallBack {
    /**
     * All listeners share one model instance and one device instance, and nothing here copies
     * them. A listener that edits either one changes the input of the listeners after it.
     */
    public static void monitorProcessData(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.monitorProcessData(fatScaleData,btDevice);
                }
            }
        });
    }
    public static void monitorLockData(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.monitorLockData(fatScaleData,btDevice);
                }
            }
        });
    }
    /**
     * This delivers the same argument pair as the process and lock events, so listeners can tell a
     * failed reading apart only by which method is called.
     */
    public static void monitorDataFail(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.monitorDataFail(fatScaleData,btDevice);
                }
            }
        });
    }

    /**
     * The no-argument events from here on carry no device, so a listener that needs to know which
     * scale fired must track that from earlier events.
     */
    public static void monitorOverWeight(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.monitorOverWeight();
                }
            }
        });
    }

    public static void onHistoryDataChange(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.onHistoryDataChange();
                }
            }
        });
    }

    public static void onDeviceShutdown(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.onDeviceShutdown();
                }
            }
        });
    }

    public static void onImpedanceFatting(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDataChangeCallBack()) {
                    iCallBack.onImpedanceFatting();
                }
            }
        });
    }

    /**
     * There are seven abstract methods and no defaults, so every implementer has to provide all of
     * them, even the ones it ignores.
     */
    public interface ICallBack{
        void monitorProcessData(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice);
        void monitorLockData(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice);
        void monitorDataFail(ScaleBodyBaseModel fatScaleData, ScaleDevice btDevice);
        void monitorOverWeight();
        void onHistoryDataChange();
        void onDeviceShutdown();
        void onImpedanceFatting();
    }
}
