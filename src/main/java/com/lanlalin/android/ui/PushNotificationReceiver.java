/*
 * Handles taps on push notifications for an entity type E. handleReceive first cancels the tapped
 * notification by its tag, with id 0. It then reads a boolean extra: false or absent rebroadcasts
 * all extras, and true starts a background task that refreshes channels and activates the
 * requested one. Only when that task ends without an Error does it launch StartupActivity in a new
 * task, carrying the channel, share, story and tag extras. Subclasses build the PendingIntent that
 * sends these extras back here.
 */
package com.lanlalin.android.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.Entity;
import com.google.inject.Inject;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * Base receiver for notification taps: cancels the tapped notification, then either switches the
 * active channel and opens StartupActivity, or broadcasts the share to the open overview.
 */
public abstract class PushNotificationReceiver <E extends Entity> extends RoboBroadcastReceiver {


    /**
     * Intent extra keys. NOTIFICATION_TAG has the same string as
     * ShareNotificationDismissReceiver.NOTIFICATION_TAG, so either constant reads the same extra,
     * and onPostExecute relies on that.
     */
    protected static final String NOTIFICATION_TAG = "NOTIFICATION_TAG";
    protected static final String CHANNEL_ID = "channel_id";
    protected static final String SHOULD_CHANGE_CHANNEL = "SHOULD CHANGE CHANNEL";

    @Inject
    private ChannelManager channelManager;

    public PushNotificationReceiver() {
        super();
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        String tag = intent.getStringExtra(NOTIFICATION_TAG);
        // Matches only a notification posted with this tag and id 0. A null tag cancels an
        // untagged notification with id 0.
        nm.cancel(tag, 0);

        // The default is false, so an intent without the flag takes the broadcast path.
        if (intent.getBooleanExtra(SHOULD_CHANGE_CHANNEL, false)) {
            new ChannelSwitch(context, intent).execute("");
        } else {
            // putExtras copies every extra of the tap intent, such as the share JSON and share id,
            // onto the broadcast.
            context.sendBroadcast(new Intent(PushMessageManager.SHARE_MEDIA_CHANNEL_NOTIFICATION).putExtras(intent));
        }
    }

    /**
     * Subclasses must return an intent that targets their own receiver and sets the extras read
     * above.
     */
    public abstract PendingIntent getPendingIntent(String tag, String channelId, E entity, boolean isCurrentlyInChannel, Context context);

    /**
     * The raw AsyncTask ignores its parameters, so the empty string passed to execute has no
     * effect.
     */
    private class ChannelSwitch extends AsyncTask {
        private final Context context;
        private final Intent intent;

        ChannelSwitch(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Returns true after both calls succeed. A thrown Error yields null, which makes
            // onPostExecute start nothing. Exceptions are not caught here.
            try {
                channelManager.refreshChannels();
                channelManager.setActiveChannel(intent.getStringExtra(CHANNEL_ID));
                return true;
            } catch (Error error) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground.
            if (result != null) {
                Intent startIntent = new Intent(context, StartupActivity.class);
                startIntent.putExtra(CHANNEL_ID, intent.getStringExtra(CHANNEL_ID));
                startIntent.putExtra(ShareNotificationDismissReceiver.SHARE_ID, intent.getStringExtra(ShareNotificationDismissReceiver.SHARE_ID));
                startIntent.putExtra(PushMessageManager.STORY_ID, intent.getStringExtra(PushMessageManager.STORY_ID));
                startIntent.putExtra(ShareNotificationDismissReceiver.NOTIFICATION_TAG, intent.getStringExtra(NOTIFICATION_TAG));
                // Required because the receiver's context is not an activity.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Copies the incoming action, which ShareNotificationPostReceiver sets to the
                // notification tag.
                startIntent.setAction(intent.getAction());
                context.startActivity(startIntent);
            }
        }
    }

}
