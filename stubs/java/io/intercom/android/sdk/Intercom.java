/*
 * Stand-in for the Intercom SDK's Intercom client: keeps what the app gives it (its api key and app
 * id, the identified users it registers, how often it is reset) instead of talking to Intercom.
 * No network, no key check.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

/**
 * The Intercom client of the process.
 */
public class Intercom {

  private static Intercom client;

  private final String apiKey;
  private final String appId;
  private final List<Registration> registrations = new ArrayList<Registration>();
  private Registration identifiedUser;
  private int resetCount;

  private Intercom(String apiKey, String appId) {
    this.apiKey = apiKey;
    this.appId = appId;
  }

  /**
   * Replaces the client with a new one for the given keys.
   */
  public static synchronized void initialize(Application application, String apiKey, String appId) {
    client = new Intercom(apiKey, appId);
  }

  /**
   * The current client; one without keys if initialize has not run yet.
   */
  public static synchronized Intercom client() {
    if (client == null) {
      client = new Intercom(null, null);
    }
    return client;
  }

  /**
   * Forgets the identified user.
   */
  public synchronized void reset() {
    identifiedUser = null;
    resetCount++;
  }

  public synchronized void registerIdentifiedUser(Registration registration) {
    identifiedUser = registration;
    registrations.add(registration);
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getAppId() {
    return appId;
  }

  /**
   * The user registered last, or null if none was registered since the last reset.
   */
  public synchronized Registration getIdentifiedUser() {
    return identifiedUser;
  }

  /**
   * Every registration passed to registerIdentifiedUser, oldest first.
   */
  public synchronized List<Registration> getRegistrations() {
    return new ArrayList<Registration>(registrations);
  }

  /**
   * How many times reset was called.
   */
  public synchronized int getResetCount() {
    return resetCount;
  }
}
