/*
 * Stand-in for Twitter Kit's TwitterAuthConfig: holds the consumer key and secret as given. The
 * stand-in sign-in checks no keys, so null values are accepted. No network.
 */
package com.twitter.sdk.android.core;

/**
 * The app's Twitter consumer key and secret.
 */
public class TwitterAuthConfig {

  private final String consumerKey;
  private final String consumerSecret;

  public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }
}
