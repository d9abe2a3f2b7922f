/*
 * Stand-in for the Facebook SDK's FacebookSdk entry point. The stand-in login (LoginManager) needs
 * no app id, no key and no network, so initialising it has nothing to set up.
 */
package com.facebook;

import android.content.Context;

/**
 * Entry point the app calls once from Application.onCreate.
 */
public final class FacebookSdk {

  private FacebookSdk() {
  }

  /**
   * Does nothing: the stand-in login reads no configuration, so it works whether or not this ran.
   */
  public static void sdkInitialize(Context applicationContext) {
  }
}
