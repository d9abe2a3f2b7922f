/*
 * Loads, caches and switches the user's channels, and pages through the active channel's feed
 * stories and shares. The session is the shared state: refreshChannels replaces its channel list,
 * re-fetches the active channel in full and then reloads page 1 of the feed. Setting an active
 * channel goes through setActiveChannel(Channel), which stores the id and list through ChannelDao
 * and re-registers the user with Intercom. The paging methods all read session.getActiveChannel(),
 * so an active channel must be set before they are called. listPageSize is both the page size sent
 * to the service and the threshold that marks a page as the last one.
 */
package com.lanlalin.android.business.impl;

import android.util.Log;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.MaintenanceManager;
import com.lanlalin.android.business.impl.push.PubnubHelper;
import com.lanlalin.android.data.api.ChannelDao;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.service.api.ChannelService;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.roboguice.shaded.goole.common.collect.ImmutableMap;

/**
 * Every server call is keyed by the active channel's id, which is read from the session at the
 * moment of the call.
 */
public class ChannelManagerImpl extends BaseNetworkManager implements ChannelManager {
    private final ChannelService channelService;
    private final ChannelDao channelDao;
    private final SessionImpl session;
    private final Intercom intercom;
    private final MaintenanceManager maintenanceManager;
    private final com.lanlalin.android.business.api.SecurityManager securityManager;
    private final PubnubHelper pubnubHelper;
    private final int listPageSize;

    @Inject
    public ChannelManagerImpl(ChannelService channelService, ChannelDao channelDao, SessionImpl session, Intercom intercom,
                              MaintenanceManager maintenanceManager, com.lanlalin.android.business.api.SecurityManager securityManager, PubnubHelper pubnubHelper,
                              @Annotations.ListPageSize int listPageSize) {
        super(session);
        this.channelService = Preconditions.checkNotNull(channelService);
        this.channelDao = Preconditions.checkNotNull(channelDao);
        this.session = Preconditions.checkNotNull(session);
        this.intercom = Preconditions.checkNotNull(intercom);
        this.maintenanceManager = Preconditions.checkNotNull(maintenanceManager);
        this.securityManager = Preconditions.checkNotNull(securityManager);
        this.pubnubHelper = Preconditions.checkNotNull(pubnubHelper);
        this.listPageSize = Preconditions.checkNotNull(listPageSize);
    }

    @Override
    public boolean refreshChannels() {
        boolean updateRequired = false;
        // Nothing is fetched when the user is neither signed in nor signed in by autoLogin, so the
        // method then returns false and leaves the session unchanged.
        if (session.isUserSignedIn() || securityManager.autoLogin()) {
            ChannelService.ChannelsResponse channelsResponse = channelService.channels();

            // The required version must parse as an int or a NumberFormatException escapes. When
            // an update is required, the session's channels and error locations are left as they
            // were.
            if (maintenanceManager.isUpdateRequired(Integer.parseInt
                    (channelsResponse.getMeta().getRequiredVersion()))) {
                updateRequired = true;
            } else {
                session.setErrorLocations(channelsResponse.getMeta().getErrorLocations());

                // The active id is captured before setChannels replaces the list, so the active
                // channel can be found again in the new list.
                String activeChannelId = session.areChannelsEmpty() ? null : session.getActiveChannel().getId();

                List<Channel> channels = channelsResponse.getChannels();
                session.setChannels(channels);

                if (activeChannelId != null) {
                    // The list response holds channels that are not inflated, so only the one
                    // matching the old active id is replaced, at the same index, by a full fetch.
                    // That fetch is marked inflated and becomes the active channel again.
                    for (int index = 0; index < channels.size(); index++) {
                        Channel channel = channels.get(index);
                        if (channel.getId().equals(activeChannelId)) {
                            channel = inflateChannel(activeChannelId);
                            channels.set(index, channel);
                            session.setActiveChannel(channel);
                        }
                    }
                }

                // With no channels there is no active channel to page through, so the feed reload
                // is skipped.
                if (!session.areChannelsEmpty()) {
                    refreshFeeds();
                }
            }
        }
        return updateRequired;
    }

    @Override
    public void refreshActiveChannel() {
        // Requires an active channel. Its fresh copy replaces the entry with the same id, found by
        // a linear search, or is appended when no entry matches. The whole list is then saved
        // again.
        Channel oldChannel = session.getActiveChannel();
        Channel channel = inflateChannel(oldChannel.getId());
        int channelPos = 0;
        while (channelPos < session.getChannels().size() && !channel.getId().equals(session.getChannels().get(channelPos).getId())) {
            channelPos = channelPos + 1;
        }
        if (channelPos < session.getChannels().size()) {
            session.getChannels().set(channelPos, channel);
        } else {
            session.getChannels().add(channel);
        }
        session.setActiveChannel(channel);
        channelDao.saveChannels(session.getChannels());
    }

    /**
     * One service call per use, so refreshChannels, refreshActiveChannel and
     * setActiveChannel(String) each cost a network request.
     */
    private Channel inflateChannel(String channelId) {
        Log.d("channelId",channelId);
        Channel channel = channelService.channel(channelId).getChannel();
		channel.setInflated(true);
		return channel;
	}

    /**
     * Always reloads page 1. The flag is set true only when that page came back shorter than the
     * page size.
     */
    @Override
    public List<Feed> refreshFeeds() {
        Channel channel = session.getActiveChannel();

        List<Feed> newFeeds = getFeeds(1);
        channel.setLastFeedPageLoaded(isLastPage(newFeeds.size()));

        return newFeeds;
    }

