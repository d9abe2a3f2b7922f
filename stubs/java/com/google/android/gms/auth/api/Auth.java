/*
 * Stand-in for Play services' Auth: the Google sign-in API to build a GoogleApiClient with, and the
 * plain sign-in stand-in (GoogleSignInApi). No network, no key check.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * Entry points of the auth APIs.
 */
public final class Auth {

  /** Add this with GoogleSignInOptions to a GoogleApiClient to sign in with it. */
  public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

  /** Builds sign-in Intents and reads their results. */
  public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

  private Auth() {
  }
}
