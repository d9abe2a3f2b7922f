/*
 * Stand-in for the Facebook SDK's FacebookException: the unchecked error a login reports through
 * FacebookCallback.onError. No network.
 */
package com.facebook;

/**
 * A failed Facebook request.
 */
public class FacebookException extends RuntimeException {

  public FacebookException(String message) {
    super(message);
  }
}
