package com.lanlalin.android.business.api;

import android.app.Activity;

import javax.annotation.Nullable;

/**
 * Lifecycle and analytics tracking. The start and stop calls should be made in matching pairs from
 * each Activity.
 */
public interface TrackingManager {

    /**
     * Call this method to let the singleton know when the Activity's onStart()
     * happens. Alternately, use lifecycle callback (see {@link android.app.Application.ActivityLifecycleCallbacks})
     * to track activity lifecycle events.
     *
     * @param activity Activity that was just started.
     */
    public void reportActivityStart(Activity activity);


    /**
     * Call this method to let the singleton know when the Activity's
     * onStop() happens. Alternately, use lifecycle callback (see
     * {@link android.app.Application.ActivityLifecycleCallbacks}) to automatically track activity lifecycle events.
     *
     * @param activity Activity that was just stopped.
     */
    public void reportActivityStop(Activity activity);


    /**
     * Send a Screen or page view event for given screenName, campaignName, and campaignSource.
     *
     * @param screenName Screen name to be tracked.
     * @param campaignName Campaign name to be tracked.
     * @param campaignSource Campaign source to be tracked.
     */
    public void sendView(String screenName, @Nullable String campaignName, @Nullable String campaignSource);


    /**
     * Send an event tracked with given category and action.
     *
     * @param category Required - The event category for the event.
     * @param action Required - The event action for the event.
     */
    public void sendEvent(String category, String action);


    /**
     * Send event for given category, action, label, campaignSource, and kvp.
     *
     * @param category Required - The event category for the event.
     * @param action Optional - The event action for the event.
     * @param label Optional - The event label for the event.
     * @param campaignSource The campaign source for the event.
     * @param kvp Optional - The value for the event.
     */
    public void sendEvent(String category, @Nullable String action, @Nullable String label, String campaignSource,
                           @Nullable Long kvp);

}
