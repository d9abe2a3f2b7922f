/*
 * Sends screen visits and events to Google Analytics. Each hit is built by eventBuilder, which
 * tags it with custom dimension 11 and, while the session holds channels, with the active
 * channel's title in dimension 1 and its id in dimension 7. The category string joins area,
 * optional section, optional component and the action with " - ". Activity start and stop are
 * passed straight to GoogleAnalytics.
 */
package com.lanlalin.android.business.impl;

import android.app.Activity;
import android.util.Log;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.TrackingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.channel.Channel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class GoogleAnalyticsTrackingManager implements TrackingManager {
    private final GoogleAnalytics googleAnalytics;
    private final Session session;
    private final String googleAnalyticsTrackingId;

    @Inject
    public GoogleAnalyticsTrackingManager(GoogleAnalytics googleAnalytics,
                                          @Annotations.GoogleAnalyticsTrackingId String googleAnalyticsTrackingId,
                                          Session session) {
        this.googleAnalytics = Preconditions.checkNotNull(googleAnalytics);
        this.session = Preconditions.checkNotNull(session);
        this.googleAnalyticsTrackingId = Preconditions.checkNotNull(googleAnalyticsTrackingId);
        // Queued hits are dispatched from the device every 60 seconds.
        this.googleAnalytics.setLocalDispatchPeriod(60);
    }

    @Override
    public void sendView(String area, @Nullable String section, @Nullable String component) {
        Preconditions.checkNotNull(area);

        Tracker tracker = getTracker();

        // Each call gets a new tracker from getTracker, so this screen name and the Platform field
        // below apply only to hits sent through this tracker.
        tracker.setScreenName("Mobile Android");

        // Null parts are skipped. An area "Home" with a null section and a component "Menu" gives
        // "Home - Menu - Visit".
        String category = area;
        if (section != null) category += " - " + section;
        if (component != null) category += " - " + component;
        category += " - Visit";

        tracker.set("Platform", "Mobile Android");
        tracker.send(eventBuilder()
                .setCategory(category)
                .setAction("Visit")
                .set("Area", area)
                .set("Section", section)
                .set("Component", component)
                .build());

        Log.v("Google Analytics Visit", category);
    }

    @Override
    public void sendEvent(String area, @Nullable String section, @Nullable String component, String action, @Nullable Long value) {
        Preconditions.checkNotNull(area);
        Preconditions.checkNotNull(action);

        // Same joining as sendView but ending in the action. An area "Home", section "Feed" and
        // action "Share" give "Home - Feed - Share".
        String category = area;
        if (section != null) category += " - " + section;
        if (component != null) category += " - " + component;
        category += " - " + action;

        Tracker tracker = getTracker();

        // The value is only set on the hit when one is given.
        if (value != null) {
            tracker.send(eventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setValue(value)
                    .build());
        } else {
            tracker.send(eventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }

        Log.v("Google Analytics Event", category);

    }

    @Override
    public void sendEvent(String category, String action) {
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(action);

        Tracker tracker = getTracker();

        tracker.send(eventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

    }

    @Override
    public void reportActivityStart(Activity activity) {
        googleAnalytics.reportActivityStart(activity);
    }

    @Override
    public void reportActivityStop(Activity activity) {
        googleAnalytics.reportActivityStop(activity);
    }

    private HitBuilders.EventBuilder eventBuilder() {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCustomDimension(11, "Mobile Android");
        // Requires an active channel whenever the session holds channels, since it is read without
        // a null check.
        if (!session.areChannelsEmpty()) {
            Channel channel = session.getActiveChannel();
            eventBuilder
                    .setCustomDimension(1, channel.getTitle())
                    .setCustomDimension(7, channel.getId());
        }

        return eventBuilder;
    }

    private Tracker getTracker() {
        return googleAnalytics.newTracker(googleAnalyticsTrackingId);
    }
}
