/*
 * Stand-in for Twitter Kit's Callback: receives the outcome of a request such as
 * TwitterAuthClient.authorize. No network.
 */
package com.twitter.sdk.android.core;

/**
 * Outcome listener of one request.
 *
 * @param <T> what a successful request yields
 */
public abstract class Callback<T> {

  public abstract void success(Result<T> result);

  public abstract void failure(TwitterException exception);
}
