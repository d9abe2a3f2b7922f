/*
 * Turns parsed push payloads, from GCM or from PubNub, into Android notifications or in-app
 * refresh broadcasts. Activity-feed replies are dropped when the user is signed out and refresh
 * the channel by broadcast when the app is visible. Otherwise they become notifications whose tap
 * intent comes from ActivityFeedPushReciever. Share notifications are always posted, with an
 * intent from ShareNotificationPostReceiver, and then switch the active channel to show shares.
 * showNotification builds each notification and, when a thumbnail URL is given, posts it only once
 * the image has loaded, skipping tags already in a static list of the last ten. Notifications are
 * posted by tag with id 0, so a later one with the same tag replaces the earlier one.
 */
package com.lanlalin.android.business.impl.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.data.api.ChannelDao;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.ui.ActivityFeedPushReciever;
import com.lanlalin.android.ui.ShareNotificationPostReceiver;
import com.google.common.base.Preconditions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PushMessageManager {

    /**
     * Broadcast when a push concerns the active channel while the app is visible.
     */
    public static final String REFRESH_CHANNEL_NOTIFICATION = "com.lanlalin.android.REFRESH_CHANNEL_NOTIFICATION";
    public static final String SHARE_MEDIA_CHANNEL_NOTIFICATION = "com.lanlalin.android.SHARE_MEDIA_CHANNEL_NOTIFICATION";

    private static final String TAG = "Epoxy.PushManager";

    /**
     * Payload keys, also read by GcmIntentService.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String STORY_ID = "story_id";
    public static final String SHARE = "SHARE";

    private ChannelDao channelDao;
    private NotificationManager notificationManager;
    private Context context;
    private Session session;

    /**
     * Static, so the history is shared by every instance for the life of the process; it is
     * accessed only under the PushMessageManager class lock.
     */
    private static ArrayList<String> shownTags = new ArrayList<>(10); // 10 most recent tags to keep from re-displaying
    /**
     * Counts the tags shown; modulo 10 it gives the slot to overwrite once the list is full, e.g.
     * the eleventh tag has index 10 and replaces slot 0, the oldest.
     */
    private static int shownTagIndex = 0;

    @Inject
    public PushMessageManager(final ChannelDao channelDao, final NotificationManager notificationManager, final Context context, final Session session) {
        this.channelDao = Preconditions.checkNotNull(channelDao);
        this.notificationManager = Preconditions.checkNotNull(notificationManager);
        this.context = Preconditions.checkNotNull(context);
        this.session = Preconditions.checkNotNull(session);
    }

    public void receiveActivityFeedNotification(final String tag, final String channelId, final String title, final @Nullable String body, final @Nullable String authorThumbnailUrl, final String storyId) {
        Preconditions.checkNotNull(tag);
        Preconditions.checkNotNull(channelId);
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(storyId);

        // Only feed notifications check sign-in; share notifications are handled either way.
        if (!session.isUserSignedIn()) return;

        Log.i(TAG, "Received activity feed notification with tag " + tag);

        // While the app is visible no notification is shown; refreshChannel broadcasts only if the
        // push is for the active channel, so a push for another channel is dropped.
        if (session.isAppVisible()) {
            refreshChannel(channelId);
        } else {
            final ActivityFeedPushReciever activityFeedPushReciever = new ActivityFeedPushReciever();
            final PendingIntent resultPendingIntent = activityFeedPushReciever.getPendingIntent(tag, channelId, storyId, isActiveChannel(channelId), context);
            showNotification(tag, channelId, title, body, authorThumbnailUrl, resultPendingIntent, false, false);
        }

    }

    public void receiveShareNotification(final String tag, final String channelId, final String title, final String body, final Share share, final String network, final boolean autoshare) {
        Preconditions.checkNotNull(tag);
        Preconditions.checkNotNull(channelId);
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(body);
        Preconditions.checkNotNull(share);
        Preconditions.checkNotNull(network);

        Log.i(TAG, "Received share notification with tag " + tag);

        final ShareNotificationPostReceiver shareNotificationPostReceiver = new ShareNotificationPostReceiver();
        final PendingIntent shareIntent = shareNotificationPostReceiver.getPendingIntent(tag, channelId, share, isActiveChannel(channelId), context);
        showNotification(tag, channelId, title, body, share.getMedia().getThumbnailUrl(), shareIntent, true, !autoshare /* if the share is not automatic show pop up*/);

        // Only when channels exist and the active channel already has shares is it switched to
        // show shares, and then refreshed if the app is visible.
        if (!session.areChannelsEmpty() && session.getActiveChannel().getShares().size() != 0) {
            session.getActiveChannel().makeShowShares();
            if (session.isAppVisible()) refreshChannel(session.getActiveChannel().getId());
        }
    }

    private void showNotification(final String tag, final String channelId, final String title, final String body, final @Nullable String thumbnailUrl, final PendingIntent pendingIntent, final boolean showActions, final boolean peek) {
        // Notifications with a thumbnail are shown only once per recently seen tag.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Default sound, vibration and lights with high priority make the notification peek;
        // autoshare pushes get neither.
        if (peek) mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH);

        if (thumbnailUrl != null) {
            // The image is loaded at the platform's large-icon size and stretched to fit exactly;
            // only onLoadingComplete is overridden, so if loading fails nothing is posted.
            ImageLoader.getInstance().loadImage(thumbnailUrl,
                    new ImageSize((int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height)),
                    new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build(),
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.i(TAG, "Loaded notification image from " + imageUri);
                            mBuilder.setLargeIcon(loadedImage);
                            // A class lock is used because shownTags and shownTagIndex are static
                            // and shared by every instance.
                            synchronized (PushMessageManager.class) {
                                if (!shownTags.contains(tag)) {
                                    notificationManager.notify(tag, 0, mBuilder.build());
                                    // While fewer than ten tags are stored they are appended and
                                    // slot is unused; after that each new tag overwrites the
                                    // oldest.
                                    int slot = shownTagIndex++ % 10;
                                    if (shownTags.size() < 10) {
                                        shownTags.add(tag);
                                    } else {
                                        shownTags.set(slot, tag);
                                    }
                                    Log.i(TAG, "Showing notification " + tag);
                                } else {
                                    Log.i(TAG, "Not showing duplicate notification " + tag);
                                }
                            }
                        }

                    });
        } else {
            // Without a thumbnail the notification is posted at once, with no duplicate check and
            // no entry in shownTags.
            notificationManager.notify(tag, 0, mBuilder.build());
        }
    }

    private void refreshChannel(final String channelId) {
        if (isActiveChannel(channelId)) {
            context.sendBroadcast(new Intent(REFRESH_CHANNEL_NOTIFICATION));
        }
    }

    private boolean isActiveChannel(String channelId) {
        // Returns false when the session has no channels, so getActiveChannel is not called in
        // that case.
        return session.areChannelsEmpty() ? false : channelId.equals(session.getActiveChannel().getId());
    }

}
