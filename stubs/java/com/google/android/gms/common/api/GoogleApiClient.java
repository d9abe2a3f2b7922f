/*
 * Stand-in for Play services' GoogleApiClient: keeps the APIs and options it was built with (the
 * sign-in stand-in reads them) and a connected flag. connect() always succeeds at once and tells
 * the connection callbacks; nothing connects on its own. No network.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client of Play service APIs.
 */
public class GoogleApiClient {

  /**
   * Told when the client connects or loses its connection.
   */
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  /**
   * Told when connecting fails.
   */
  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  /**
   * Builds a client.
   */
  public static class Builder {

    private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

    public Builder(Context context) {
    }

    public <O> Builder addApi(Api<O> api, O options) {
      apis.put(api, options);
      return this;
    }

    /**
     * Adds listener as a connection failure listener; the stand-in ties no lifecycle to activity.
     */
    public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
      failedListeners.add(listener);
      return this;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      connectionCallbacks.add(callbacks);
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      failedListeners.add(listener);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(this);
    }
  }

  private final Map<Api<?>, Object> apis;
  private final List<ConnectionCallbacks> connectionCallbacks;
  private boolean connected;

  private GoogleApiClient(Builder builder) {
    this.apis = new HashMap<Api<?>, Object>(builder.apis);
    this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
  }

  /**
   * The options api was added with, or null if it was not added.
   */
  @SuppressWarnings("unchecked")
  public <O> O getApiOptions(Api<O> api) {
    return (O) apis.get(api);
  }

  public synchronized boolean isConnected() {
    return connected;
  }

  /**
   * Connects and tells the connection callbacks; does nothing when already connected.
   */
  public void connect() {
    synchronized (this) {
      if (connected) {
        return;
      }
      connected = true;
    }
    for (ConnectionCallbacks callbacks : connectionCallbacks) {
      callbacks.onConnected(null);
    }
  }

  public synchronized void disconnect() {
    connected = false;
  }

  /**
   * The stand-in keeps no default account, so this only reconnects.
   */
  public void clearDefaultAccountAndReconnect() {
    disconnect();
    connect();
  }
}
