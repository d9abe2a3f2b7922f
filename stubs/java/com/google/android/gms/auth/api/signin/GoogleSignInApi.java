/*
 * Stand-in for Play services' GoogleSignInApi: a plain Google sign-in with no key check and no
 * network. getSignInIntent builds an Intent (action ACTION_SIGN_IN, extras: the server client id
 * and scope URIs the client was built with) for the app to start for result; the result Intent the
 * sign-in host returns (see newResultIntent) carries the account name and the server auth code.
 * A null result Intent holds no sign-in result and reads as null; one without an account name is a
 * failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * Builds Google sign-in Intents and reads their results.
 */
public class GoogleSignInApi {

  /** Action of the sign-in Intent. */
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  /** String extra of the sign-in Intent: the server client id a server auth code is wanted for. */
  public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";
  /** String list extra of the sign-in Intent: the scope URIs asked for. */
  public static final String EXTRA_SCOPES = "com.google.android.gms.auth.SCOPES";
  /** String extra of the result Intent: the signed-in account's name. */
  public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.ACCOUNT_NAME";
  /** String extra of the result Intent: the server auth code. */
  public static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.SERVER_AUTH_CODE";

  /**
   * The Intent to start for result to sign in with the options client was built with.
   *
   * @throws IllegalStateException if client was not built with Auth.GOOGLE_SIGN_IN_API
   */
  public Intent getSignInIntent(GoogleApiClient client) {
    GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
    if (options == null) {
      throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
    }
    ArrayList<String> scopeUris = new ArrayList<String>();
    for (Scope scope : options.getScopes()) {
      scopeUris.add(scope.getScopeUri());
    }
    Intent intent = new Intent(ACTION_SIGN_IN);
    intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    intent.putStringArrayListExtra(EXTRA_SCOPES, scopeUris);
    return intent;
  }

  /**
   * Reads a sign-in result; null when data is null (the user backed out), as it holds none.
   */
  public GoogleSignInResult getSignInResultFromIntent(Intent data) {
    if (data == null) {
      return null;
    }
    String accountName = data.getStringExtra(EXTRA_ACCOUNT_NAME);
    if (accountName == null || accountName.isEmpty()) {
      return new GoogleSignInResult(null);
    }
    return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_SERVER_AUTH_CODE)));
  }

  /**
   * Builds the Intent the sign-in host returns when accountName signed in and serverAuthCode was
   * issued for the app's backend.
   */
  public static Intent newResultIntent(String accountName, String serverAuthCode) {
    Intent data = new Intent();
    data.putExtra(EXTRA_ACCOUNT_NAME, accountName);
    data.putExtra(EXTRA_SERVER_AUTH_CODE, serverAuthCode);
    return data;
  }
}
