/*
 * Builds the tap PendingIntent for a share notification, aimed back at this receiver. The
 * inherited handleReceive then either switches channel or rebroadcasts the share.
 */
package com.lanlalin.android.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.Share.Share;
import com.google.gson.Gson;

public class ShareNotificationPostReceiver  extends PushNotificationReceiver<Share> {

    @Override
    public PendingIntent getPendingIntent(String tag, String channelId, Share share, boolean isCurrentlyInChannel, Context context) {
        Intent intent = new Intent(context, ShareNotificationPostReceiver.class);

        // The switch flag is true only when the user is outside the share's channel, and the
        // channel id is added only then.
        intent.putExtra(SHOULD_CHANGE_CHANNEL, !isCurrentlyInChannel);
        if (!isCurrentlyInChannel) {
            intent.putExtra(ShareNotificationPostReceiver.CHANNEL_ID, channelId);
        }
        // The share travels as Gson JSON, so listeners must parse it back.
        intent.putExtra(PushMessageManager.SHARE, new Gson().toJson(share));
        intent.putExtra(ShareNotificationDismissReceiver.NOTIFICATION_TAG, tag);
        intent.putExtra(ShareNotificationDismissReceiver.SHARE_ID, share.getId());

        // Using the tag as the action keeps each notification's PendingIntent distinct.
        intent.setAction(tag);

        return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT);
    }


}
