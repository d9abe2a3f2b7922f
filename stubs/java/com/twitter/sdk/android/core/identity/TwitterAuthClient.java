/*
 * Stand-in for Twitter Kit's TwitterAuthClient: a plain sign-in with no key check and no network.
 * authorize starts an Activity for result (action ACTION_AUTHORIZE, request code REQUEST_CODE);
 * the result the app forwards to onActivityResult becomes Callback.success with a TwitterSession
 * built from the result's extras (see newResultIntent), which is also stored in
 * TwitterCore.getInstance().getSessionManager(), or Callback.failure when the result code is not
 * RESULT_OK or the result carries no token or user name.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a Twitter user in through an Activity started for result.
 */
public class TwitterAuthClient {

  /** Request code of the sign-in Activity. */
  public static final int REQUEST_CODE = 140;
  /** Action of the Intent authorize starts. */
  public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.identity.AUTHORIZE";
  /** String extra of the result Intent: the user access token. */
  public static final String EXTRA_TOKEN = "com.twitter.sdk.android.core.identity.TOKEN";
  /** String extra of the result Intent: the token secret. */
  public static final String EXTRA_TOKEN_SECRET = "com.twitter.sdk.android.core.identity.TOKEN_SECRET";
  /** Long extra of the result Intent: the user id. */
  public static final String EXTRA_USER_ID = "com.twitter.sdk.android.core.identity.USER_ID";
  /** String extra of the result Intent: the user name. */
  public static final String EXTRA_USER_NAME = "com.twitter.sdk.android.core.identity.USER_NAME";

  private final SessionManager<TwitterSession> sessionManager;
  private Callback<TwitterSession> pendingCallback;

  public TwitterAuthClient() {
    this.sessionManager = TwitterCore.getInstance().getSessionManager();
  }

  /**
   * Starts the sign-in. The outcome reaches callback once the activity's result is passed to
   * {@link #onActivityResult}. A second call before that replaces the first callback.
   */
  public void authorize(Activity activity, Callback<TwitterSession> callback) {
    synchronized (this) {
      pendingCallback = callback;
    }
    activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
  }

  /**
   * Turns the sign-in result into the pending callback's success or failure. Results for other
   * request codes, or with no sign-in pending, are ignored.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Callback<TwitterSession> callback;
    synchronized (this) {
      if (requestCode != REQUEST_CODE || pendingCallback == null) {
        return;
      }
      callback = pendingCallback;
      pendingCallback = null;
    }
    if (resultCode != Activity.RESULT_OK) {
      callback.failure(new TwitterException("Authorization failed or was canceled, result code " + resultCode));
      return;
    }
    String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
    String userName = data == null ? null : data.getStringExtra(EXTRA_USER_NAME);
    if (token == null || token.isEmpty() || userName == null) {
      callback.failure(new TwitterException("Authorization result carries no token or user name"));
      return;
    }
    long userId = data.getLongExtra(EXTRA_USER_ID, 0L);
    TwitterSession session = new TwitterSession(
        new TwitterAuthToken(token, data.getStringExtra(EXTRA_TOKEN_SECRET)), userId, userName);
    sessionManager.setSession(userId, session);
    callback.success(new Result<TwitterSession>(session));
  }

  /**
   * Builds the Intent the sign-in host returns on success.
   *
   * @param token the user access token; the app reads the user id from the part before the first
   *     '-', as in "12345-abc"
   */
  public static Intent newResultIntent(String token, String secret, long userId, String userName) {
    Intent data = new Intent();
    data.putExtra(EXTRA_TOKEN, token);
    data.putExtra(EXTRA_TOKEN_SECRET, secret);
    data.putExtra(EXTRA_USER_ID, userId);
    data.putExtra(EXTRA_USER_NAME, userName);
    return data;
  }
}
