/*
 * Relays results of the scale's Wi-Fi setup to registered ScaleConfigWifiInfoCallBack.ICallBack
 * listeners. These are the network list or its failure code, the password, SN and SSID
 * notifications paired with a device, server IP and domain success signals, and a failure state.
 * Each static method hands a Runnable to CallBackManage.runOnUIThread. The Runnable copies the
 * listener list when it runs and calls the matching interface method on each entry in registration
 * order.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.enums.IDOConfigWifiAppleStateMenu;
import com.vallelia.fatscale.model.ScaleWifiModel;

import java.util.List;

public class ScaleConfigWifiInfoCallBack {
    /**
     * The list object is passed as it is. Every listener receives the same instance, so a change
     * one listener makes to it is visible to the listeners after it.
     */
    public static void monitorWiFiListSuccess(List<ScaleWifiModel> scaleWifiModelList){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorWiFiListSuccess(scaleWifiModelList);
                }
            }
        });
    }

    /**
     * errorCode is a boxed Integer and is forwarded unchanged, including null. A listener that
     * unboxes it has to handle null itself.
     */
    public static void monitorWiFiListFail(Integer errorCode){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorWiFiListFail(errorCode);
                }
            }
        });
    }
    /**
     * The Runnable captures the arguments. When this is called off the main thread, listeners see
     * them later, together with whatever state the ScaleDevice holds at that moment.
     */
    public static void monitorConfigPassword(String password, ScaleDevice scaleDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorConfigPassword(password, scaleDevice);
                }
            }
        });
    }
    public static void monitorConfigSn(String sn, ScaleDevice scaleDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorConfigSn(sn, scaleDevice);
                }
            }
        });
    }
    public static void monitorConfigSsid(String ssid, ScaleDevice scaleDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorConfigSsid(ssid, scaleDevice);
                }
            }
        });
    }

    /**
     * Carries no payload: listeners learn only that the change succeeded, not the new value.
     */
    public static void monitorModifyServerIpSuccess(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorModifyServerIpSuccess();
                }
            }
        });
    }
    public static void monitorModifyServerDomainSuccess(){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorModifyServerDomainSuccess();
                }
            }
        });
    }
    /**
     * Apart from monitorWiFiListFail, this is the only failure event here, and the cause is
     * carried only by the enum value.
     */
    public static void monitorConfigFail(IDOConfigWifiAppleStateMenu state){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleConfigWifiInfoCallBack()) {
                    iCallBack.monitorConfigFail(state);
                }
            }
        });
    }
    public interface ICallBack{
        void monitorWiFiListSuccess(List<ScaleWifiModel> scaleWifiModelList);
        void monitorWiFiListFail(Integer errorCode);
        void monitorConfigPassword(String password, ScaleDevice scaleDevice);
        void monitorConfigSn(String sn, ScaleDevice scaleDevice);
        void monitorConfigSsid(String ssid, ScaleDevice scaleDevice);
        void monitorModifyServerIpSuccess();
        void monitorModifyServerDomainSuccess();
        void monitorConfigFail(IDOConfigWifiAppleStateMenu state);
    }
}
