/*
 * Holds the Application for the PersimWear SDK and starts the SDK. init stores the app, sets the
 * SDK log directory, initializes the SDK and subscribes to its service status. Every result goes
 * as a text message to PWToFlutterImpl.onLogCallback. Callers that never ran init still get an
 * Application, obtained by reflection through the framework's ActivityThread.
 */
package com.vallelia.persimwear;

import android.app.Application;

import com.vallelia.PWToFlutterImpl;
import com.realthread.persimwear.PersimWear;

import java.lang.reflect.InvocationTargetException;

public class PersimWearManager {

    private static Application application;

    public static Application getApplication() {
        return application == null ? currentApplication() : application;
    }

    /**
     * Calls ActivityThread.currentActivityThread().getApplication() by reflection. A null result
     * ends in NullPointerException, and so does any reflection failure, after its stack trace is
     * printed.
     */
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(currentActivityThread);
            if (app == null) {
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
        throw new NullPointerException("u should init first");
    }

    public static void init(Application app) {
        application = app;
        initSdk();
    }

    private static void initSdk() {
        // The log path is the parent of the external files dir plus "/persimos/", so
        // .../Android/data/<pkg>/files becomes .../Android/data/<pkg>/persimos/. It is set before
        // init runs.
        PersimWear.persimosLogPath = getApplication().getExternalFilesDir(null)
                .getParentFile().getAbsolutePath()
                + "/persimos/";

        PersimWear.init(getApplication(), new PersimWear.InItCallback() {
            public Boolean a(Integer code, String message) {
                // Code 200 is logged as success; any other code is logged as failure, with the
                // code and message appended.
                if (code == 200) {
                    PWToFlutterImpl.INSTANCE.onLogCallback("恒玄sdk初始化成功");
                } else {
                    PWToFlutterImpl.INSTANCE.onLogCallback("恒玄sdk初始化失败" + code + "----" + message);
                }
                return false;
            }
        });

        PersimWear.listenServiceStatus(new PersimWear.ServiceStatusCallback() {
            @Override
            public void a(Integer code, String message) {
                // Code 200 logs the link as connected; any other code logs it as disconnected.
                if (code == 200) {
                    PWToFlutterImpl.INSTANCE.onLogCallback("链路连接成功");
                } else {
                    PWToFlutterImpl.INSTANCE.onLogCallback("链路断开");
                }
            }
        });

    }

}
