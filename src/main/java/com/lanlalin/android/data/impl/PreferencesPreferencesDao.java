/*
 * Stores per-listing sort and time window choices as JSON, and counters, flags and per-network
 * limits as raw ints and booleans, all in the same "preferences" file the other DAOs use.
 * Per-listing and per-network values join a prefix with a suffix to form the key, so each listing
 * or network gets its own entry. Every flag setter here writes only one value, so once a flag is
 * set this class cannot reset it.
 */
package com.lanlalin.android.data.impl;

import android.content.Context;

import com.lanlalin.android.data.api.PreferencesDao;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.google.gson.Gson;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class PreferencesPreferencesDao extends BasePreferencesDao implements PreferencesDao {

  /**
   * Prefixes are joined to a listing's string form or a network class's simple name. Keys must
   * stay distinct from the other DAOs' keys because all of them share one file.
   */
  private static final String SORT_KEY_PREFIX = "sort_";
  private static final String TIME_WINDOW_KEY_PREFIX = "time_window_";
  private static final String LOGIN_RETRY_COUNT_KEY = "login_retry_count";
  private static final String FAN_COMMENTS_SLIDER_NOTIFIED_KEY = "fan_comments_slider_notified";
  private static final String AUTOSHARE_NOTIFIED_KEY = "autoshared_notified";
  private static final String INSTAGRAM_SHARE_DIALOG_KEY = "instagram_share_dialog";
  private static final String INSTAGRAM_STORY_DIALOG_KEY = "instagrams_story_dialog";
  private static final String SNAPCHAT_SHARE_DIALOG_KEY = "snapchat_share_dialog";
  private static final String SLIDER_MAX_PREFIX = "slider_max_";
  private static final String MIN_SUBSCRIBERS_PREFIX = "min_subscribers_";

  @Inject
  public PreferencesPreferencesDao(Context context, Gson gson) {
    super(context, gson);
  }

  @Override
  public @Nullable Sort readSort(Listing listing) {
    // The key comes from Listing's string conversion, so changing its toString changes the key and
    // earlier saved values are no longer found.
    return load(SORT_KEY_PREFIX + listing, Sort.class);
  }

  @Override
  public void saveSort(Listing listing, Sort sort) {
    // A null sort is stored as a null string, which clears the entry, so readSort then returns
    // null.
    save(SORT_KEY_PREFIX + listing, sort);
  }

  @Override
  public @Nullable TimeWindow readTimeWindow(Listing listing) {
    return load(TIME_WINDOW_KEY_PREFIX + listing, TimeWindow.class);
  }

  @Override
  public void saveTimeWindow(Listing listing, TimeWindow timeWindow) {
    save(TIME_WINDOW_KEY_PREFIX + listing, timeWindow);
  }

  @Override
  public int readLoginRetryCount() {
    // Defaults to 0 when no count has been saved.
    return getSharedPreferences().getInt(LOGIN_RETRY_COUNT_KEY, 0);
  }

  @Override
  public void saveLoginRetryCount(int loginRetryCount) {
    getSharedPreferences().edit().putInt(LOGIN_RETRY_COUNT_KEY, loginRetryCount).commit();
  }

  @Override
  public boolean isFanCommentsSliderNotified() {
    // False until the setter below runs. No method here writes false back.
    return getSharedPreferences().getBoolean(FAN_COMMENTS_SLIDER_NOTIFIED_KEY, false);
  }

  @Override
  public void setFanCommentsSliderNotified() {
    getSharedPreferences().edit().putBoolean(FAN_COMMENTS_SLIDER_NOTIFIED_KEY, true).commit();
  }

  @Override
  public boolean isAutoshareNotified() {
    return getSharedPreferences().getBoolean(AUTOSHARE_NOTIFIED_KEY, false);
  }

  @Override
  public void setAutoshareNotified() {
    getSharedPreferences().edit().putBoolean(AUTOSHARE_NOTIFIED_KEY, true).commit();
  }

  @Override
  public boolean showInstagramShareDialog() {
    // Returns true until the matching setter stores false, so the dialog counts as needed only
    // until it is first marked shown.
    return getSharedPreferences().getBoolean(INSTAGRAM_SHARE_DIALOG_KEY, true);
  }

  @Override
  public boolean showInstagramStoryDialog() {
    return getSharedPreferences().getBoolean(INSTAGRAM_STORY_DIALOG_KEY, true);
  }

  @Override
  public boolean showSnapchatShareDialog() {
    return getSharedPreferences().getBoolean(SNAPCHAT_SHARE_DIALOG_KEY, true);
  }

  @Override
  public void setInstagramShareDialog() {
    getSharedPreferences().edit().putBoolean(INSTAGRAM_SHARE_DIALOG_KEY, false).commit();
  }

  @Override
  public void setInstagramStoryDialog() {
    getSharedPreferences().edit().putBoolean(INSTAGRAM_STORY_DIALOG_KEY, false).commit();
  }

  @Override
  public void setSnapchatShareDialog() {
    getSharedPreferences().edit().putBoolean(SNAPCHAT_SHARE_DIALOG_KEY, false).commit();
  }

  @Override
  public int getSliderMax(Class<? extends Network> networkClass) {
    // Keyed by simple class name, so a class named Foo maps to "slider_max_Foo" and two network
    // classes with the same simple name share one entry. Returns 0 if unset.
    return getSharedPreferences().getInt(SLIDER_MAX_PREFIX + networkClass.getSimpleName(), 0);
  }

  @Override
  public void setSliderMax(Class<? extends Network> networkClass, int sliderMax) {
    getSharedPreferences().edit().putInt(SLIDER_MAX_PREFIX + networkClass.getSimpleName(), sliderMax).commit();
  }

  @Override
  public int getMinSubscribers(Class<? extends Network> networkClass) {
    // Uses the same keying as the slider max, with 0 as the default when nothing was stored.
    return getSharedPreferences().getInt(MIN_SUBSCRIBERS_PREFIX + networkClass.getSimpleName(), 0);
  }

  @Override
  public void setMinSubscribers(Class<? extends Network> networkClass, int minSubscribers) {
    getSharedPreferences().edit().putInt(MIN_SUBSCRIBERS_PREFIX + networkClass.getSimpleName(), minSubscribers).commit();
  }

}
