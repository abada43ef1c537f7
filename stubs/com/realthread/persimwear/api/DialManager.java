/*
 * Stand-in for the PersimWear SDK's dial API: install a dial package under a name, apply,
 * uninstall, and read the installed dials with the current one.
 */
package com.realthread.persimwear.api;

import com.realthread.persimwear.PersimWear;
import com.realthread.persimwear.Promise;
import com.realthread.persimwear.Watch;

public class DialManager {
  public static void dialInstall(String localPath, String remotePath, String name, PersimWear.EventCallback callback) {
    Watch.send(Watch.DIAL, localPath, remotePath, name, callback);
  }

  public static Promise dialApply(String id) {
    return Watch.dialApply(id);
  }

  public static Promise dialUninstall(String id) {
    return Watch.dialUninstall(id);
  }

  public static Promise syncDialInfo() {
    return Watch.syncDialInfo();
  }
}
