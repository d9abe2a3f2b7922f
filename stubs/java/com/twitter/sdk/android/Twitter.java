/*
 * Stand-in for Twitter Kit's Twitter kit: carries the app's auth config into Fabric.with and gives
 * access to the stored Twitter sessions. Works without Fabric.with having run. No network, no key
 * check: a null consumer key or secret is accepted.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

/**
 * The Twitter kit.
 */
public class Twitter extends Kit {

  private final TwitterAuthConfig authConfig;

  public Twitter(TwitterAuthConfig authConfig) {
    this.authConfig = authConfig;
  }

  /**
   * The process-wide store of Twitter sessions, the same one TwitterAuthClient adds to.
   */
  public static SessionManager<TwitterSession> getSessionManager() {
    return TwitterCore.getInstance().getSessionManager();
  }
}