    @Override
    public List<Feed> addFeedsPage() {
        Channel channel = session.getActiveChannel();

        // The next page is worked out from how many feeds the channel already holds. With 40 feeds
        // and a page size of 20, page 3 is requested.
        List<Feed> oldFeeds = channel.getFeeds();
        List<Feed> newFeeds = getFeeds(getNextPage(oldFeeds));
        channel.setLastFeedPageLoaded(isLastPage(newFeeds.size()));

        return newFeeds;
    }

    @Override
    public List<Share> refreshYourShares() {
        Channel channel = session.getActiveChannel();

        List<Share> newShares = getYourShares(1);
        channel.setLastYourSharesPageLoaded(isLastPage(newShares.size()));

        return newShares;
    }

    @Override
    public List<Share> addYourSharesPage() {
        Channel channel = session.getActiveChannel();

        // Mirrors addFeedsPage, but counts the channel's held shares and updates the shares
        // last-page flag.
        List<Share> oldYourShares = channel.getShares();
        List<Share> newYourShares = getYourShares(getNextPage(oldYourShares));
        channel.setLastYourSharesPageLoaded(isLastPage(newYourShares.size()));

        return newYourShares;
    }

    @Override
    public void createChannel(String authId) {
        // Snapshot of the channels held before creation. Which returned channels count as new
        // depends on Channel's equals and hashCode.
        Set<Channel> oldChannels = Sets.newHashSet(session.getChannels());
        ChannelService.ChannelsResponse channelsResponse = channelService.createChannel(authId);
        List<Channel> channels = channelsResponse.getChannels();

        Set<Channel> newChannels = Sets.difference(Sets.newHashSet(channels), oldChannels);
        // The fallback argument channels.get(0) is evaluated before getFirst runs, so the response
        // must contain at least one channel even when a new one is found.
        Channel channel = Iterables.getFirst(newChannels, channels.get(0));

        session.getChannels().add(channel);
        // The new channel is added to the session list before setActiveChannel runs, so it is
        // included in the saved channel list.
        setActiveChannel(channel);
        pubnubHelper.setupChannelNotifications(channel);
    }

    @Override
    public void setActiveChannel(String channelId) {
        // Loads the channel list first when none is held. The chosen channel is still fetched in
        // full by id even if the refresh loaded nothing.
        if (session.areChannelsEmpty()) {
            refreshChannels();
        }
        setActiveChannel(inflateChannel(channelId));
    }

    @Override
    public void setActiveChannel(Channel channel) {
        session.setActiveChannel(channel);
        // The id is saved so that saveChannels can pick this channel again through the private
        // setActiveChannel.
        channelDao.saveActiveChannelId(channel.getId());
        channelDao.saveChannels(session.getChannels());

        // Intercom is reset on each switch. The user is only re-registered when they have an id,
        // with the channel id sent as the company ID and the user's name as the company name.
        intercom.reset();

        if (session.getUser().getId() != null) {

            Registration registration = new Registration()
                    .withUserId(session.getUser().getId())
                    .withEmail(session.getUser().getEmail())
                    .withUserAttributes(ImmutableMap.of("Company", ImmutableMap.of(
                            "Name", session.getUser().getName(),
                            "ID", channel.getId())));

            intercom.registerIdentifiedUser(registration);
        }
    }

    @Override
    public List<Channel> readChannels() {
        return channelDao.readChannels();
    }

    @Override
    public void deleteChannels() {
        channelDao.deleteChannels();
    }

    @Override
    public void saveChannels(List<Channel> channels) {
        // Persists the list, puts it in the session and then chooses the active channel from the
        // stored id, falling back to the first channel.
        channelDao.saveChannels(channels);
        session.setChannels(channels);
        setActiveChannel();
    }

    @Override
    public boolean hideUser(Class<? extends Network> network, String socialId) {
        // The network is sent as its lowercased class simple name, so a class named Facebook gives
        // "facebook". The method returns the response's isOk result.
        return channelService.hideUser(
                session.getActiveChannel().getId(), network.getSimpleName().toLowerCase(), socialId).isOk();
    }

    private List<Feed> getFeeds(int page) {
        return channelService.feedStories(session.getActiveChannel().getId(), page, listPageSize).getResults();
    }

    private List<Share> getYourShares(int page) {
        return channelService.yourShares(session.getActiveChannel().getId(), page, listPageSize).getResults();
    }

    private void setActiveChannel() {
        // Used by saveChannels. If the stored id matches no channel, the first channel is used. An
        // empty list leaves the active channel unchanged.
        final String activeChannelId = channelDao.readActiveChannelId();
        Channel channel = null;
        if (activeChannelId != null) {
            channel = Iterables.find(session.getChannels(), new Predicate<Channel>() {
                @Override
                public boolean apply(Channel input) {
                    return input.getId().equals(activeChannelId);
                }
            }, null);
        }
        if (channel == null) {
            channel = Iterables.getFirst(session.getChannels(), null);
        }
        if (channel != null) {
            setActiveChannel(channel);
        }
    }

    /**
     * With a page size of 20 and 20 items held, this gives 20 / 20 + 1 = 2; with no items held it
     * gives 1.
     */
    private int getNextPage(List<?> items) {
        return (items.size() / listPageSize) + 1;
    }

    /**
     * True for a page shorter than the page size, which is the last one.
     */
    private boolean isLastPage(int listSize) {
        return listSize < listPageSize;
    }
}
