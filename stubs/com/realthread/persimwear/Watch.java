/*
 * Stand-in for the watch behind the PersimWear SDK (a device, not rebuilt): its files, installed
 * dials and current dial, its log, and the Bluetooth link to it that the app reports. One-shot
 * calls are answered at once. A transfer (file, dial, firmware, log export) goes one chunk of
 * MTU - 3 bytes at a time: the SDK writes the chunk through the app's write callback, and each
 * packet the app reads from the watch (readBluetooth) acknowledges one chunk; a log export comes
 * from the watch, one chunk a packet. Errors give {"code", "err_msg"}.
 */
package com.realthread.persimwear;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Watch {
  /** The smallest Bluetooth LE ATT MTU; a chunk is the MTU less the 3-byte ATT header. */
  public static final int MIN_MTU = 23;
  public static final int NOT_CONNECTED = 1, NOT_FOUND = 2, CANCELED = 3, BUSY = 4, BAD_MTU = 5, IO_ERROR = 6;
  public static final int FILE = 0, DIAL = 1, OTA = 2, LOG = 3;

  private static final List<PersimWear.ServiceStatusCallback> listeners = new ArrayList<>();
  private static final Map<String, byte[]> files = new LinkedHashMap<>();
  private static final List<String> dials = new ArrayList<>();
  private static final StringBuilder log = new StringBuilder();
  private static String currentDial = "";
  private static PersimWear.WriteCallback writer;
  private static LogCallback logCallback;
  private static boolean connected;
  private static int mtu = MIN_MTU;
  private static Transfer transfer;

  public interface LogCallback {
    void a(String message);
  }

  private Watch() {}

  public static synchronized void listen(PersimWear.ServiceStatusCallback callback) {
    listeners.add(callback);
  }

  public static synchronized void setWriter(PersimWear.WriteCallback callback) {
    writer = callback;
  }

  public static synchronized void setLogCallback(LogCallback callback) {
    logCallback = callback;
  }

  static synchronized Promise link(boolean up, int newMtu) {
    if (up && newMtu < MIN_MTU) {
      return failed(BAD_MTU, "mtu " + newMtu + " is below " + MIN_MTU);
    }
    if (!up && !connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    connected = up;
    mtu = newMtu;
    log(up ? "link up, mtu " + mtu : "link down");
    if (!up && transfer != null) {
      transfer.fail(NOT_CONNECTED, "link lost");
    }
    for (PersimWear.ServiceStatusCallback listener : new ArrayList<>(listeners)) {
      listener.a(up ? 200 : 0, up ? "connected" : "disconnected");
    }
    return done(json("values", json("mtu", mtu)));
  }

  static synchronized Promise received(byte[] values) {
    if (!connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    if (transfer != null) {
      transfer.acknowledge();
    }
    return done(json("values", json("size", values.length)));
  }

  public static synchronized Promise deleteFile(String remotePath) {
    if (!connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    if (files.remove(remotePath) == null) {
      return failed(NOT_FOUND, "no file " + remotePath);
    }
    log("deleted " + remotePath);
    return done(json("values", json("path", remotePath)));
  }

  public static synchronized Promise dialUninstall(String id) {
    if (!connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    if (!dials.remove(id)) {
      return failed(NOT_FOUND, "no dial " + id);
    }
    if (id.equals(currentDial)) {
      currentDial = "";
    }
    log("uninstalled dial " + id);
    return done(json("values", json("id", id)));
  }

  public static synchronized Promise dialApply(String id) {
    if (!connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    if (!dials.contains(id)) {
      return failed(NOT_FOUND, "no dial " + id);
    }
    currentDial = id;
    log("applied dial " + id);
    return done(json("values", json("id", id)));
  }

  /** The installed dials, comma-separated, and the current one, as flat values. */
  public static synchronized Promise syncDialInfo() {
    if (!connected) {
      return failed(NOT_CONNECTED, "watch not connected");
    }
    JSONObject info = json("current_dial", currentDial);
    put(info, "dial_ids", String.join(",", dials));
    return done(info);
  }

  /** Starts sending the file at localPath (kind FILE, DIAL named name, or OTA) to target on the watch. */
  public static synchronized void send(int kind, String localPath, String target, String name,
      PersimWear.EventCallback callback) {
    byte[] data;
    try {
      data = Files.readAllBytes(new File(localPath).toPath());
    } catch (IOException e) {
      new Transfer(kind, new byte[0], target, name, callback).fail(IO_ERROR, "cannot read " + localPath);
      return;
    }
    start(new Transfer(kind, data, target, name, callback));
  }

  public static synchronized void exportLog(String path, PersimWear.EventCallback callback) {
    start(new Transfer(LOG, log.toString().getBytes(StandardCharsets.UTF_8), path, null, callback));
  }

  public static synchronized void otaQuit() {
    if (transfer != null && transfer.kind == OTA) {
      transfer.fail(CANCELED, "ota quit");
    }
  }

  private static void start(Transfer next) {
    if (!connected) {
      next.fail(NOT_CONNECTED, "watch not connected");
    } else if (transfer != null) {
      next.fail(BUSY, "another transfer is running");
    } else {
      transfer = next;
      log("transfer of " + next.data.length + " bytes to " + next.target);
      if (next.kind == LOG) {
        next.event("onArchiveLogProcess", json("values", json("code", 0)));
      }
      next.sendNext();
    }
  }

  private static void log(String message) {
    log.append(message).append('\n');
    if (logCallback != null) {
      logCallback.a(message);
    }
  }

  private static Promise done(JSONObject json) {
    return new Promise(true, json);
  }

  private static Promise failed(int code, String message) {
    return new Promise(false, error(code, message));
  }

  private static JSONObject error(int code, String message) {
    JSONObject error = json("code", code);
    put(error, "err_msg", message);
    return error;
  }

  private static JSONObject json(String key, Object value) {
    return put(new JSONObject(), key, value);
  }

  private static JSONObject put(JSONObject json, String key, Object value) {
    try {
      return json.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** One transfer: its bytes, how many the watch has, and the callback that gets its events. */
  private static final class Transfer {
    final int kind;
    final byte[] data;
    final String target;
    final String name;
    final PersimWear.EventCallback callback;
    int done;

    Transfer(int kind, byte[] data, String target, String name, PersimWear.EventCallback callback) {
      this.kind = kind;
      this.data = data;
      this.target = target;
      this.name = name;
      this.callback = callback;
    }

    String tag() {
      return kind == FILE ? "Files" : kind == DIAL ? "DialManager" : kind == OTA ? "Firmware" : "PersimLog";
    }

    boolean event(String name, JSONObject json) {
      return Boolean.TRUE.equals(callback.a(tag(), name, json));
    }

    int chunk() {
      return Math.min(mtu - 3, data.length - done);
    }

    void sendNext() {
      if (done == data.length) {
        finish();
      } else if (kind != LOG) {
        if (writer == null) {
          fail(IO_ERROR, "no write callback");
        } else {
          writer.a(Arrays.copyOfRange(data, done, done + chunk()));
        }
      }
    }

    void acknowledge() {
      done += chunk();
      JSONObject values = json("code", 0);
      if (kind == OTA) {
        put(values, "progress", done * 100.0 / data.length);
      } else {
        put(values, "total_size", data.length);
        put(values, "cur_size", done);
      }
      boolean cancel = event(kind == LOG ? "onExportLogProcess" : "onProcess", json("values", values));
      if (cancel && kind == FILE) {
        fail(CANCELED, "canceled");
      } else {
        sendNext();
      }
    }

    void finish() {
      transfer = null;
      JSONObject values = json("code", 0);
      put(values, "total_size", data.length);
      put(values, "cur_size", done);
      if (kind == LOG) {
        try {
          File file = new File(target);
          file.getAbsoluteFile().getParentFile().mkdirs();
          Files.write(file.toPath(), data);
        } catch (IOException e) {
          event("onExportLogFailed", error(IO_ERROR, "cannot write " + target));
          return;
        }
        event("onExportLogSuccess", json("values", put(values, "path", target)));
        return;
      }
      if (kind == OTA) {
        log("firmware of " + data.length + " bytes updated");
        event("onSuccess", json("values", put(values, "progress", 100.0)));
        return;
      }
      files.put(target, data);
      event("onSuccess", json("values", values));
      if (kind == DIAL) {
        event("onInstalling", json("values", json("code", 0)));
        if (!dials.contains(name)) {
          dials.add(name);
        }
        log("installed dial " + name);
        event("onInstallSuccess", json("values", json("code", 0)));
      }
    }

    void fail(int code, String message) {
      if (transfer == this) {
        transfer = null;
      }
      JSONObject json = error(code, message);
      put(json, "values", json("code", code));
      event("onFailed", json);
    }
  }
}
