/*
 * The app-facing requests of a Torre-family scale that are not tied to one controller: users on
 * the scale, measurement start and stop, and who hears the weighings. Each request gives its
 * listener to the family's TorreDeviceHelper, then has the delegate send the frame. Family managers
 * (Borre, Dorre, ...) extend it with their own delegate and helper.
 */
package com.norveto.brilelor.business.torre;

import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener;
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface;
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener;

public class TorreDeviceManager {
    /** The id sent when a request names no user or member: all zero. */
    public static String normalMemberId = repeat("00", TorreConfig.INSTANCE.getUserIdMormalLen());
    /** The ids sent to delete every user, or every member of a user: all FF. */
    public static String normalDeleteUId = repeat("FF", TorreConfig.INSTANCE.getUserIdMormalLen());
    public static String deleteNormalMemberId = repeat("FF", TorreConfig.INSTANCE.getUserIdMormalLen());

    public static TorreDeviceManager instance = new TorreDeviceManager();

    protected TorreDelegate delegate;

    public static TorreDeviceManager getInstance() {
        return instance;
    }

    public TorreDeviceManager() {
        initDelegate();
    }

    private static String repeat(String text, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    public void initDelegate() {
        delegate = TorreDelegate.getInstanceMethod();
    }

    public void setDelegate(TorreDelegate delegate) {
        this.delegate = delegate;
    }

    public TorreDeviceHelper getDeviceHelper() {
        return delegate.getProtocalTorreDeviceHelper();
    }

    public void registDataChangeListener(PPDataChangeListener listener) {
        getDeviceHelper().setDataChangeListener(listener);
    }

    public void unRegistDataChangeListener() {
        getDeviceHelper().setDataChangeListener(null);
    }

    public void startMeasure(PPBleSendResultCallBack callBack) {
        delegate.measure(true, callBack);
    }

    public void stopMeasure(PPBleSendResultCallBack callBack) {
        delegate.measure(false, callBack);
    }

    public void syncUserInfo(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        delegate.syncUserInfoStart(userModel);
    }

    public void getUserList(PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        delegate.getUserListStart();
    }

    public void confirmCurrentUser(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        delegate.userModel = userModel;
        delegate.confirmCurrentUserStart(userModel);
    }

    public void deleteUserInfo(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        getDeviceHelper().setDeletingUser(userModel);
        delegate.deleteUserStart(userModel, false);
    }

    public void deleteAllUserInfo(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        getDeviceHelper().setDeletingUser(userModel);
        delegate.deleteUserStart(userModel, true);
    }

    public void syncUserSevenWeighInfo(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        getDeviceHelper().setUserInfoInterfaceMethod(userInfoInterface);
        delegate.syncUserSevenWeightInfoStart(userModel);
    }

    public void startDFU(String dfuFilePath, OnDFUStateListener dfuStateListener) {
        getDeviceHelper().setTorreDFUListener(dfuStateListener);
        delegate.startDFU(dfuFilePath, dfuStateListener);
    }

    public void startSmartDFU(String dfuFilePath, String firmwareVersion, OnDFUStateListener dfuStateListener) {
        getDeviceHelper().setTorreDFUListener(dfuStateListener);
        delegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener);
    }
}
