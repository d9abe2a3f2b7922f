/*
 * Stand-in for Twitter Kit's TwitterCore: owns the process-wide store of Twitter sessions (kept in
 * memory, not persisted). Works without Fabric.with having run. No network.
 */
package com.twitter.sdk.android.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gives access to the stored Twitter sessions.
 */
public class TwitterCore {

  private static TwitterCore instance;

  private final SessionManager<TwitterSession> sessionManager = new MemorySessionManager<TwitterSession>();

  private TwitterCore() {
  }

  public static synchronized TwitterCore getInstance() {
    if (instance == null) {
      instance = new TwitterCore();
    }
    return instance;
  }

  public SessionManager<TwitterSession> getSessionManager() {
    return sessionManager;
  }

  /**
   * Sessions kept in memory, keyed by user id, in the order they were first stored.
   */
  private static final class MemorySessionManager<T> implements SessionManager<T> {

    private final Map<Long, T> sessions = new LinkedHashMap<Long, T>();

    @Override
    public synchronized Map<Long, T> getSessionMap() {
      return Collections.unmodifiableMap(new LinkedHashMap<Long, T>(sessions));
    }

    @Override
    public synchronized void setSession(long id, T session) {
      sessions.put(id, session);
    }

    @Override
    public synchronized void clearSession(long id) {
      sessions.remove(id);
    }
  }
}
