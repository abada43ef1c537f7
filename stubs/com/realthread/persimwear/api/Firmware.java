/*
 * Stand-in for the PersimWear SDK's firmware API: update the watch from a firmware file, or quit a
 * running update. Progress is reported in percent.
 */
package com.realthread.persimwear.api;

import com.realthread.persimwear.PersimWear;
import com.realthread.persimwear.Watch;

public class Firmware {
  public static void otaUpdate(String path, int type, PersimWear.EventCallback callback) {
    Watch.send(Watch.OTA, path, "firmware", null, callback);
  }

  public static void otaQuit() {
    Watch.otaQuit();
  }
}
