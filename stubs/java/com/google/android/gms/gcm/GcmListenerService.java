/*
 * Stand-in for Play services' GcmListenerService: a started Service that passes each delivered
 * message (an Intent with action ACTION_RECEIVE whose extras are the message data, with the sender
 * in the extra "from") to onMessageReceived, on the thread that delivers the start command. No
 * network.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the app's GCM message receiver.
 */
public abstract class GcmListenerService extends Service {

  /** Action of a message delivery Intent. */
  public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
  /** Extra of a delivery Intent holding the sender; the other extras are the message data. */
  public static final String EXTRA_FROM = "from";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Delivers a message Intent to onMessageReceived, then stops this start.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
      Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
      String from = data.getString(EXTRA_FROM);
      data.remove(EXTRA_FROM);
      onMessageReceived(from, data);
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  /**
   * Called with each delivered message. Does nothing here.
   */
  public void onMessageReceived(String from, Bundle data) {
  }
}
