/*
 * Stand-in for the Facebook SDK's FacebookCallback: the listener a login reports its outcome to.
 * Written from the app's callers (ConnectButton); no network.
 */
package com.facebook;

/**
 * Receives the outcome of one login request.
 *
 * @param <RESULT> what a successful request yields
 */
public interface FacebookCallback<RESULT> {

  void onSuccess(RESULT result);

  void onCancel();

  void onError(FacebookException error);
}
