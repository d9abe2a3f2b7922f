/*
 * Stand-in for Play services' GoogleCloudMessaging: the scope a GCM token is asked for. No network.
 */
package com.google.android.gms.gcm;

/**
 * GCM constants.
 */
public final class GoogleCloudMessaging {

  /** The scope of InstanceID tokens used for GCM. */
  public static final String INSTANCE_ID_SCOPE = "GCM";

  private GoogleCloudMessaging() {
  }
}
