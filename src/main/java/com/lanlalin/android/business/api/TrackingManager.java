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
     * Send a Screen or page view event for given area, section, and component.
     *
     * @param area Area to be tracked.
     * @param section Section to be tracked.
     * @param component Component to be tracked.
     */
    public void sendView(String area, @Nullable String section, @Nullable String component);


    /**
     * Send an event tracked with given category and action.
     *
     * @param category Required - The event category for the event.
     * @param action Required - The event action for the event.
     */
    public void sendEvent(String category, String action);


    /**
     * Send event for given area, section, component, action, and value.
     *
     * @param area Required - The area for the event.
     * @param section Optional - The section for the event.
     * @param component Optional - The component for the event.
     * @param action Required - The event action for the event.
     * @param value Optional - The value for the event.
     */
    public void sendEvent(String area, @Nullable String section, @Nullable String component, String action,
                           @Nullable Long value);

}
