/*
 * Pages the channel's own YouTube videos for the YouTube entity by calling YouTubeService.activity
 * with the sort and time window saved for YOUTUBE_YOUR_VIDEOS. A refresh requests page 1, and
 * addPage computes the next page from the videos already on the entity. Each records the entity's
 * last-videos-page flag from the returned size. The returned list is not stored on the entity by
 * this class. YouTubeEntityManager maps YOUTUBE_YOUR_VIDEOS to this class.
 */
package com.lanlalin.android.business.impl.youtube;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class YouTubeYourVideoListingManager extends BaseListingManager<YouTube, YourVideo> {
    private final YouTubeService youtubeService;
    private final PreferencesManager preferencesManager;

    @Inject
    YouTubeYourVideoListingManager(Session session,
                                   @Annotations.ListPageSize int listPageSize,
                                   YouTubeService youtubeService,
                                   PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        // checkNotNull makes a null collaborator fail when the manager is injected rather than on
        // the first fetch.
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<YourVideo> getEntities(YouTube youtube) {
        return youtube.getYourVideos();
    }

    @Override
    public List<YourVideo> refreshEntities(YouTube youtube) {
        // A refresh always requests page 1, whatever the entity already holds.
        List<YourVideo> activity = getYourVideos(1);
        // The flag is written only after the fetch returns, so a failing call leaves the old value
        // in place.
        youtube.setLastYourVideosPageLoaded(isLastPage(activity.size()));
        return activity;
    }

    @Override
    public boolean isLastPageLoaded(YouTube youtube) {
        return youtube.isLastYourVideosPageLoaded();
    }

    @Override
    public List<YourVideo> addPage(YouTube youtube) {
        List<YourVideo> activity = youtube.getYourVideos();
        // The next page number is derived from the videos currently held on the entity, and that
        // list is only read.
        List<YourVideo> newPosts = getYourVideos(getNextPage(activity));
        youtube.setLastYourVideosPageLoaded(isLastPage(newPosts.size()));
        return newPosts;
    }

    private List<YourVideo> getYourVideos(int page) {
        // Sort and time window preferences are re-read on every fetch, so changes apply to the
        // next refresh or page.
        Sort sort = preferencesManager.getSort(Listing.YOUTUBE_YOUR_VIDEOS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.YOUTUBE_YOUR_VIDEOS);
        // This listing is served by the activity endpoint, and the sort field, direction and time
        // window are sent lowercased.
        return youtubeService.activity(getChannelId(), page, listPageSize,
                                           sort.getBy().toLower(), sort.getDir().toLower(),
                                           timeWindow.toLower()).getResults();
    }
}
