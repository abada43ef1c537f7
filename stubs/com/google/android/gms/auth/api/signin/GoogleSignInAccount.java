/*
 * Stand-in for Google Sign-In's account (play-services-auth, not served): the fields the sign-in
 * answer carries. getAccount and getRequestedScopes are what play-services-base's clients read of it.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {
  private final String id;
  private final String email;
  private final String displayName;
  private final Uri photoUrl;
  private final String idToken;

  GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl, String idToken) {
    this.id = id;
    this.email = email;
    this.displayName = displayName;
    this.photoUrl = photoUrl;
    this.idToken = idToken;
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return displayName;
  }

  public Uri getPhotoUrl() {
    return photoUrl;
  }

  public String getIdToken() {
    return idToken;
  }

  public Account getAccount() {
    return email == null ? null : new Account(email, "com.google");
  }

  public Set<Scope> getRequestedScopes() {
    return Collections.emptySet();
  }
}
