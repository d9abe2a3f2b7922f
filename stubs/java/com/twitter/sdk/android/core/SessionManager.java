/*
 * Stand-in for Twitter Kit's SessionManager: the store of signed-in Twitter sessions, keyed by user
 * id. TwitterAuthClient adds the session of every successful sign-in. No network.
 */
package com.twitter.sdk.android.core;

import java.util.Map;

/**
 * Stored sessions, keyed by user id.
 *
 * @param <T> the session type
 */
public interface SessionManager<T> {

  /**
   * A snapshot of the stored sessions; never null, empty when none is stored.
   */
  Map<Long, T> getSessionMap();

  /**
   * Stores session under id, replacing any session stored there before.
   */
  void setSession(long id, T session);

  /**
   * Removes the session stored under id, if any.
   */
  void clearSession(long id);
}
