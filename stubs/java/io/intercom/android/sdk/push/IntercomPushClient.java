/*
 * Stand-in for the Intercom SDK's IntercomPushClient: tells Intercom pushes (data with
 * KEY_RECEIVER = INTERCOM_RECEIVER) from the app's own, and keeps, per application, the push
 * tokens and Intercom pushes it is given instead of sending or showing them. No network.
 */
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Intercom's push handling.
 */
public class IntercomPushClient {

  /** Data key that marks a push as Intercom's. */
  public static final String KEY_RECEIVER = "receiver";
  /** Value of KEY_RECEIVER in Intercom's pushes. */
  public static final String INTERCOM_RECEIVER = "intercom_sdk";

  private static final Map<Application, List<String>> TOKENS = new WeakHashMap<Application, List<String>>();
  private static final Map<Application, List<Bundle>> PUSHES = new WeakHashMap<Application, List<Bundle>>();

  public IntercomPushClient() {
  }

  /**
   * True only for data marked as Intercom's; the app's own pushes are not.
   */
  public boolean isIntercomPush(Bundle data) {
    return data != null && INTERCOM_RECEIVER.equals(data.getString(KEY_RECEIVER));
  }

  public void handlePush(Application application, Bundle data) {
    synchronized (PUSHES) {
      listOf(PUSHES, application).add(new Bundle(data));
    }
  }

  public void sendTokenToIntercom(Application application, String token) {
    synchronized (TOKENS) {
      listOf(TOKENS, application).add(token);
    }
  }

  /**
   * The tokens passed to sendTokenToIntercom with application, oldest first.
   */
  public static List<String> getSentTokens(Application application) {
    synchronized (TOKENS) {
      return new ArrayList<String>(listOf(TOKENS, application));
    }
  }

  /**
   * Copies of the push data passed to handlePush with application, oldest first.
   */
  public static List<Bundle> getHandledPushes(Application application) {
    synchronized (PUSHES) {
      return new ArrayList<Bundle>(listOf(PUSHES, application));
    }
  }

  private static <T> List<T> listOf(Map<Application, List<T>> lists, Application application) {
    List<T> list = lists.get(application);
    if (list == null) {
      list = new ArrayList<T>();
      lists.put(application, list);
    }
    return list;
  }
}
