/*
 * Stand-in for the PersimWear SDK's result of a one-shot call: settled with a JSON object, it runs
 * the then handlers on success and the error handlers on failure ({"code", "err_msg"}).
 */
package com.realthread.persimwear;

import org.json.JSONObject;

public class Promise {
  public interface Callback {
    void a(JSONObject json);
  }

  private final boolean success;
  private final JSONObject json;

  Promise(boolean success, JSONObject json) {
    this.success = success;
    this.json = json;
  }

  public Promise then(Callback callback) {
    if (success) {
      callback.a(json);
    }
    return this;
  }

  public Promise error(Callback callback) {
    if (!success) {
      callback.a(json);
    }
    return this;
  }
}
