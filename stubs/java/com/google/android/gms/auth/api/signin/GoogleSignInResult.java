/*
 * Stand-in for Play services' GoogleSignInResult: a sign-in outcome, successful when it carries an
 * account. No network.
 */
package com.google.android.gms.auth.api.signin;

/**
 * The outcome of a Google sign-in.
 */
public class GoogleSignInResult {

  private final GoogleSignInAccount account;

  /**
   * @param account the signed-in account, or null when the sign-in failed or was canceled
   */
  GoogleSignInResult(GoogleSignInAccount account) {
    this.account = account;
  }

  public boolean isSuccess() {
    return account != null;
  }

  /**
   * The signed-in account, or null when the sign-in did not succeed.
   */
  public GoogleSignInAccount getSignInAccount() {
    return account;
  }
}
