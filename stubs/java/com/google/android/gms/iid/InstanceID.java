/*
 * Stand-in for Play services' InstanceID: one instance per application, with a random id, handing
 * out one token per sender id and scope that stays the same for that application. The tokens are
 * made locally from the instance id and the inputs; no network.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The instance id of one application, and the tokens issued under it.
 */
public class InstanceID {

  private static final Map<Context, InstanceID> INSTANCES = new WeakHashMap<Context, InstanceID>();

  private final String id = UUID.randomUUID().toString();
  private final Map<String, String> tokens = new LinkedHashMap<String, String>();

  private InstanceID() {
  }

  /**
   * The instance of context's application: the same object for every context of one application.
   */
  public static InstanceID getInstance(Context context) {
    Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    synchronized (INSTANCES) {
      InstanceID instance = INSTANCES.get(application);
      if (instance == null) {
        instance = new InstanceID();
        INSTANCES.put(application, instance);
      }
      return instance;
    }
  }

  /**
   * The token for authorizedEntity (a sender id) and scope: issued on the first call, the same one
   * on later calls.
   *
   * @throws IOException if authorizedEntity or scope is null or empty
   */
  public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
    if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
      throw new IOException("INVALID_PARAMETERS");
    }
    String key = authorizedEntity + "/" + scope;
    String token = tokens.get(key);
    if (token == null) {
      token = id + ":" + scope + ":" + authorizedEntity;
      tokens.put(key, token);
    }
    return token;
  }

  /**
   * The tokens issued so far, in order, keyed by "senderId/scope" (e.g. "1234/GCM").
   */
  public synchronized Map<String, String> getIssuedTokens() {
    return new LinkedHashMap<String, String>(tokens);
  }
}
