/*
 * Holds a Twitter account's cached tweets, mentions, trending videos, audience and fan comments.
 * These live in final lists that start empty and are returned directly, so callers fill them in
 * place. Each of the four paged lists (tweets, mentions, videos and audience) has its own flag,
 * which callers set once its last page has arrived. getCachedTweet looks up a tweet by ID among
 * the cached tweets.
 */
package com.lanlalin.android.model.twitter;

import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class Twitter extends Network {
    private final List<YourTweet> yourTweets = Lists.newArrayList();
    /**
     * Mentions and fan comments both hold FanResponse objects, but they are kept in separate lists
     * and filled independently.
     */
    private final List<FanResponse> mentions = Lists.newArrayList();
    private final List<TrendingVideo> trendingVideos = Lists.newArrayList();
    private final List<Audience> audience = Lists.newArrayList();
    private final List<FanResponse> fanComments = Lists.newArrayList();
    /**
     * These four flags start false and change only through their setters.
     */
    private boolean lastYourTweetsPageLoaded;
    private boolean lastMentionsPageLoaded;
    private boolean lastTrendingVideosPageLoaded;
    private boolean lastAudiencePageLoaded;

    public Twitter() {}

    public Twitter(Network source) {
        super(source);
    }

    public List<YourTweet> getYourTweets() {
        return yourTweets;
    }

    public List<FanResponse> getMentions() {
        return mentions;
    }

    public List<TrendingVideo> getTrendingVideos() {
        return trendingVideos;
    }

    public List<Audience> getAudience() {
        return audience;
    }

    @Override
    public List<FanResponse> getFanComments() {
        return fanComments;
    }

    public boolean isLastYourTweetsPageLoaded() {
        return lastYourTweetsPageLoaded;
    }

    public void setLastYourTweetsPageLoaded(boolean lastYourTweetsPageLoaded) {
        this.lastYourTweetsPageLoaded = lastYourTweetsPageLoaded;
    }

    public boolean isLastMentionsPageLoaded() {
        return lastMentionsPageLoaded;
    }

    public void setLastMentionsPageLoaded(boolean lastMentionsPageLoaded) {
        this.lastMentionsPageLoaded = lastMentionsPageLoaded;
    }

    public boolean isLastTrendingVideosPageLoaded() {
        return lastTrendingVideosPageLoaded;
    }

    public void setLastTrendingVideosPageLoaded(boolean lastTrendingVideosPageLoaded) {
        this.lastTrendingVideosPageLoaded = lastTrendingVideosPageLoaded;
    }

    public boolean isLastAudiencePageLoaded() {
        return lastAudiencePageLoaded;
    }

    public void setLastAudiencePageLoaded(boolean lastAudiencePageLoaded) {
        this.lastAudiencePageLoaded = lastAudiencePageLoaded;
    }

    /**
     * Walks the cached tweets in order and returns the first whose getId equals tweetId. When none
     * matches it returns null, the default passed to Iterables.find. A null tweetId throws
     * NullPointerException from the precondition.
     */
    @Nullable
    public YourTweet getCachedTweet(final String tweetId) {
        Preconditions.checkNotNull(tweetId);
        return yourTweets != null ?
                Iterables.find(yourTweets, new Predicate<YourTweet>() {
                    @Override public boolean apply(YourTweet yourTweet) { return yourTweet.getId().equals(tweetId); }
                }, null) : null;
    }
}
