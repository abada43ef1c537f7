/*
 * Stand-in for Google Sign-In's status codes (play-services-auth, not served): the ones a sign-in
 * answer ends with when the user backs out.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
  public static final int SIGN_IN_CANCELLED = 12501;

  private GoogleSignInStatusCodes() {}
}
