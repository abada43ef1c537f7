/*
 * Keeps one listener registry per event family behind a lazily created singleton. App code adds or
 * drops listeners through the public register and unregister methods. The dispatcher classes in
 * this package get a copy of each list from package-private getters, and runOnUIThread moves the
 * dispatch onto the Android main thread. Dispatchers read the list inside the runnable, so the
 * listeners notified are those registered when the runnable actually runs, not when the event was
 * raised.
 */
package com.vallelia.fatscale.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CallBackManage {
    /**
     * Bound to the main looper when the singleton is built, so every post lands on the UI thread
     * whichever thread raised the event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first getManager call and never replaced afterwards.
     */
    private static CallBackManage instance;

    private List<ScanCallBack.ICallBack> scanCallBackList = new ArrayList<>();
    /**
     * Duplicate registrations are dropped. contains uses equals, so registering the same listener
     * twice leaves one entry, which is notified once per event. Every register method below
     * follows this rule, and listeners are notified in registration order.
     */
    public void registerScanCallBack(ScanCallBack.ICallBack scanCallBack){
        if (!scanCallBackList.contains(scanCallBack)){
            scanCallBackList.add(scanCallBack);
        }
    }

    /**
     * Removes the first entry equal to the argument. A listener that was never registered is
     * ignored without error.
     */
    public void unregisterScanCallBack(ScanCallBack.ICallBack scanCallBack){
        scanCallBackList.remove(scanCallBack);
    }

    /**
     * Returns a fresh ArrayList copy, so a dispatcher can keep iterating while a callback
     * unregisters itself or another listener, without a ConcurrentModificationException. Such
     * changes take effect from the next event. All the getters below copy the same way.
     */
    List<ScanCallBack.ICallBack> getScanCallBackList(){
        ArrayList<ScanCallBack.ICallBack> list = new ArrayList<>();
        list.addAll(scanCallBackList);
        return list;
    }

    private List<ScaleBleStateCallBack.ICallBack> scaleBleStateCallBackList = new ArrayList<>();
    public void registerScaleBleStateCallBack(ScaleBleStateCallBack.ICallBack callBack){
        if (!scaleBleStateCallBackList.contains(callBack)){
            scaleBleStateCallBackList.add(callBack);
        }
    }

    public void unregisterScaleBleStateCallBack(ScaleBleStateCallBack.ICallBack callBack){
        scaleBleStateCallBackList.remove(callBack);
    }
    List<ScaleBleStateCallBack.ICallBack> getScaleBleStateCallBackList(){
        ArrayList<ScaleBleStateCallBack.ICallBack> list = new ArrayList<>();
        list.addAll(scaleBleStateCallBackList);
        return list;
    }

    private List<ScaleDataChangeCallBack.ICallBack> scaleDataChangeCallBackList = new ArrayList<>();
    public void registerScaleDataChangeCallBack(ScaleDataChangeCallBack.ICallBack callBack){
        if (!scaleDataChangeCallBackList.contains(callBack)){
            scaleDataChangeCallBackList.add(callBack);
        }
    }

    public void unregisterScaleDataChangeCallBack(ScaleDataChangeCallBack.ICallBack callBack){
        scaleDataChangeCallBackList.remove(callBack);
    }
    List<ScaleDataChangeCallBack.ICallBack> getScaleDataChangeCallBack(){
        ArrayList<ScaleDataChangeCallBack.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleDataChangeCallBackList);
        return callBacks;
    }

    private List<ScaleTorreDeviceModeChangeCallBack.ICallBack> scaleTorreDeviceModeChangeCallBackList = new ArrayList<>();
    public void registerScaleTorreDeviceModeChangeCallBack(ScaleTorreDeviceModeChangeCallBack.ICallBack callBack){
        if (!scaleTorreDeviceModeChangeCallBackList.contains(callBack)){
            scaleTorreDeviceModeChangeCallBackList.add(callBack);
        }
    }

    public void unregisterScaleTorreDeviceModeChangeCallBack(ScaleTorreDeviceModeChangeCallBack.ICallBack callBack){
        scaleTorreDeviceModeChangeCallBackList.remove(callBack);
    }
    List<ScaleTorreDeviceModeChangeCallBack.ICallBack> getScaleTorreDeviceModeChangeCallBack(){
        ArrayList<ScaleTorreDeviceModeChangeCallBack.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleTorreDeviceModeChangeCallBackList);
        return callBacks;
    }

    private List<ScaleConfigWifiInfoCallBack.ICallBack> scaleConfigWifiInfoInterfase = new ArrayList<>();
    public void registerScaleConfigWifiInfoCallBack(ScaleConfigWifiInfoCallBack.ICallBack callBack){
        if (!scaleConfigWifiInfoInterfase.contains(callBack)){
            scaleConfigWifiInfoInterfase.add(callBack);
        }
    }

    public void unregisterScaleConfigWifiInfoCallBack(ScaleConfigWifiInfoCallBack.ICallBack callBack){
        scaleConfigWifiInfoInterfase.remove(callBack);
    }
    List<ScaleConfigWifiInfoCallBack.ICallBack> getScaleConfigWifiInfoCallBack(){
        ArrayList<ScaleConfigWifiInfoCallBack.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleConfigWifiInfoInterfase);
        return callBacks;
    }


    private List<ScaleDeviceInfoCallBack.ICallBack> scaleDeviceInfoCallBack = new ArrayList<>();
    public void registerScaleDeviceInfoCallBack(ScaleDeviceInfoCallBack.ICallBack callBack){
        if (!scaleDeviceInfoCallBack.contains(callBack)){
            scaleDeviceInfoCallBack.add(callBack);
        }
    }

    public void unregisterScaleDeviceInfoCallBack(ScaleDeviceInfoCallBack.ICallBack callBack){
        scaleDeviceInfoCallBack.remove(callBack);
    }
    List<ScaleDeviceInfoCallBack.ICallBack> getScaleDeviceInfoCallBack(){
        ArrayList<ScaleDeviceInfoCallBack.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleDeviceInfoCallBack);
        return callBacks;
    }


    private List<ScaleDeviceSetInfoCallback.ICallBack> scaleDeviceSetInfoCallback = new ArrayList<>();
    public void registerScaleDeviceSetInfoCallback(ScaleDeviceSetInfoCallback.ICallBack callBack){
        if (!scaleDeviceSetInfoCallback.contains(callBack)){
            scaleDeviceSetInfoCallback.add(callBack);
        }
    }

    public void unregisterScaleDeviceSetInfoCallback(ScaleDeviceSetInfoCallback.ICallBack callBack){
        scaleDeviceSetInfoCallback.remove(callBack);
    }
    List<ScaleDeviceSetInfoCallback.ICallBack> getScaleDeviceSetInfoCallbackList(){
        ArrayList<ScaleDeviceSetInfoCallback.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleDeviceSetInfoCallback);
        return callBacks;
    }



    /**
     * The list this method uses is declared on the line after it. Field initializers run before
     * any method can be called, so that position has no effect.
     */
    public void registerScaleHistoryDataCallback(ScaleHistoryDataCallback.ICallBack callBack){
        if (!scaleHistoryDataCallback.contains(callBack)){
            scaleHistoryDataCallback.add(callBack);
        }
    }
    private List<ScaleHistoryDataCallback.ICallBack> scaleHistoryDataCallback = new ArrayList<>();
    public void unregisterScaleHistoryDataCallback(ScaleHistoryDataCallback.ICallBack callBack){
        scaleHistoryDataCallback.remove(callBack);
    }
    List<ScaleHistoryDataCallback.ICallBack> getScaleHistoryDataCallbackList(){
        ArrayList<ScaleHistoryDataCallback.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleHistoryDataCallback);
        return callBacks;
    }


    private List<ScaleUserInfoCallback.ICallBack> scaleUserInfoCallback = new ArrayList<>();
    public void registerScaleUserInfoCallback(ScaleUserInfoCallback.ICallBack callBack){
        if (!scaleUserInfoCallback.contains(callBack)){
            scaleUserInfoCallback.add(callBack);
        }
    }

    public void unregisterScaleUserInfoCallback(ScaleUserInfoCallback.ICallBack callBack){
        scaleUserInfoCallback.remove(callBack);
    }
    List<ScaleUserInfoCallback.ICallBack> getScaleUserInfoCallbackList(){
        ArrayList<ScaleUserInfoCallback.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleUserInfoCallback);
        return callBacks;
    }

    private List<ScaleBleSendResultCallBack.ICallBack> scaleBleSendResultCallBack = new ArrayList<>();
    public void registerScaleBleSendResultCallBack(ScaleBleSendResultCallBack.ICallBack callBack){
        if (!scaleBleSendResultCallBack.contains(callBack)){
            scaleBleSendResultCallBack.add(callBack);
        }
    }
    public void unregisterScaleBleSendResultCallBack(ScaleBleSendResultCallBack.ICallBack callBack){
        scaleBleSendResultCallBack.remove(callBack);
    }
    List<ScaleBleSendResultCallBack.ICallBack> getScaleBleSendResultCallBackList(){
        ArrayList<ScaleBleSendResultCallBack.ICallBack> callBacks = new ArrayList<>();
        callBacks.addAll(scaleBleSendResultCallBack);
        return callBacks;
    }

    /**
     * Returns the single shared manager, building it on first use. All register calls and all
     * dispatchers go through this one instance, so the listeners registered here are the ones that
     * get notified.
     */
    public static CallBackManage getManager(){
        if (instance ==null){
            instance = new CallBackManage();
        }
        return instance;
    }
    /**
     * Private, so getManager is the only way to obtain an instance.
     */
    private CallBackManage(){

    }

    /**
     * On the main thread the task runs at once, so listeners fire before the dispatch method
     * returns. From any other thread it is queued on the main handler and runs later, after the
     * caller has moved on. Either way, listeners always run on the main thread.
     */
    void runOnUIThread(Runnable runnable){
        if (Looper.myLooper()==Looper.getMainLooper()){
            runnable.run();
        }else {
            mainHandler.post(runnable);
        }
    }
}
