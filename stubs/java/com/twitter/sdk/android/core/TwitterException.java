/*
 * Stand-in for Twitter Kit's TwitterException: the unchecked error passed to Callback.failure.
 * No network.
 */
package com.twitter.sdk.android.core;

/**
 * A failed Twitter request.
 */
public class TwitterException extends RuntimeException {

  public TwitterException(String message) {
    super(message);
  }
}
