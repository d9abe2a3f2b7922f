/*
 * Loads the fan responses to one of the channel's own tweets a page at a time, using the sort and
 * time window saved for the TWITTER_TWEET listing. refreshEntities starts at page 1, and addPage
 * continues after the responses already held on the YourTweet. Both set the entity's last-page
 * flag from the batch size before handing the batch to addMoreOlderRow. getTweet is a separate
 * lookup of tweets by id that falls back to the session channel.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TweetListingManager extends BaseListingManager<YourTweet, FanResponse> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TweetListingManager(Session session,
                                 @Annotations.ListPageSize int listPageSize,
                                 TwitterService twitterService,
                                 PreferencesManager preferencesManager) {
        super(session, listPageSize);

        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(YourTweet entity) {
        return entity.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(YourTweet entity) {
        // getPostResponses returns the whole service response; only its results list is used here.
        List<FanResponse> responses = getPostResponses(entity, 1).getResults();
        // The flag now reflects only this first batch and replaces whatever earlier paging left on
        // the entity.
        entity.setLastResponsePageLoaded(isLastPage(responses.size()));
        addMoreOlderRow(entity, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(YourTweet entity) {
        return entity.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(YourTweet entity) {
        List<FanResponse> responses = entity.getResponses();
        // The page requested is derived by getNextPage from the responses already on the entity.
        List<FanResponse> newResponses = getPostResponses(entity, getNextPage(responses)).getResults();
        entity.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(entity, newResponses);

        return newResponses;
    }

    public List<YourTweet> getTweet(String channelId, String tweetId) {
        // A null channelId means the session's active channel; any non-null id is sent as given.
        return twitterService.tweet(channelId == null ? getChannelId() : channelId, tweetId).getResult();
    }

    private TwitterService.FanResponsesResponse getPostResponses(YourTweet entity, int page) {
        // Sort and time window are read from preferences on every page request, so a change made
        // between addPage calls applies from the next page on.
        Sort sort = preferencesManager.getSort(Listing.TWITTER_TWEET);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.TWITTER_TWEET);
        // The sort field, the direction and the time window are sent in their toLower form.
        return twitterService.yourTweetResponses(getChannelId(), entity.getId(), page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower());
    }
}
