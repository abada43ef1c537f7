/*
 * Stand-in for the flutter_web_auth plugin (not part of this tree), under its obfuscated name: the
 * results waiting for a sign-in redirect, keyed by the callback URL scheme.
 */
package com.linusu.flutter_web_auth;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
  private static final Map<String, Object> CALLBACKS = new HashMap<>();

  public static Map<String, Object> a() {
    return CALLBACKS;
  }
}
