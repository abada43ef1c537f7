/*
 * Stand-in for Google Sign-In's client (play-services-auth, not served): makes the intent that asks
 * the phone's Google account service to sign in for the configured client id, and signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  public static final String EXTRA_CLIENT_ID = "client_id";
  public static final String EXTRA_REQUEST_EMAIL = "request_email";

  private final Context context;
  private final GoogleSignInOptions options;

  GoogleSignInClient(Context context, GoogleSignInOptions options) {
    this.context = context;
    this.options = options;
  }

  public Intent getSignInIntent() {
    return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms")
        .putExtra(EXTRA_CLIENT_ID, options.serverClientId)
        .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail)
        .putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
  }

  public Task<Void> signOut() {
    GoogleSignIn.signOut();
    return Tasks.forResult(null);
  }
}
