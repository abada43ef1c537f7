/*
 * Stand-in for Google Sign-In's entry point (play-services-auth, not served). The sign-in itself is
 * the Google account service on the phone: the client's sign-in intent goes to it, and its answer
 * comes back as the activity result, from which getSignedInAccountFromIntent reads the account and
 * keeps it as the last signed-in one until the client signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
  /** Extras of the sign-in answer: a status (0 for success) and the account's fields. */
  public static final String EXTRA_STATUS = "status";
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_DISPLAY_NAME = "display_name";
  public static final String EXTRA_PHOTO_URL = "photo_url";
  public static final String EXTRA_ID_TOKEN = "id_token";

  private static GoogleSignInAccount lastAccount;

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(activity, options);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return lastAccount;
  }

  /** A missing answer (the user backed out) counts as cancelled. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
        : data.getIntExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
    if (status != 0) {
      return Tasks.forException(new ApiException(new Status(status)));
    }
    String photo = data.getStringExtra(EXTRA_PHOTO_URL);
    lastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL),
        data.getStringExtra(EXTRA_DISPLAY_NAME), photo == null ? null : Uri.parse(photo),
        data.getStringExtra(EXTRA_ID_TOKEN));
    return Tasks.forResult(lastAccount);
  }

  static void signOut() {
    lastAccount = null;
  }
}
