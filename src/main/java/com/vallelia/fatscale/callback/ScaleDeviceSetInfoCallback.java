/*
 * Relays the results of device setting changes (light, reset state and language) to every listener
 * that CallBackManage holds for this kind of event. Each static method hands a lambda to
 * CallBackManage's runOnUIThread. The listener list is read only when that lambda runs, so a
 * listener added or removed after the call but before the run is counted as it stands at run time.
 * Listeners are called in list order, and null entries are skipped, so a cleared slot does not
 * stop delivery to the rest.
 */
package com.vallelia.fatscale.callback;

public class ScaleDeviceSetInfoCallback {

    public static void monitorLightReviseSuccess() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                // A null check per entry lets the loop continue past empty slots in the list.
                if (iCallBack != null) {
                    iCallBack.monitorLightReviseSuccess();
                }
            }
        });
    }

    public static void monitorLightReviseFail() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorLightReviseFail();
                }
            }
        });
    }

    /**
     * The lambda captures value, so every listener gets the number passed here, even though
     * delivery happens later.
     */
    public static void monitorLightValueChange(int value) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorLightValueChange(value);
                }
            }
        });
    }

    /**
     * Follows the same dispatch pattern as the light events, but reads no value.
     */
    public static void monitorResetStateSuccess() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorResetStateSuccess();
                }
            }
        });
    }

    public static void monitorResetStateFail() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorResetStateFail();
                }
            }
        });
    }

    public static void monitorLanguageReviseSuccess() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorLanguageReviseSuccess();
                }
            }
        });
    }

    public static void monitorLanguageReviseFail() {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorLanguageReviseFail();
                }
            }
        });
    }

    /**
     * As with monitorLightValueChange, the int is passed through unchanged and is not checked for
     * range.
     */
    public static void monitorLanguageValueChange(int value) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceSetInfoCallbackList()) {
                if (iCallBack != null) {
                    iCallBack.monitorLanguageValueChange(value);
                }
            }
        });
    }

    /**
     * Listeners implement all eight methods. Each Success/Fail pair reports how one setting change
     * ended, and each ValueChange reports the current value of that setting.
     */
    public interface ICallBack {

        void monitorLightReviseSuccess();

        void monitorLightReviseFail();

        void monitorLightValueChange(int value);


        void monitorResetStateSuccess();

        void monitorResetStateFail();



        void monitorLanguageReviseSuccess();

        void monitorLanguageReviseFail();

        void monitorLanguageValueChange(int value);

    }
}
