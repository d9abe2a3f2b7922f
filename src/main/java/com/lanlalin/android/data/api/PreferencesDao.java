package com.lanlalin.android.data.api;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;

import javax.annotation.Nullable;

/**
 * Storage contract for user settings. Sort and time window are kept per listing, and slider max
 * and minimum subscribers per Network class. The rest are single values for the whole app. The two
 * notified flags report whether a hint was already shown, and their setters only ever mark it
 * shown. The show dialog methods work the other way: they answer whether a share dialog should
 * still appear, and the matching setters record that it appeared. Neither kind offers a way to
 * reset, so once set, a flag stays set until the stored data is cleared. The integer getters have
 * no null result, so callers cannot tell an unset value from a stored one.
 */
public interface PreferencesDao {

  /**
   * Reads the latest {@link com.lanlalin.android.model.Sort} for the provided {@link
   * com.lanlalin.android.model.Listing}.
   *
   * @param listing to retrieve sort for
   * @return sort or null, if not found
   * @throws NullPointerException if <code>listing</code> is null
   */
  @Nullable Sort readSort(Listing listing);

  /**
   * Save a {@link Sort} for the selected {@link Listing}.
   *
   * @param listing listing
   * @param sort sort
   * @throws NullPointerException if <code>listing</code> is null
   */
  void saveSort(Listing listing, @Nullable Sort sort);

  /**
   * Reads the latest {@link TimeWindow} for the provided {@link com.lanlalin.android.model.Listing}.
   *
   * @param listing to retrieve sort for
   * @return time window or null, if not found
   * @throws NullPointerException if <code>listing</code> is null
   */
  @Nullable TimeWindow readTimeWindow(Listing listing);

  /**
   * Save a {@link TimeWindow} for the selected {@link Listing}.
   *
   * @param listing listing
   * @param timeWindow time window
   * @throws NullPointerException if <code>listing</code> is null
   */
  void saveTimeWindow(Listing listing, @Nullable TimeWindow timeWindow);

  /**
   * Reads the latest login retry count.
   *
   * @return login retry count.
   */
  int readLoginRetryCount();

  /**
   * Save login retry count.
   *
   * @param loginRetryCount login retry count
   */
  void saveLoginRetryCount(int loginRetryCount);

  /**
   * Checks if the fan comments slider notification was shown.
   *
   * @return true, shown; false unshown
   */
  boolean isFanCommentsSliderNotified();

  /**
   * Sets that the fan comments slider notification was shown.
   */
  void setFanCommentsSliderNotified();

  /**
   * Checks if the autoshare notification was shown.
   *
   * @return true - yes; false - no
   */
  boolean isAutoshareNotified();

  /**
   * Sets that the autoshare notification was shown.
   */
  void setAutoshareNotified();

  /**
   * Checks if we need to show the share dialog of Instagram.
   *
   * @return true - yes; false - no
   */
  boolean showInstagramShareDialog();

  /**
   * Checks if we need to show the share dialog of Instagram story.
   *
   * @return true - yes; false - no
   */
  boolean showInstagramStoryDialog();

  /**
   * Checks if we need to show the share dialog of Snapchat.
   *
   * @return true - yes; false - no
   */
  boolean showSnapchatShareDialog();

  /**
   * Sets the information about the showing the instagram share dialog.
   */
  void setInstagramShareDialog();

  /**
   * Sets the information about the showing the instagram story dialog.
   */
  void setInstagramStoryDialog();

  /**
   * Sets the information about the showing the snapchat share dialog.
   */
  void setSnapchatShareDialog();


  /**
   * Returns the slider max range for the selected {@link Network}.
   *
   * @param networkClass connected {@link Network} class
   * @return slider max range
   */
  int getSliderMax(Class<? extends Network> networkClass);

  /**
   * Sets the slider max for the selected {@link Network}.
   *
   * @param networkClass connected {@link Network} class
   * @param sliderMax new slider max range
   */
  void setSliderMax(Class<? extends Network> networkClass, int sliderMax);

  /**
   * Returns the previously saved min. subscribtions for the provided network.
   *
   * @param networkClass the network for which we want to return the subscribers
   *
   * @return min. subscriber count
   */
  int getMinSubscribers(Class<? extends Network> networkClass);

  /**
   * Sets the minimal subscribers for the selected network.
   *
   * @param networkClass connected network class
   * @param minSubscribers min. subscribers
   */
  void setMinSubscribers(Class<? extends Network> networkClass, int minSubscribers);
}
