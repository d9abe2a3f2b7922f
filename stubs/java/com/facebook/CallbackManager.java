/*
 * Stand-in for the Facebook SDK's CallbackManager: hands Activity results, by request code, to the
 * handler a login request registered (see LoginManager). The app forwards onActivityResult to it.
 * No network.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes activity results to registered handlers. One handler per request code: registering again
 * replaces the previous one, so a stale login callback never fires.
 */
public final class CallbackManager {

  /**
   * Receives the result of one kind of request started for result.
   */
  public interface ResultHandler {
    void onActivityResult(int resultCode, Intent data);
  }

  /**
   * How the app (its injection module) obtains a CallbackManager.
   */
  public static final class Factory {

    private Factory() {
    }

    public static CallbackManager create() {
      return new CallbackManager();
    }
  }

  private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

  private CallbackManager() {
  }

  /**
   * Makes results for requestCode go to handler, replacing any handler registered before for that
   * code.
   */
  public synchronized void registerHandler(int requestCode, ResultHandler handler) {
    handlers.put(requestCode, handler);
  }

  /**
   * Passes the result to the handler registered for requestCode.
   *
   * @return true if a handler took the result, false if none was registered for requestCode
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    ResultHandler handler;
    synchronized (this) {
      handler = handlers.get(requestCode);
    }
    if (handler == null) {
      return false;
    }
    handler.onActivityResult(resultCode, data);
    return true;
  }
}
