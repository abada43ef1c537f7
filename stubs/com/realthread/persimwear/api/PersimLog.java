/*
 * Stand-in for the PersimWear SDK's log API: the SDK's log lines to a callback, and the watch's log
 * exported to a phone file.
 */
package com.realthread.persimwear.api;

import com.realthread.persimwear.PersimWear;
import com.realthread.persimwear.Watch;

public class PersimLog {
  public static void exportWearDeviceLog(String path, Boolean compress, PersimWear.EventCallback callback) {
    Watch.exportLog(path, callback);
  }

  public static void setLogCallback(Watch.LogCallback callback) {
    Watch.setLogCallback(callback);
  }
}
