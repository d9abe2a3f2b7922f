/*
 * Stand-in for Play services' Scope: an OAuth scope URI to ask the user for. No network.
 */
package com.google.android.gms.common.api;

/**
 * One OAuth scope.
 */
public final class Scope {

  private final String scopeUri;

  public Scope(String scopeUri) {
    this.scopeUri = scopeUri;
  }

  public String getScopeUri() {
    return scopeUri;
  }

  @Override
  public String toString() {
    return scopeUri;
  }
}
