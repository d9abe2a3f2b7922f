/*
 * Declares the channel operations callers rely on. It covers choosing the active channel by object
 * or by id, and refreshing, reading, saving and deleting the channel list. It also pages and
 * refreshes feeds and your shares, creates a channel from an auth id, and hides a user by network
 * class and source id.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;

import java.util.List;

public interface ChannelManager {

    public void setActiveChannel(Channel channel);

    public void setActiveChannel(String channelId);

    public boolean refreshChannels();

    public List<Channel> readChannels();

    public List<Feed> addFeedsPage();

    public List<Feed> refreshFeeds();

    void refreshActiveChannel();

    public void createChannel(String authId);

    void saveChannels(List<Channel> channels);

    void deleteChannels();

    public List<Share> addYourSharesPage();

    public List<Share> refreshYourShares();

    public boolean hideUser(Class<? extends Network> clss, String sourceId);

}
