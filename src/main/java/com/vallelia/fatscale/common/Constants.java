/*
 * Holds device status codes from the scale, impedance control values, and the SDK's working
 * directory. The directory is computed once and cached in a static field.
 */
package com.vallelia.fatscale.common;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vallelia.fatscale.config.Config;

import java.io.File;

public class Constants {
    private static String APP_ROOT_PATH;
    /**
     * These codes are public static and not final, so other code can reassign them.
     */
    public static int DEVICE_DISK_DEFRAG_START = 24;//体脂秤要求分区，开始分区
    public static int DEVICE_DISK_DEFRAG_ING = 25;//体脂秤要求分区，正在分区
    public static int DEVICE_DISK_DEFRAG_SUCCESS = 42;//体脂秤要求分区，分区成功

    public static int DEVICE_DIAL_DISK_DEFRAG_SUCCESS = 33;

    public static int CONTROL_IMPENDANCE_ON = 0;//开始测阻抗
    public static int CONTROL_IMPENDANCE_OFF = 1;//结束测阻抗

    public static String getRootPath() {
        if (TextUtils.isEmpty(APP_ROOT_PATH)) {
            String rootFile = Environment.getExternalStorageDirectory().getAbsolutePath();
            // From Android Q the app-specific external files directory is used. If that directory
            // is null, the path falls back to the shared external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//兼容安卓 Q
                File file = Config.getApplication().getExternalFilesDir("");
                if (file != null) {
                    rootFile = file.getAbsolutePath();
                }
            }
            StringBuilder sb = new StringBuilder(rootFile);
            // The result ends with a separator, for example <root>/IDO_SCALE_BLE_SDK/<package
            // name>/, so file names can be appended directly.
            sb.append(File.separator).append("IDO_SCALE_BLE_SDK").append(File.separator)
                    .append(Config.getApplication().getPackageName()).append(File.separator);
            APP_ROOT_PATH = sb.toString();
        }
        return APP_ROOT_PATH;
    }
}
