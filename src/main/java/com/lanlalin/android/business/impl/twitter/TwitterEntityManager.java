/*
 * Routes each listing shown for a Twitter entity (fan comments, own tweets, trending videos,
 * mentions, audience) to the listing manager class that loads it. The map reaches the base entity
 * manager through getMap. The class also offers tweet actions on behalf of the session's active
 * channel. Each action sends one TwitterService request with the channel id and the tweet id, and
 * reports success as the response's isOk value.
 */
package com.lanlalin.android.business.impl.twitter;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class TwitterEntityManager extends BaseEntityManager<Twitter> {
    /**
     * Kept so the active channel is read on every call, which means the actions follow a channel
     * switch made after construction.
     */
    private final Session session;
    private final TwitterService twitterService;
    private final Map<Listing,Class<? extends ListingManager<Twitter, ?>>> listingManagerMap;

    @Inject
    public TwitterEntityManager(Context context, Session session, TwitterService twitterService) {
        super(RoboGuice.getInjector(context));

        this.session = Preconditions.checkNotNull(session);
        this.twitterService = Preconditions.checkNotNull(twitterService);

        // ImmutableMap keeps entries in insertion order and rejects a repeated Listing key at
        // build time.
        listingManagerMap = ImmutableMap.<Listing,Class<? extends ListingManager<Twitter,?>>>builder()
                .put(Listing.TWITTER_FAN_COMMENTS, TwitterFanCommentsListingManager.class)
                .put(Listing.TWITTER_YOUR_TWEETS, TwitterYourTweetsListingManager.class)
                .put(Listing.TWITTER_TRENDING_VIDEOS, TwitterTrendingVideosListingManager.class)
                .put(Listing.TWITTER_MENTIONS, TwitterMentionsListingManager.class)
                .put(Listing.TWITTER_AUDIENCE, TwitterAudienceListingManager.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<Twitter, ?>>> getMap() {
        return listingManagerMap;
    }

    /**
     * A non-ok response gives false; exceptions thrown by the service call are not caught and
     * propagate to the caller.
     */
    public boolean follow(String tweetId) {
        return twitterService.follow(getChannelId(), tweetId).isOk();
    }

    public boolean unfollow(String tweetId) {
        return twitterService.unfollow(getChannelId(), tweetId).isOk();
    }

    /**
     * The message is passed to the service unchanged; no check is made on it here.
     */
    public boolean replyTo(String tweetId, String message) {
        return twitterService.replyTo(getChannelId(), tweetId, message).isOk();
    }

    public boolean retweet(String tweetId) {
        return twitterService.retweet(getChannelId(), tweetId).isOk();
    }

    public boolean unretweet(String tweetId) {
        return twitterService.unretweet(getChannelId(), tweetId).isOk();
    }

    public boolean favorite(String tweetId) {
        return twitterService.favorite(getChannelId(), tweetId).isOk();
    }

    public boolean unfavorite(String tweetId) {
        return twitterService.unfavorite(getChannelId(), tweetId).isOk();
    }

    /**
     * If getActiveChannel returns null, the getId call throws NullPointerException.
     */
    private String getChannelId() {
        return session.getActiveChannel().getId();
    }
}
