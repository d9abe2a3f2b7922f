package com.lanlalin.android.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.android.model.channel.Feed;

/**
 * Tap handler for activity-feed notifications; builds the intent that
 * PushNotificationReceiver.handleReceive reads.
 */
public class ActivityFeedPushReciever extends PushNotificationReceiver<Feed> {

  /**
   * The feed entry is not needed. A tap always goes through the channel switch, which makes the
   * notification's channel active (again, when it already is) and opens StartupActivity. The
   * receiver's other path sends this explicit intent back to this same receiver, so it would never
   * open the app.
   */
  @Override
  public PendingIntent getPendingIntent(String tag, String channelId, Feed feed, boolean isCurrentlyInChannel, Context context) {
    Intent intent = new Intent(context, ActivityFeedPushReciever.class);

    intent.putExtra(SHOULD_CHANGE_CHANNEL, true);
    intent.putExtra(CHANNEL_ID, channelId);
    intent.putExtra(ShareNotificationDismissReceiver.NOTIFICATION_TAG, tag);

    // The action is set to the tag so each notification gets its own PendingIntent despite
    // request code 0.
    intent.setAction(tag);

    return PendingIntent.getBroadcast(
        context,
        0,
        intent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
  }
}
