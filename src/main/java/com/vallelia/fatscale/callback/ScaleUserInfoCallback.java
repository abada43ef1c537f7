/*
 * Relays how the scale took the user requests to registered ScaleUserInfoCallback.ICallBack
 * listeners on the main thread.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.model.ScaleUserModel;

import java.util.List;

public class ScaleUserInfoCallback {
    /**
     * One deferred listener call that captures its arguments, so post can replay it to every
     * registered listener.
     */
    private interface Event {
        void send(ICallBack callBack);
    }

    /**
     * Each event is one runnable on the UI thread. The list is fetched when the runnable runs, and
     * each listener gets the event in list order.
     */
    private static void post(Event event) {
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleUserInfoCallbackList()) {
                event.send(iCallBack);
            }
        });
    }

    /**
     * Every listener receives the same user object, so a change made by one listener is seen by
     * the listeners after it.
     */
    public static void deleteUserInfoSuccess(ScaleUserModel user) {
        post(c -> c.deleteUserInfoSuccess(user));
    }

    public static void deleteUserInfoFail(ScaleUserModel user) {
        post(c -> c.deleteUserInfoFail(user));
    }

    /**
     * The same list instance goes to every listener.
     */
    public static void getUserListSuccess(List<String> userIds) {
        post(c -> c.getUserListSuccess(userIds));
    }

    public static void syncUserInfoSuccess() {
        // Events without arguments use method references, which fit Event because they take only
        // the listener.
        post(ICallBack::syncUserInfoSuccess);
    }

    public static void syncUserInfoFail() {
        post(ICallBack::syncUserInfoFail);
    }

    public static void confirmCurrentUserInfoSuccess() {
        post(ICallBack::confirmCurrentUserInfoSuccess);
    }

    public static void confirmCurrentUserInfoFail() {
        post(ICallBack::confirmCurrentUserInfoFail);
    }

    public static void syncUserSevenWeightInfoSuccess() {
        post(ICallBack::syncUserSevenWeightInfoSuccess);
    }

    public static void syncUserSevenWeightInfoFail() {
        post(ICallBack::syncUserSevenWeightInfoFail);
    }

    /**
     * Every method must be implemented, since each one is called on all registered listeners. Most
     * come as success and fail pairs.
     */
    public interface ICallBack {
        void deleteUserInfoSuccess(ScaleUserModel user);

        void deleteUserInfoFail(ScaleUserModel user);

        void getUserListSuccess(List<String> userIds);

        void syncUserInfoSuccess();

        void syncUserInfoFail();

        void confirmCurrentUserInfoSuccess();

        void confirmCurrentUserInfoFail();

        void syncUserSevenWeightInfoSuccess();

        void syncUserSevenWeightInfoFail();
    }
}
