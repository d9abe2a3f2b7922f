/*
 * Carries out single tweet actions and lookups for the session's active channel through
 * TwitterService: following, retweeting, favoriting and their reversals, replies, fetching one of
 * the channel's tweets and sharing a shout-out. Each method makes one service call with the
 * channel id from the base network manager. The action methods turn the response into a boolean
 * via isOk.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.business.impl.BaseNetworkManager;
import com.lanlalin.android.model.Share.ShareMedia;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class TwitterManagerImpl extends BaseNetworkManager implements TwitterManager {
    private final TwitterService twitterService;

    @Inject
    public TwitterManagerImpl(TwitterService twitterService, Session session) {
        super(session);
        this.twitterService = Preconditions.checkNotNull(twitterService);
    }

    /**
     * False means the service answered with a non-ok response; exceptions from the call are not
     * caught here.
     */
    @Override
    public boolean follow(String tweetId) {
        return twitterService.follow(getChannelId(), tweetId).isOk();
    }

    @Override
    public boolean unfollow(String tweetId) {
        return twitterService.unfollow(getChannelId(), tweetId).isOk();
    }

    @Override
    public boolean replyTo(String tweetId, String message) {
        return twitterService.replyTo(getChannelId(), tweetId, message).isOk();
    }

    @Override
    public boolean retweet(String tweetId) {
        return twitterService.retweet(getChannelId(), tweetId).isOk();
    }

    @Override
    public boolean unretweet(String tweetId) {
        return twitterService.unretweet(getChannelId(), tweetId).isOk();
    }

    @Override
    public boolean favorite(String tweetId) {
        return twitterService.favorite(getChannelId(), tweetId).isOk();
    }

    @Override
    public boolean unfavorite(String tweetId) {
        return twitterService.unfavorite(getChannelId(), tweetId).isOk();
    }

    @Override
    public YourTweet getYourTweet(String tweetId) {
        // Reads getTweet on the response, whereas TweetListingManager.getTweet reads getResult
        // from the same service call.
        return twitterService.tweet(getChannelId(), tweetId).getTweet();
    }

    @Override
    public boolean shareShoutout(ShareMedia share, String message) {
        // share must be non-null because its id is read before the request; message is passed
        // unchanged.
        return twitterService.share_shoutout(getChannelId(), share.getId(), message).isOk();
    }
}
