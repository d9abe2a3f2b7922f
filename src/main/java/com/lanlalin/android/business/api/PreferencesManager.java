/*
 * Reads and writes user preferences. Slider minimums and maximums are kept per network class, and
 * sort and time window per Listing. It also holds the login retry count and notification and
 * autoshare push settings for a network or channel. The rest are one-time flags for hints and
 * share dialogs.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.channel.Channel;

public interface PreferencesManager {

	// Sliders and Favorites
	public int getMinSubscribers(Class<? extends Network> clss);
	/**
	 * Pairs with getMinSubscribers, keyed by the same network class.
	 */
	public void setMinSubscribers(Class<? extends Network> clss, int minSubscribers);

	public int getSliderMax(Class<? extends Network> clss);
	public void setSliderMax(Class<? extends Network> clss, int sliderMax);



	// Loading Retry Credential Attempts

	public int getLoginRetryCount();
	public void setLoginRetryCount(int attempts);


	public Sort getSort(Listing listing);
	public TimeWindow getTimeWindow(Listing listing);


	public void setSort(Listing listing, Sort sort);
	public void setTimeWindow(Listing listing, TimeWindow window);

	// notification settings
	public void updateNotificationSettings(Network network, Network.NotificationLevel notificationLevel);
	/**
	 * The notification level and the manual threshold are passed together with the chosen
	 * NotificationSetting.
	 */
	public void updateActivityFeedSettings(Network network, Network.NotificationSetting notificationSetting, int notificationLevel, int manualNotifThreshold);
	public void updateAutosharePushSettings(Channel channel, boolean pushOn);



	/**
	 * Each flag pair has a setter that takes no argument, so it can only mark the flag, never
	 * clear it.
	 */
	public boolean isAutoshareNotified();
	public void setAutoshareNotified();

	public boolean isFanCommentsSliderNotified();
	public void setFanCommentsSliderNotified();

	/**
	 * These setters go with the show... checks below; for each dialog, call show... to read the
	 * flag and set... to record it.
	 */
	public void setInstagramShareDialog();
	public boolean showInstagramShareDialog();

	public void setSnapchatShareDialog();
	public boolean showSnapchatShareDialog();

	public void setInstagramStoryDialog();
	public boolean showInstagramStoryDialog();

}
