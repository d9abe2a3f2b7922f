/*
 * Holds in memory the signed-in user, their channels, the active channel, the push token, whether
 * the app is visible and a map of outage messages by location. The user and channel getters throw
 * until their setters have run. reset clears only the user, channels and active channel. The
 * token, the visibility flag and the error map survive a logout.
 */
package com.lanlalin.android.business.impl;

import android.app.Application;
import android.support.annotation.Nullable;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.model.User;
import com.lanlalin.android.model.channel.Channel;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public class SessionImpl implements Session {

    private User user;
    private List<Channel> channels;
    private Channel activeChannel;
    private String gcmToken;
    private boolean appVisible;
    @Nullable
    private Map<String, String> errorLocs;

    @Override
    public boolean isUserSignedIn() {
        return user != null;
    }

    @Override
    public Application getMyApplication() {
        return null;
    }

    @Override
    public User getUser() {
        return Preconditions.checkNotNull(user);
    }

    @Override
    public void setUser(User user) {
        this.user = Preconditions.checkNotNull(user);
    }

    @Override
    public List<Channel> getChannels() {
        return Preconditions.checkNotNull(channels);
    }

    public void setChannels(List<Channel> channels) {
        this.channels = Preconditions.checkNotNull(channels);
        // With exactly one channel, that channel becomes active automatically. With several, any
        // earlier active channel is kept.
        if (channels.size() == 1) {
            setActiveChannel(channels.get(0));
        }
    }

    @Override
    public boolean areChannelsEmpty() {
        return channels == null || channels.isEmpty();
    }

    @Override
    public Channel getActiveChannel() {
        Preconditions.checkState(!areChannelsEmpty(), "Trying to access active channel before channels are loaded.");
        // Throws IllegalStateException while channels are null or empty. Otherwise it falls back
        // to the first channel when none has been chosen.
        return activeChannel != null ? activeChannel : channels.get(0);
    }

    @Override
    public void reset() {
        this.user = null;
        this.channels = null;
        this.activeChannel = null;
    }

    public void setActiveChannel(Channel channel) {
        this.activeChannel = Preconditions.checkNotNull(channel);
    }

    @Override
    public String getGcmToken() {
        return gcmToken;
    }

    @Override
    public void setGcmToken(String gcmToken) {
        this.gcmToken = Preconditions.checkNotNull(gcmToken);
    }

    @Override
    public void setAppVisible(boolean appVisible) {
        this.appVisible = appVisible;
    }

    @Override
    public boolean isAppVisible() {
        return appVisible;
    }

    @Override
    public boolean outageOccurring() {
        // An outage is reported only when an error map has been set and it has at least one entry.
        return errorLocs != null && errorLocs.size() != 0;
    }

    @Override
    public void setErrorLocations(Map<String, String> errorLocations) {
        errorLocs = errorLocations;
    }

    @Override
    public String errorTextForLoc(String loc) {
        // Returns null when no map is set or when the location has no entry.
        return errorLocs != null ? errorLocs.get(loc) : null;
    }
}
