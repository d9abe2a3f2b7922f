/*
 * Pages fan comments for the channel's YouTube entity through YouTubeService, filtered by the
 * saved minimum subscriber count and sorted by the YOUTUBE_FAN_COMMENTS sort preference. Every
 * fetch stores the response's slider maximum into preferences and passes the results to the
 * inherited setNewFanComments, along with whether this was page 1. refreshEntities clears the
 * first-new-fan-comment bar flag before fetching page 1, and addPage derives the next page from
 * the comments already held. Both set the entity's last-fan-comments-page flag from the size
 * returned.
 */
package com.lanlalin.android.business.impl.youtube;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class YouTubeFanCommentsListingManager extends BaseListingManager<YouTube, FanResponse> {
    private final YouTubeService youtubeService;
    private final PreferencesManager preferencesManager;

    @Inject
    YouTubeFanCommentsListingManager(Session session,
                                     @Annotations.ListPageSize int listPageSize,
                                     YouTubeService youtubeService,
                                     PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(YouTube youtube) {
        return youtube.getFanComments();
    }

    @Override
    public List<FanResponse> refreshEntities(YouTube youTube) {
        // The flag is cleared before the fetch, so it stays reset even if the service call then
        // throws.
        youTube.setFirstNewFanCommentBarShown(false);
        List<FanResponse> comments = getFanComments(1, youTube);
        // The last-page flag comes only from the size of this page's results.
        youTube.setLastFanCommentsPageLoaded(isLastPage(comments.size()));
        return comments;
    }

    @Override
    public boolean isLastPageLoaded(YouTube youtube) {
        return youtube.isLastFanCommentsPageLoaded();
    }

    @Override
    public List<FanResponse> addPage(YouTube youTube) {
        List<FanResponse> comments = youTube.getFanComments();
        // The held comments list feeds getNextPage, and the entity's list is not replaced here.
        List<FanResponse> newComments = getFanComments(getNextPage(comments), youTube);
        youTube.setLastFanCommentsPageLoaded(isLastPage(newComments.size()));
        return newComments;
    }

    private List<FanResponse> getFanComments(int page, YouTube youTube) {
        // The minimum is keyed by the YouTube class rather than by a Listing, unlike the sort
        // lookup on the next line.
        int minSubscribers = preferencesManager.getMinSubscribers(YouTube.class);
        Sort sort = preferencesManager.getSort(Listing.YOUTUBE_FAN_COMMENTS);
        YouTubeService.FanCommentsResponse response = youtubeService.fanComments(getChannelId(),
                                                                                     minSubscribers,
                                                                                     page,
                                                                                     listPageSize,
                                                                                     sort.getBy().toLower(),
                                                                                     sort.getDir().toLower());
        // The slider maximum is written on every fetch, so the value from the most recent page,
        // first or later, is the one kept in preferences.
        preferencesManager.setSliderMax(YouTube.class, response.getSliderMax());
        // page == 1 tells setNewFanComments whether this is a first page. A refresh always passes
        // true, and this runs before the results are returned.
        setNewFanComments(youTube, response.getResults(), page == 1);
        return response.getResults();
    }
}
