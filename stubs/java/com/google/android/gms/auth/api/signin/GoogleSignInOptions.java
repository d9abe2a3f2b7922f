/*
 * Stand-in for Play services' GoogleSignInOptions: what a Google sign-in asks for (the server
 * client id a server auth code is wanted for, and the scopes). No network.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Options of a Google sign-in.
 */
public class GoogleSignInOptions {

  /**
   * Builds sign-in options.
   */
  public static final class Builder {

    private String serverClientId;
    private boolean forceCodeForRefreshToken;
    private final List<Scope> scopes = new ArrayList<Scope>();

    public Builder() {
    }

    public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
      this.serverClientId = serverClientId;
      this.forceCodeForRefreshToken = forceCodeForRefreshToken;
      return this;
    }

    public Builder requestScopes(Scope scope) {
      scopes.add(scope);
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(serverClientId, scopes);
    }
  }

  private final String serverClientId;
  private final List<Scope> scopes;

  private GoogleSignInOptions(String serverClientId, List<Scope> scopes) {
    this.serverClientId = serverClientId;
    this.scopes = Collections.unmodifiableList(new ArrayList<Scope>(scopes));
  }

  String getServerClientId() {
    return serverClientId;
  }

  List<Scope> getScopes() {
    return scopes;
  }
}
