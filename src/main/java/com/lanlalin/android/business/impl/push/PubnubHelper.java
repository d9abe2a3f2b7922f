/*
 * Keeps PubNub subscriptions and push registrations for the signed-in user on one personal
 * channel, users+<user id>, and one per session channel, channels+<channel id>+users+<user id>.
 * Each name is subscribed, so incoming messages with a pn_gcm payload are parsed into the same two
 * notification types GcmIntentService handles and passed to PushMessageManager. Each name is also
 * registered for PubNub GCM push with the token held in the session. setupChannelsNotifications
 * unsubscribes everything first, so calling it again rebuilds the set rather than adding to it;
 * disconnectChannelsNotifications unsubscribes and disables push on the same names. The session
 * must already hold the GCM token, which GcmHelper sets before calling in.
 */
package com.lanlalin.android.business.impl.push;

import android.content.Context;
import android.util.Log;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class PubnubHelper {

    private static final String TAG = "Epoxy.PubnubHelper";

    private final Session session;
    private final PushMessageManager pushMessageManager;
    private final Pubnub pubnub;
    private final Context context;

    @Inject
    public PubnubHelper(final Session session, final PushMessageManager pushMessageManager, final Context context,
                        @Annotations.PubnubPublishKey final String pubnubPublishKey,
                        @Annotations.PubnubSubscribeKey final String pubnubSubscribeKey) {
        this.session = Preconditions.checkNotNull(session);
        this.pushMessageManager = Preconditions.checkNotNull(pushMessageManager);
        this.context = Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(pubnubPublishKey);
        Preconditions.checkNotNull(pubnubSubscribeKey);
        pubnub = new Pubnub(pubnubPublishKey, pubnubSubscribeKey, "", "", true);
    }

    public void setupChannelsNotifications() {
        pubnub.unsubscribeAll();
        // This is the personal channel, e.g. user 42 gives users+42; it is set up even when the
        // session has no channels.
        setupChannel("users+" + session.getUser().getId());
        if (!session.areChannelsEmpty()) {
            for (Channel channel : session.getChannels()) {
                setupChannelNotifications(channel);
            }
        }
    }

    public void disconnectChannelsNotifications() {
        pubnub.unsubscribeAll();
        // The names setupChannelsNotifications registered: the user's, then one per channel.
        List<String> channels = Lists.newArrayList("users+" + session.getUser().getId());
        for (Channel channel : session.getChannels()) {
            // E.g. channel 7 for user 42 gives channels+7+users+42, matching
            // setupChannelNotifications.
            channels.add("channels+" + channel.getId() + "+users+" + session.getUser().getId());
        }
        // Push is disabled for the token now in the session, which has to be the one setupGcm
        // registered for these names to match.
        pubnub.disablePushNotificationsOnChannels(Iterables.toArray(channels, String.class), session.getGcmToken());
    }

    public void setupChannelNotifications(Channel channel) {
        setupChannel("channels+" + channel.getId() + "+users+" + session.getUser().getId());
    }

    private void setupChannel(String channel) {
        // Subscribes for live messages, then registers the same name for GCM push.
        setupNative(channel);
        setupGcm(channel);
    }

    private void setupNative(String channel) {
        try {
            // The disconnect and reconnect callbacks are left empty; connects and errors are only
            // logged.
            pubnub.subscribe(channel, new Callback() {
                @Override
                public void connectCallback(String channel, Object message) {
                    Log.i(TAG, "Connected to " + channel);
                }

                public void disconnectCallback(String channel, Object message) {
                }

                public void reconnectCallback(String channel, Object message) {
                }

                @Override
                public void successCallback(String channel, Object message) {
                    try {
                        final JSONObject json = (JSONObject) message;
                        // This runs for each published message; only messages with a pn_gcm object
                        // holding data are handled, and all others are ignored.
                        if (json.has("pn_gcm") && json.getJSONObject("pn_gcm").has("data")) {
                            final JSONObject pnGcm = json.getJSONObject("pn_gcm");
                            final JSONObject data = pnGcm.getJSONObject("data");
                            // Any missing key below makes getJSONObject or getString throw
                            // JSONException, which is logged and drops that message.
                            final JSONObject notification = data.getJSONObject("notification");
                            final String type = data.getString("type");
                            if (type.equals("new_channel_feed_reply")) {
                                final String channelId = data.getString("channel_id");
                                final String storyId = data.getString("story_id");
                                final String authorThumbnailUrl = data.getString("author_thumbnail_url");
                                final String title = notification.getString("title");
                                final String body = notification.getString("body");
                                final String tag = notification.getString("tag");
                                pushMessageManager.receiveActivityFeedNotification(tag, channelId, title, body, authorThumbnailUrl, storyId);
                            } else if (type.equals("share_media")) {
                                final String channelId = data.getString("channel_id");
                                final String network = data.getString("network");
                                // getBoolean accepts a JSON boolean or the strings true and false,
                                // unlike the string parsing on the GCM path.
                                final boolean autoshare = data.getBoolean("autoshare");
                                final String title = notification.getString("title");
                                final String body = notification.getString("body");
                                final String tag = notification.getString("tag");
                                final Share share = new Gson().fromJson(data.getString("share"), Share.class);
                                pushMessageManager.receiveShareNotification(tag, channelId, title, body, share, network, autoshare);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                public void errorCallback(String channel, PubnubError error) {
                    Log.e(TAG, error.getErrorString());
                }
            });
        } catch (PubnubException e) {
            // The checked PubnubException from subscribe is rethrown unchecked, so a failed
            // subscribe aborts the remaining setup.
            Throwables.propagate(e);
        }
    }

    private void setupGcm(String channel) {
        // Registration is asynchronous and the callbacks only log, so a failure here does not stop
        // the other channels.
        pubnub.enablePushNotificationsOnChannel(channel, session.getGcmToken(), new Callback() {
            @Override
            public void successCallback(String channel, Object response) {
                Log.i(TAG, "Push enabled for channel: " + channel);
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "Error enabling push for channel: " + channel);
            }
        });
    }

}
