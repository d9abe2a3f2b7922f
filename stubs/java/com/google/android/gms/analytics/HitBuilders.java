/*
 * Stand-in for Google Analytics' HitBuilders (Play services): builds the parameter map of an event
 * hit, which Tracker.send keeps. No network.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public class HitBuilders {

  private HitBuilders() {
  }

  /**
   * Builds an event hit. Every setter changes this builder and returns it; null values are kept as
   * null. Keys: "&t" = "event", "&ec" category, "&ea" action, "&ev" value, "&cd" + index for a
   * custom dimension, and the key given to {@link #set} as is.
   */
  public static class EventBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    public EventBuilder() {
      params.put("&t", "event");
    }

    public EventBuilder setCategory(String category) {
      params.put("&ec", category);
      return this;
    }

    public EventBuilder setAction(String action) {
      params.put("&ea", action);
      return this;
    }

    public EventBuilder setValue(long value) {
      params.put("&ev", Long.toString(value));
      return this;
    }

    public EventBuilder setCustomDimension(int index, String dimension) {
      params.put("&cd" + index, dimension);
      return this;
    }

    public EventBuilder set(String paramName, String paramValue) {
      params.put(paramName, paramValue);
      return this;
    }

    /**
     * A copy of the parameters set so far.
     */
    public Map<String, String> build() {
      return new HashMap<String, String>(params);
    }
  }
}
