/*
 * Stand-in for the Facebook SDK's LoginManager: a plain login with no app id, no key check and no
 * network. A login request starts an Activity for result (action ACTION_LOGIN, request code
 * REQUEST_CODE) with the requested permissions; the result the app forwards to its CallbackManager
 * is turned into onSuccess (RESULT_OK with an access token, see newResultIntent), onCancel
 * (RESULT_CANCELED) or onError (anything else, or RESULT_OK without a token).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Starts logins and reports their results to the callback registered on a CallbackManager.
 */
public class LoginManager {

  /** Request code of every login Activity this class starts. */
  public static final int REQUEST_CODE = 0xface;
  /** Action of the Intent a login starts. */
  public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
  /** String list extra of the login Intent: the permissions asked for. */
  public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
  /** Boolean extra of the login Intent: true when publish permissions are asked for. */
  public static final String EXTRA_PUBLISH = "com.facebook.login.PUBLISH";
  /** String extra of the result Intent: the access token. */
  public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.ACCESS_TOKEN";
  /** Long extra of the result Intent (optional): the expiry, in milliseconds since the epoch. */
  public static final String EXTRA_EXPIRES = "com.facebook.login.EXPIRES";

  private static LoginManager instance;

  private LoginManager() {
  }

  public static synchronized LoginManager getInstance() {
    if (instance == null) {
      instance = new LoginManager();
    }
    return instance;
  }

  /**
   * Makes the login results that reach callbackManager go to callback, replacing any callback
   * registered there before.
   */
  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
    callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
      @Override
      public void onActivityResult(int resultCode, Intent data) {
        deliver(resultCode, data, callback);
      }
    });
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    startLogin(activity, permissions, false);
  }

  public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
    startLogin(activity, permissions, true);
  }

  /**
   * Builds the Intent the login host returns on success.
   *
   * @param accessToken the token to hand back; the app sends it to its backend
   * @param expires when it expires, or null for none
   */
  public static Intent newResultIntent(String accessToken, Date expires) {
    Intent data = new Intent();
    data.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
    if (expires != null) {
      data.putExtra(EXTRA_EXPIRES, expires.getTime());
    }
    return data;
  }

  private void startLogin(Activity activity, Collection<String> permissions, boolean publish) {
    Intent intent = new Intent(ACTION_LOGIN);
    intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
    intent.putExtra(EXTRA_PUBLISH, publish);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  private static void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
    if (resultCode == Activity.RESULT_CANCELED) {
      callback.onCancel();
      return;
    }
    String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
    if (resultCode != Activity.RESULT_OK) {
      callback.onError(new FacebookException("Login failed with result code " + resultCode));
    } else if (token == null || token.isEmpty()) {
      callback.onError(new FacebookException("Login result carries no access token"));
    } else {
      Date expires = data.hasExtra(EXTRA_EXPIRES) ? new Date(data.getLongExtra(EXTRA_EXPIRES, 0L)) : null;
      callback.onSuccess(new LoginResult(new AccessToken(token, expires)));
    }
  }
}
