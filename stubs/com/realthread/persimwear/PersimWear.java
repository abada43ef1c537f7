/*
 * Stand-in for the PersimWear vendor SDK's entry class (com.realthread.persimwear, served by no
 * registry): SDK start, the Bluetooth link state the app reports, the write callback through which
 * the SDK sends bytes to the watch, and the bytes the app reads from the watch. The watch behind
 * the SDK is Watch.
 */
package com.realthread.persimwear;

import android.app.Application;

import org.json.JSONObject;

import java.io.File;

public class PersimWear {
  /** Where the SDK keeps its logs; init creates it. */
  public static String persimosLogPath;

  public interface InItCallback {
    Boolean a(Integer code, String message);
  }

  public interface ServiceStatusCallback {
    void a(Integer code, String message);
  }

  /** Writes bytes to the watch over the app's Bluetooth link; returns 0 when written. */
  public interface WriteCallback {
    int a(byte[] values);
  }

  /** Gets each event of a transfer: a tag, the event name and its JSON; the return is the caller's answer. */
  public interface EventCallback {
    Boolean a(String tag, String event, JSONObject json);
  }

  public static void init(Application application, InItCallback callback) {
    File logDir = persimosLogPath == null ? null : new File(persimosLogPath);
    if (logDir != null && (logDir.isDirectory() || logDir.mkdirs())) {
      callback.a(200, "init success");
    } else {
      callback.a(Watch.IO_ERROR, "log path unavailable: " + persimosLogPath);
    }
  }

  public static void listenServiceStatus(ServiceStatusCallback callback) {
    Watch.listen(callback);
  }

  public static Promise noticeBluetoothConnectStatusChanged(Boolean connected, int mtu) {
    return Watch.link(connected, mtu);
  }

  public static Promise noticeBluetoothConnectStatusChanged(Boolean connected) {
    return Watch.link(connected, Watch.MIN_MTU);
  }

  public static void setWriteCallback(WriteCallback callback) {
    Watch.setWriter(callback);
  }

  public static Promise readBluetooth(byte[] values) {
    return Watch.received(values);
  }
}
