/*
 * Pages through trending videos for the active channel, using the sort and time window saved for
 * TWITTER_TRENDING_VIDEOS, and tracks on the Twitter entity whether the last page has been
 * reached. refreshEntities requests page 1. addPage requests the page that getNextPage derives
 * from the videos already on the entity. Both set the flag from the size of their own batch and
 * return that batch; the entity's video list is only read here.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TwitterTrendingVideosListingManager extends BaseListingManager<Twitter, TrendingVideo> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TwitterTrendingVideosListingManager(Session session,
                                        @Annotations.ListPageSize int listPageSize,
                                        TwitterService twitterService,
                                        PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }


    @Override
    public List<TrendingVideo> getEntities(Twitter twitter) {
        return twitter.getTrendingVideos();
    }

    @Override
    public List<TrendingVideo> refreshEntities(Twitter twitter) {
        // A refresh always restarts at page 1, whatever the entity currently holds.
        List<TrendingVideo> videos = getTrendingVideos(1);
        // The flag reflects this first batch only; isLastPage is given its size.
        twitter.setLastTrendingVideosPageLoaded(isLastPage(videos.size()));
        return videos;
    }

    @Override
    public boolean isLastPageLoaded(Twitter twitter) {
        return twitter.isLastTrendingVideosPageLoaded();
    }

    @Override
    public List<TrendingVideo> addPage(Twitter twitter) {
        List<TrendingVideo> videos = twitter.getTrendingVideos();
        // The page number is derived from the videos list already stored on the entity.
        List<TrendingVideo> newVideos = getTrendingVideos(getNextPage(videos));
        // Only the size of the new batch decides whether the last page is marked as loaded.
        twitter.setLastTrendingVideosPageLoaded(isLastPage(newVideos.size()));

        return newVideos;
    }

    private List<TrendingVideo> getTrendingVideos(int page) {
        // Preferences are read per request, so a later page may use a different sort or window
        // from the first if the user changed them in between.
        Sort sort = preferencesManager.getSort(Listing.TWITTER_TRENDING_VIDEOS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.TWITTER_TRENDING_VIDEOS);
        // The channel id is read from the session through the base class at call time.
        return twitterService.trendingVideos(getChannelId(), page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
