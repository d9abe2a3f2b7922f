/*
 * Stand-in for Twitter Kit's Result: wraps what a successful request yields. No network.
 */
package com.twitter.sdk.android.core;

/**
 * A successful request's value.
 *
 * @param <T> the value type
 */
public class Result<T> {

  public final T data;

  public Result(T data) {
    this.data = data;
  }
}
