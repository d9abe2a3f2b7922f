/*
 * Stand-in for Google Analytics' Tracker (Play services): keeps every hit it is sent, in order,
 * instead of dispatching it. No network.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracker for one tracking id. Values given to {@link #set} and {@link #setScreenName} are added
 * to every hit sent after them; the hit's own values win.
 */
public class Tracker {

  private final Map<String, String> fields = new HashMap<String, String>();
  private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

  Tracker(String trackingId) {
    fields.put("&tid", trackingId);
  }

  /**
   * Sets the screen name (key "&cd") of the hits sent after this.
   */
  public void setScreenName(String screenName) {
    set("&cd", screenName);
  }

  public synchronized void set(String key, String value) {
    fields.put(key, value);
  }

  /**
   * Keeps the hit, merged over this tracker's own values (see {@link #getSentHits}).
   */
  public synchronized void send(Map<String, String> params) {
    Map<String, String> hit = new HashMap<String, String>(fields);
    hit.putAll(params);
    sentHits.add(Collections.unmodifiableMap(hit));
  }

  /**
   * Every hit sent so far, oldest first: the tracker's values ("&tid" tracking id, "&cd" screen
   * name, keys given to set) with the sent map's entries over them.
   */
  public synchronized List<Map<String, String>> getSentHits() {
    return new ArrayList<Map<String, String>>(sentHits);
  }
}
