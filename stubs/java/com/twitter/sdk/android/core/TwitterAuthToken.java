/*
 * Stand-in for Twitter Kit's TwitterAuthToken: a user access token and its secret, as the sign-in
 * result carried them. Nothing checks them; the app sends them to its own backend. No network.
 */
package com.twitter.sdk.android.core;

/**
 * A user's access token and secret.
 */
public class TwitterAuthToken {

  public final String token;
  public final String secret;

  public TwitterAuthToken(String token, String secret) {
    this.token = token;
    this.secret = secret;
  }
}
