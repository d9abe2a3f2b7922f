/*
 * Cancels a tagged notification with id 0 when its delete intent fires. getDismissIntent builds
 * that delete intent for a given tag.
 */
package com.lanlalin.android.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShareNotificationDismissReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_TAG = "NOTIFICATION_TAG";
    public static final String SHARE_ID = "SHARE_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        String tag = intent.getStringExtra(NOTIFICATION_TAG);
        nm.cancel(tag, 0);
    }

    /**
     * The tag is set as the action because PendingIntent matching ignores extras. Without it,
     * every tag would share one PendingIntent under request code 0. FLAG_ONE_SHOT lets the intent
     * fire once.
     */
    public static PendingIntent getDismissIntent(String tag, Context context) {
        Intent deleteIntent = new Intent(context, ShareNotificationDismissReceiver.class);
        deleteIntent.putExtra(ShareNotificationDismissReceiver.NOTIFICATION_TAG, tag);
        deleteIntent.setAction(tag);
        return PendingIntent.getBroadcast(
                context,
                0,
                deleteIntent,
                PendingIntent.FLAG_ONE_SHOT);
    }
}
