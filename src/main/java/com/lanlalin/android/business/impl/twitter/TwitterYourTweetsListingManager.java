/*
 * Pages the channel's own tweets for a Twitter entity through TwitterService. Each fetch uses the
 * sort and time window saved for the TWITTER_YOUR_TWEETS listing. refreshEntities always asks for
 * page 1, and addPage derives the next page number from the tweets already held on the entity.
 * Both record on the entity whether the page just fetched was the last one. The returned tweets
 * are handed back to the caller and are not written onto the entity by this class.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TwitterYourTweetsListingManager extends BaseListingManager<Twitter, YourTweet> {

    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TwitterYourTweetsListingManager(Session session,
                                    @Annotations.ListPageSize int listPageSize,
                                    TwitterService twitterService,
                                    PreferencesManager preferencesManager) {
        super(session, listPageSize);
        // checkNotNull throws NullPointerException as soon as the manager is built, so a missing
        // collaborator fails during injection rather than on the first fetch.
        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<YourTweet> getEntities(Twitter twitter) {
        return twitter.getYourTweets();
    }

    @Override
    public List<YourTweet> refreshEntities(Twitter twitter) {
        // A refresh restarts from page 1, no matter how many tweets the entity already holds.
        List<YourTweet> activity = getYourTweets(1);
        // The flag is written only after the fetch returns, so a service call that throws leaves
        // the previous flag unchanged.
        twitter.setLastYourTweetsPageLoaded(isLastPage(activity.size()));
        return activity;
    }

    @Override
    public boolean isLastPageLoaded(Twitter twitter) {
        return twitter.isLastYourTweetsPageLoaded();
    }

    @Override
    public List<YourTweet> addPage(Twitter twitter) {
        List<YourTweet> activity = twitter.getYourTweets();
        // The page number is derived from the tweets already on the entity rather than from a
        // stored counter, and that list is only read here.
        List<YourTweet> newPosts = getYourTweets(getNextPage(activity));
        twitter.setLastYourTweetsPageLoaded(isLastPage(newPosts.size()));
        return newPosts;
    }

    private List<YourTweet> getYourTweets(int page) {
        // Sort and time window are read again on every fetch, so a preference change applies to
        // the next refresh or page without rebuilding the manager.
        Sort sort = preferencesManager.getSort(Listing.TWITTER_YOUR_TWEETS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.TWITTER_YOUR_TWEETS);
        // Sort field, direction and time window are sent lowercased, after the page number and the
        // injected listPageSize.
        return twitterService.yourTweets(getChannelId(), page, listPageSize,
                                         sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
