/*
 * Stand-in for Play services' ConnectionResult: a status code with an optional resolution
 * (a PendingIntent the user can run to fix the problem). No network.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * The outcome of connecting to a Play service.
 */
public class ConnectionResult {

  public static final int SUCCESS = 0;

  private final int statusCode;
  private final PendingIntent resolution;

  /**
   * @param resolution what to start to resolve the problem, or null when nothing can
   */
  public ConnectionResult(int statusCode, PendingIntent resolution) {
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  public boolean hasResolution() {
    return resolution != null;
  }

  /**
   * Starts the resolution for a result with requestCode; does nothing without a resolution.
   */
  public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    if (hasResolution()) {
      activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
  }

  @Override
  public String toString() {
    return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution + "}";
  }
}
