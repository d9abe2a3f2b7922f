/*
 * Obtains a GCM push token for the signed-in user when Google Play Services is available, and
 * passes it to the session, PubNub and Intercom. init is the entry point. After checkPlayServices
 * succeeds, a cached token that is still valid for the current app version is reused through
 * updateSessionAndPubNub. Otherwise registerInBackground fetches a new token off the main thread,
 * stores it, runs the same update and sends it to Intercom. Tokens live in the private GCM
 * preferences file, keyed per user id, next to the app version they were saved under.
 * getRegistrationId returns an empty string both when no token is stored and when that version
 * differs, which is what forces re-registration.
 */
package com.lanlalin.android.business.impl.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.ioc.Annotations;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.common.base.Preconditions;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.IOException;

import javax.inject.Inject;

public class GcmHelper {

    private static final String TAG = "Epoxy.GcmHelper";


    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    private final Activity activity;
    private final Session session;
    private final PubnubHelper pubNubHelper;
    private final String senderId;

    private final Context context;

    /**
     * The token key is this prefix plus the user id, e.g. user 42 gives registration_id_42; the
     * version key below is a single value shared by all users.
     */
    private static final String PROPERTY_REG_ID_PREFIX = "registration_id_";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Inject
    public GcmHelper(Activity activity, Session session, PubnubHelper pubNubHelper, @Annotations.GcmSenderId String senderId) {
        this.activity = Preconditions.checkNotNull(activity);
        this.session = Preconditions.checkNotNull(session);
        this.pubNubHelper = Preconditions.checkNotNull(pubNubHelper);
        this.senderId = Preconditions.checkNotNull(senderId);
        this.context = activity.getApplicationContext();
    }

    public void init() {
        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
        if (checkPlayServices()) {
            // Empty means there is no token or the token was saved under another app version;
            // either way a fresh token is fetched.
            if (getRegistrationId().isEmpty()) {
                registerInBackground();
            } else {
                updateSessionAndPubNub();
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }


    /**
     * Returns true only on SUCCESS; a recoverable error shows the resolution dialog and an
     * unrecoverable one finishes the activity, and both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                try {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } catch (Exception e) {
                    Log.v("GCM", e.toString());
                }
            } else {
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * commit writes synchronously, so the token can be read back as soon as this returns.
     */
    private void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID_PREFIX + session.getUser().getId(), regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private String getRegistrationId() {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID_PREFIX + session.getUser().getId(), "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // With no stored version, the default Integer.MIN_VALUE differs from the positive
        // versionCode, so the token counts as stale.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * getToken blocks on the network, so it runs in doInBackground; only IOException is caught,
     * and the resulting message is logged on the main thread in onPostExecute.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {

                    InstanceID instanceID = InstanceID.getInstance(context);
                    String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                    msg = "Device registered, registration ID=" + token;

                    // Persist the token, then register it with PubNub and Intercom
                    storeRegistrationId(token);
                    updateSessionAndPubNub();
                    intercomPushClient.sendTokenToIntercom(activity.getApplication(), token);


                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i(TAG, msg);
            }
        }.execute(null, null, null);
    }

    private SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void updateSessionAndPubNub(){
        // The token is read back from preferences, so after a fresh registration this must follow
        // storeRegistrationId; the session gets an empty string when no valid token is stored, and
        // PubNub is set up only for a signed-in user.
        session.setGcmToken(getRegistrationId());
        if (session.isUserSignedIn()) {
            pubNubHelper.setupChannelsNotifications();
        }
    }

}
