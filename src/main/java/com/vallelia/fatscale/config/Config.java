/*
 * Holds the SDK's global Application, the secret delegate and the setup steps. getApplication
 * returns the Application set through onApplicationCreate. If none was set, it reads the current
 * Application from android.app.ActivityThread by reflection and throws NullPointerException if
 * none is found. initLog copies InitParam settings into CustomConfig and then starts LogTool.
 * initSDK starts the two vendor kits and stores the delegate, which getDelegate returns as null
 * until then.
 */
package com.vallelia.fatscale.config;

import android.app.Application;
import android.content.Context;

import com.vallelia.fatscale.custom.CustomConfig;
import com.vallelia.fatscale.log.LogTool;
import com.dornenex.ppcalculate.PPCalculateKit;
import com.norveto.brilelor.PPBluetoothKit;

import java.lang.reflect.InvocationTargetException;

public class Config {

    //全局 Application，未设置时通过反射获取
    private static Application mApplication;
    private static SecretDelegate delegate;

    public static Application getApplication() {
        if (mApplication == null) {
            return getApplicationByReflect();
        }
        return mApplication;
    }

    private static Application getApplicationByReflect() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                // This exception is not caught by the handlers below, so a null Application
                // reaches the caller.
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and then reported the same way as a missing
        // Application.
        throw new NullPointerException("u should init first");
    }

    public static SecretDelegate getDelegate() {
        return delegate;
    }

    /**
     * 设置全局 application
     *
     * @param application application
     */
    static void onApplicationCreate(Application application) {
        if (application == null) {
            throw new RuntimeException("application can not be null !");
        }
        mApplication = application;

    }

    /**
     * 处理传入进来的 InitParam 参数
     *
     * @param initParam 初始化参数
     */
    private static void handleInitParam(InitParam initParam) {
        // The chained setters copy each InitParam field into the CustomConfig instance from
        // getConfig.
        CustomConfig.getConfig()
                .setEnableLog(initParam.isEnableLog)
                .setIsSaveDeviceDataToDB(initParam.isSaveDeviceDataToDB)
                .setEncryptedDBData(initParam.isEncryptedDBData)
                .setEncryptedSPData(initParam.isEncryptedSPData)
                .setLogSavePath(initParam.log_save_path)
                .setLogSaveDays(initParam.log_save_days)
                .setDatabaseName(initParam.databaseName);
    }

    public static void initLog(InitParam initParam) {
        // The settings are applied before LogTool.init, so they are in place when logging starts.
        // The parameters are then logged through LogTool.p.
        handleInitParam(initParam);
        LogTool.init();
        LogTool.p("SDK", "initParam " + initParam.toString());
    }

    public static void initSDK(Context context, String appKey, String appSecret, String filePath, SecretDelegate secretDelegate) {
        // The Bluetooth kit gets the app credentials and the device configuration file, while the
        // calculation kit gets only the context.
        PPBluetoothKit.INSTANCE.initSdk(context, appKey, appSecret, filePath);
        PPCalculateKit.INSTANCE.initSdk(context);
        delegate = secretDelegate;
    }

    /**
     * 是否显示调试信息
     *
     * @param isLog 是否开启调试
     */
    public static void isDebugLog(boolean isLog) {
        // Only PPBluetoothKit's debug flag is changed. The SDK's own logging is controlled through
        // initLog.
        PPBluetoothKit.INSTANCE.setDebug(isLog);
    }


}
