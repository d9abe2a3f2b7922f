/*
 * Stand-in for Play services' GoogleSignInAccount: the signed-in account's server auth code, as the
 * sign-in result carried it. Nothing checks it; the app sends it to its own backend. No network.
 */
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account.
 */
public class GoogleSignInAccount {

  private final String serverAuthCode;

  GoogleSignInAccount(String serverAuthCode) {
    this.serverAuthCode = serverAuthCode;
  }

  public String getServerAuthCode() {
    return serverAuthCode;
  }
}
