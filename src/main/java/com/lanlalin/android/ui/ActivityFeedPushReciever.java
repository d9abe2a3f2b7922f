package com.lanlalin.android.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.channel.Feed;

/**
 * Tap handler for activity-feed notifications; builds the intent that
 * PushNotificationReceiver.handleReceive reads.
 */
public class ActivityFeedPushReciever extends PushNotificationReceiver<Feed> {

    /**
     * Opens the app on the feed entry's story.
     */
    @Override
    public PendingIntent getPendingIntent(String tag, String channelId, Feed feed, boolean isCurrentlyInChannel, Context context) {
        return getPendingIntent(tag, channelId, feed == null ? null : feed.getFeedId(), isCurrentlyInChannel, context);
    }

    /**
     * A tap always goes through the channel switch, which makes the notification's channel active
     * (again, when it already is) and opens StartupActivity on the story. The receiver's other path
     * hands a share to the open overview, which a feed story is not.
     */
    public PendingIntent getPendingIntent(String tag, String channelId, String storyId, boolean isCurrentlyInChannel, Context context) {
        Intent intent = new Intent(context, ActivityFeedPushReciever.class);

        intent.putExtra(SHOULD_CHANGE_CHANNEL, true);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(PushMessageManager.STORY_ID, storyId);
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
