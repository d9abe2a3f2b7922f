/*
 * Stand-in for Play services' GooglePlayServicesUtil: the stand-in services in this build are
 * always present, so availability is SUCCESS and push registration proceeds. No network.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Play services availability checks.
 */
public final class GooglePlayServicesUtil {

  private GooglePlayServicesUtil() {
  }

  /**
   * Always {@link ConnectionResult#SUCCESS}: the stand-in services ship with the app.
   */
  public static int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SUCCESS;
  }

  /**
   * Whether the user can be offered a fix for errorCode: every error but SUCCESS.
   */
  public static boolean isUserRecoverableError(int errorCode) {
    return errorCode != ConnectionResult.SUCCESS;
  }

  /**
   * A dialog telling the user which error code Play services reported.
   */
  public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services error " + errorCode)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
