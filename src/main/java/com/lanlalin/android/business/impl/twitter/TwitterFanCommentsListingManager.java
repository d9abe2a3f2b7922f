/*
 * Pages through fan comments for the active channel and keeps the paging state and a new-comment
 * marker on the Twitter entity. Each page request reads the minimum-subscriber filter and the sort
 * from preferences and sends them to TwitterService. It writes the returned slider maximum back to
 * preferences, then passes the results to setNewFanComments along with whether this is the first
 * page. refreshEntities hides the first-new-comment bar before fetching page 1, while addPage
 * continues after the comments already held on the entity.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TwitterFanCommentsListingManager extends BaseListingManager<Twitter, FanResponse> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TwitterFanCommentsListingManager(Session session,
                                     @Annotations.ListPageSize int listPageSize,
                                     TwitterService twitterService,
                                     PreferencesManager preferencesManager) {
        super(session, listPageSize);

        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Twitter twitter) {
        return twitter.getFanComments();
    }

    @Override
    public List<FanResponse> refreshEntities(Twitter twitter) {
        // Cleared before the fetch, so the flag is already false when getFanComments handles page
        // 1.
        twitter.setFirstNewFanCommentBarShown(false);
        List<FanResponse> comments = getFanComments(1, twitter);
        twitter.setLastFanCommentsPageLoaded(isLastPage(comments.size()));
        return comments;
    }

    @Override
    public boolean isLastPageLoaded(Twitter twitter) {
        return twitter.isLastFanCommentsPageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Twitter twitter) {
        List<FanResponse> comments = twitter.getFanComments();
        // The page number comes from getNextPage over the comments currently stored on the entity.
        List<FanResponse> newComments = getFanComments(getNextPage(comments), twitter);
        twitter.setLastFanCommentsPageLoaded(isLastPage(newComments.size()));

        return newComments;
    }

    private List<FanResponse> getFanComments(int page, Twitter twitter) {
        // The filter is keyed by the Twitter class rather than by a Listing; the same key is used
        // for the slider maximum below.
        int minSubscribers = preferencesManager.getMinSubscribers(Twitter.class);
        Sort sort = preferencesManager.getSort(Listing.TWITTER_FAN_COMMENTS);
        // No time window is sent for this listing, unlike the other Twitter listings.
        TwitterService.FanCommentsResponse response = twitterService.fanComments(getChannelId(), minSubscribers, page,
                listPageSize, sort.getBy().toLower(), sort.getDir().toLower());
        // Every page, not only the first, overwrites the stored slider maximum with the value from
        // the latest response.
        preferencesManager.setSliderMax(Twitter.class, response.getSliderMax());
        // The flag is true for a refresh; from addPage it is true only when getNextPage yields 1.
        setNewFanComments(twitter, response.getResults(), page == 1);
        return response.getResults();
    }
}
