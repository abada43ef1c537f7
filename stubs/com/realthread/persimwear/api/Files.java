/*
 * Stand-in for the PersimWear SDK's file API: push a phone file to the watch and delete a file on
 * it. A push event's callback answers true to cancel the push.
 */
package com.realthread.persimwear.api;

import com.realthread.persimwear.PersimWear;
import com.realthread.persimwear.Promise;
import com.realthread.persimwear.Watch;

public class Files {
  public static Promise deleteFile(String remotePath) {
    return Watch.deleteFile(remotePath);
  }

  public static void pushFile(String localPath, String remotePath, Boolean sync, PersimWear.EventCallback callback) {
    Watch.send(Watch.FILE, localPath, remotePath, null, callback);
  }
}
