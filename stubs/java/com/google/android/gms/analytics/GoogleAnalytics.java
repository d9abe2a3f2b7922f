/*
 * Stand-in for Google Analytics (Play services): one instance per application, handing out one
 * Tracker per tracking id and keeping what the app reports (activity starts and stops, dispatch
 * period) instead of dispatching anything. No network.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Analytics entry point of one application.
 */
public class GoogleAnalytics {

  private static final Map<Context, GoogleAnalytics> INSTANCES = new WeakHashMap<Context, GoogleAnalytics>();

  private final Logger logger = new Logger();
  private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
  private final List<String> startedActivities = new ArrayList<String>();
  private final List<String> stoppedActivities = new ArrayList<String>();
  private int localDispatchPeriod = 1800;

  private GoogleAnalytics() {
  }

  /**
   * The instance of context's application: the same object for every context of one application.
   */
  public static GoogleAnalytics getInstance(Context context) {
    Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    synchronized (INSTANCES) {
      GoogleAnalytics instance = INSTANCES.get(application);
      if (instance == null) {
        instance = new GoogleAnalytics();
        INSTANCES.put(application, instance);
      }
      return instance;
    }
  }

  public synchronized void reportActivityStart(Activity activity) {
    startedActivities.add(activity.getClass().getName());
  }

  public synchronized void reportActivityStop(Activity activity) {
    stoppedActivities.add(activity.getClass().getName());
  }

  public Logger getLogger() {
    return logger;
  }

  public synchronized void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    localDispatchPeriod = dispatchPeriodInSeconds;
  }

  public synchronized int getLocalDispatchPeriod() {
    return localDispatchPeriod;
  }

  /**
   * The tracker of trackingId; calling again with the same id returns the same tracker, so its
   * hits can be read back with {@link Tracker#getSentHits}.
   */
  public synchronized Tracker newTracker(String trackingId) {
    Tracker tracker = trackers.get(trackingId);
    if (tracker == null) {
      tracker = new Tracker(trackingId);
      trackers.put(trackingId, tracker);
    }
    return tracker;
  }

  /**
   * Class names of the activities passed to reportActivityStart, in order.
   */
  public synchronized List<String> getStartedActivities() {
    return new ArrayList<String>(startedActivities);
  }

  /**
   * Class names of the activities passed to reportActivityStop, in order.
   */
  public synchronized List<String> getStoppedActivities() {
    return new ArrayList<String>(stoppedActivities);
  }
}
