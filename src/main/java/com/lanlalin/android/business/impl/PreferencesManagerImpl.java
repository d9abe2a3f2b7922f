/*
 * Reads and writes local user preferences through the DAO, and sends notification and autoshare
 * settings to the settings service. The getters for sort and time window fill in a default when
 * nothing has been stored. The two notification updates send their request for the session's
 * active channel, then copy the new values onto the given Network object. If the service call
 * throws, that object stays unchanged. All dependencies are required at construction and cannot be
 * null.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.data.api.PreferencesDao;
import com.lanlalin.android.model.ActivityFeedSettings;
import com.lanlalin.android.model.AutoshareSettings;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.NotificationSettings;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.service.api.SettingsService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class PreferencesManagerImpl implements PreferencesManager {

    private final PreferencesDao preferencesDao;
    private final SettingsService settingsService;
    private final Session session;

    @Inject
    public PreferencesManagerImpl(PreferencesDao preferencesDao, SettingsService settingsService, Session session) {
        this.preferencesDao = Preconditions.checkNotNull(preferencesDao);
        this.settingsService = Preconditions.checkNotNull(settingsService);
        this.session = Preconditions.checkNotNull(session);
    }

    @Override
    public Sort getSort(Listing listing) {
        Preconditions.checkNotNull(listing);
        Sort result = preferencesDao.readSort(listing);
        // A null from the DAO means no sort is stored for this listing, so the listing's own
        // default is used. Saved values always win over the default.
        return result != null ? result : listing.getDefaultSort();
    }

    @Override
    public void setSort(Listing listing, Sort sort) {
        Preconditions.checkNotNull(listing);
        Preconditions.checkNotNull(sort);
        preferencesDao.saveSort(listing, sort);
    }

    @Override
    public TimeWindow getTimeWindow(Listing listing) {
        Preconditions.checkNotNull(listing);
        TimeWindow result = preferencesDao.readTimeWindow(listing);
        // Unlike sort, the time window has one fixed fallback, TimeWindow.ALL, for every listing.
        return result != null ? result : TimeWindow.ALL;
    }

    @Override
    public void setTimeWindow(Listing listing, TimeWindow timeWindow) {
        Preconditions.checkNotNull(listing);
        Preconditions.checkNotNull(timeWindow);
        preferencesDao.saveTimeWindow(listing, timeWindow);
    }

    @Override
    public int getLoginRetryCount() {
        // No default or range is applied here, so the caller gets exactly what the DAO stores. The
        // security manager increments this count and resets it to zero.
        return preferencesDao.readLoginRetryCount();
    }

    @Override
    public void setLoginRetryCount(int count) {
        preferencesDao.saveLoginRetryCount(count);
    }

    @Override
    public boolean isFanCommentsSliderNotified() {
        return preferencesDao.isFanCommentsSliderNotified();
    }

    @Override
    public void setFanCommentsSliderNotified() {
        // This setter takes no value. It only marks the flag through the DAO, and nothing in this
        // class clears it again.
        preferencesDao.setFanCommentsSliderNotified();
    }

    @Override
    public boolean isAutoshareNotified() {
        return preferencesDao.isAutoshareNotified();
    }

    @Override
    public void setAutoshareNotified() {
        preferencesDao.setAutoshareNotified();
    }

    @Override
    public boolean showInstagramShareDialog() {
        return preferencesDao.showInstagramShareDialog();
    }

    @Override
    public boolean showInstagramStoryDialog() {
        return preferencesDao.showInstagramStoryDialog();
    }

    @Override
    public boolean showSnapchatShareDialog() {
        return preferencesDao.showSnapchatShareDialog();
    }

    /**
     * Each set method here takes no argument and pairs with the matching show method above. It
     * records that dialog's state through the DAO.
     */
    @Override
    public void setInstagramShareDialog() {
        preferencesDao.setInstagramShareDialog();
    }

    @Override
    public void setInstagramStoryDialog() {
        preferencesDao.setInstagramStoryDialog();
    }

    @Override
    public void setSnapchatShareDialog() {
        preferencesDao.setSnapchatShareDialog();
    }

    @Override
    public int getSliderMax(Class<? extends Network> network) {
        Preconditions.checkNotNull(network);
        return preferencesDao.getSliderMax(network);
    }

    @Override
    public void setSliderMax(Class<? extends Network> network, int max) {
        Preconditions.checkNotNull(network);
        preferencesDao.setSliderMax(network, max);
    }

    @Override
    public int getMinSubscribers(Class<? extends Network> network) {
        Preconditions.checkNotNull(network);
        return preferencesDao.getMinSubscribers(network);
    }

    @Override
    public void setMinSubscribers(Class<? extends Network> network, int numSubscribers) {
        Preconditions.checkNotNull(network);
        preferencesDao.setMinSubscribers(network, numSubscribers);
    }

    @Override
    public void updateActivityFeedSettings(Network network, Network.NotificationSetting notificationSetting,
                                         int notificationLevel, int manualNotifThreshold) {
        Preconditions.checkNotNull(network);
        Preconditions.checkNotNull(notificationSetting);

        // The update list always starts with the notification mode, sent as the lowercase form of
        // its toString. Only the number that the mode uses is added. AUTO adds the notification
        // level and MANUAL adds the manual threshold. For example, MANUAL with threshold 5 sends
        // two updates: the mode "manual" and MANUAL_NOTIF_THRESHOLD 5. Any other mode sends the
        // mode alone.
        ActivityFeedSettings settingUpdateParams = new ActivityFeedSettings();
        List<ActivityFeedSettings.Update> updates = settingUpdateParams.getUpdates();
        updates.add(new ActivityFeedSettings.Update(network.getClass(), ActivityFeedSettings.Update.Setting.MOBILE_NOTIFICATION_SETTING,
                notificationSetting.toString().toLowerCase()));

        if (notificationSetting == Network.NotificationSetting.AUTO) {
            updates.add(new ActivityFeedSettings.Update(network.getClass(
            ), ActivityFeedSettings.Update.Setting.NOTIFICATION_LEVEL, notificationLevel));
        } else if (notificationSetting == Network.NotificationSetting.MANUAL) {
            updates.add(new ActivityFeedSettings.Update(network.getClass(
            ), ActivityFeedSettings.Update.Setting.MANUAL_NOTIF_THRESHOLD, manualNotifThreshold));
        }

        settingsService.updateActivityFeedsSettings(session.getActiveChannel().getId(), settingUpdateParams);

        // All three values are stored on the local Network, even the one the server was not sent.
        // They are stored only once the service call has returned.
        network.setMobileNotificationSetting(notificationSetting);
        network.setNotificationLevel(notificationLevel);
        network.setManualNotifThreshold(manualNotifThreshold);
    }

    @Override
    public void updateNotificationSettings(Network network, Network.NotificationLevel notificationLevel) {
        Preconditions.checkNotNull(network);
        Preconditions.checkNotNull(notificationLevel);

        NotificationSettings updateParams = new NotificationSettings();
        List<NotificationSettings.Update> updates = updateParams.getUpdates();
        // Only one update is sent: this network's class with the lowercase notification level.
        updates.add(new NotificationSettings.Update(network.getClass(), notificationLevel.toString().toLowerCase()));

        settingsService.updateNotificationSettings(session.getActiveChannel().getId(), updateParams);

        network.setMobileNewResponseNotificationLevel(notificationLevel);
    }

    @Override
    public void updateAutosharePushSettings(Channel channel, boolean receive) {
        Preconditions.checkNotNull(channel);
        Preconditions.checkNotNull(receive);

        AutoshareSettings updateParams = new AutoshareSettings();
        // The update carries only the receive flag, and the request is addressed to the given
        // channel.
        updateParams.updates = new AutoshareSettings.Update(receive);

        // Only the Update object is sent, not the wrapping AutoshareSettings.
        settingsService.updateAutoshareSettings(channel.getId(), updateParams.getUpdates());
    }
}
