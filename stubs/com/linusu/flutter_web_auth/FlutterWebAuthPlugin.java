/*
 * Stand-in for the flutter_web_auth plugin (not part of this tree): the results waiting for a
 * sign-in redirect, keyed by the callback URL scheme.
 */
package com.linusu.flutter_web_auth;

import java.util.HashMap;
import java.util.Map;

public final class FlutterWebAuthPlugin {
  public static final Map<String, Object> callbacks = new HashMap<>();
}
