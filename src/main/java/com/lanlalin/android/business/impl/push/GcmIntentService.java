/*
 * Receives GCM messages in a GcmListenerService that also acts as a RoboGuice context, so
 * pushMessageManager is injected and RoboGuice lifecycle events are fired for the service.
 * onCreate injects members before calling super.onCreate and then fires the create event.
 * onDestroy fires the destroy event, destroys the injector and calls super, with each step in a
 * finally so later steps run even if earlier ones throw. onMessageReceived hands Intercom pushes
 * to the Intercom client and otherwise dispatches on the type field to PushMessageManager.
 */
package com.lanlalin.android.business.impl.push;

import android.app.Service;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanlalin.android.model.Share.Share;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.context.event.OnConfigurationChangedEvent;
import roboguice.context.event.OnCreateEvent;
import roboguice.context.event.OnDestroyEvent;
import roboguice.event.EventManager;
import roboguice.util.RoboContext;

public class GcmIntentService extends GcmListenerService implements RoboContext {
    protected EventManager eventManager;
    /**
     * Returned by getScopedObjectMap; RoboGuice keeps this context's scoped instances here.
     */
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Inject
    PushMessageManager pushMessageManager;

    @Override
    public void onCreate() {
        // Members are injected before super.onCreate, so the injected field and eventManager exist
        // before the base service starts.
        Injector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        injector.injectMembers(this);
        super.onCreate();
        eventManager.fire(new OnCreateEvent<Service>(this, null));
    }

    @SuppressWarnings("finally")
    @Override
    public void onDestroy() {
        try {
            // eventManager is still null if onCreate failed before fetching it.
            if (eventManager != null)
                eventManager.fire(new OnDestroyEvent<Service>(this));
        } finally {
            try {
                RoboGuice.destroyInjector(this);
            } finally {
                super.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration is read before super applies the change, so the event carries both the
        // old and the new configuration.
        Configuration currentConfig = getResources().getConfiguration();
        super.onConfigurationChanged(newConfig);
        eventManager.fire(new OnConfigurationChangedEvent(this, currentConfig, newConfig));
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {

        if(intercomPushClient.isIntercomPush(data)) {
            Log.d("Intercom", "INTERCOM PUSH RECIEVED");
            intercomPushClient.handlePush(getApplication(), data);
        } else {
            final String type = data.getString("type");
            if(type != null) {
                // The notification JSON is parsed into a map of tag, title and body for every
                // message that has a type, even types that neither branch handles.
                final HashMap<String, String> notification = new Gson().fromJson(data.getString("notification"), HashMap.class);
                if (type.equals("new_channel_feed_reply")) {
                    final String channelId = data.getString(PushMessageManager.CHANNEL_ID);
                    final String storyId = data.getString(PushMessageManager.STORY_ID);
                    final String authorThumbnailUrl = data.getString("author_thumbnail_url");

                    final String tag = notification.get("tag");
                    final String title = notification.get("title");
                    final String body = notification.get("body");
                    pushMessageManager.receiveActivityFeedNotification(tag, channelId, title, body, authorThumbnailUrl, storyId);
                } else if (type.equals("share_media")) {
                    final String channelId = data.getString(PushMessageManager.CHANNEL_ID);
                    final Share share = new Gson().fromJson(data.getString("share"), Share.class);
                    final String network = data.getString("network");
                    // autoshare arrives as a string; Boolean.parseBoolean gives true only for a
                    // case-insensitive true, so a missing value means false and the notification
                    // peeks.
                    final boolean autoshare = Boolean.parseBoolean(data.getString("autoshare"));
                    final String tag = notification.get("tag");
                    final String title = notification.get("title");
                    final String body = notification.get("body");

                    pushMessageManager.receiveShareNotification(tag, channelId, title, body, share, network, autoshare);
                }
            }
        }
    }
}
