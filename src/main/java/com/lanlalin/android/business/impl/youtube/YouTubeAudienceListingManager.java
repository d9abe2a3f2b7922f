/*
 * Pages the channel's YouTube audience through YouTubeService, using the sort and time window
 * saved for the YOUTUBE_AUDIENCE listing. refreshEntities fetches page 1, and addPage derives the
 * next page number from the audience list already on the YouTube entity. Both record on that
 * entity whether the page just fetched was the last. The fetched list is returned to the caller
 * and is not written onto the entity here. YouTubeEntityManager maps YOUTUBE_AUDIENCE to this
 * class.
 */
package com.lanlalin.android.business.impl.youtube;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class YouTubeAudienceListingManager extends BaseListingManager<YouTube, Audience> {
    private final YouTubeService youtubeService;
    private final PreferencesManager preferencesManager;

    @Inject
    YouTubeAudienceListingManager(Session session,
                                  @Annotations.ListPageSize int listPageSize,
                                  YouTubeService youtubeService,
                                  PreferencesManager preferencesManager) {
        super(session, listPageSize);
        // A null service or preferences manager throws NullPointerException during injection
        // rather than on the first fetch.
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<Audience> getEntities(YouTube youtube) {
        return youtube.getAudience();
    }

    @Override
    public List<Audience> refreshEntities(YouTube youtube) {
        List<Audience> audience = getAudience(1);
        // The flag is set only after the fetch succeeds, so if the service throws, the previous
        // value remains.
        youtube.setLastAudiencePageLoaded(isLastPage(audience.size()));
        return audience;
    }

    @Override
    public boolean isLastPageLoaded(YouTube youtube) {
        return youtube.isLastAudiencePageLoaded();
    }

    @Override
    public List<Audience> addPage(YouTube youtube) {
        List<Audience> audience = youtube.getAudience();
        // The held audience list only feeds getNextPage and is not modified by this method.
        List<Audience> newAudience = getAudience(getNextPage(audience));
        youtube.setLastAudiencePageLoaded(isLastPage(newAudience.size()));
        return newAudience;
    }

    private List<Audience> getAudience(int page) {
        // Sort and time window are read on each call, so preference changes apply to the next
        // fetch.
        Sort sort = preferencesManager.getSort(Listing.YOUTUBE_AUDIENCE);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.YOUTUBE_AUDIENCE);
        // After the page number and listPageSize, the sort field, direction and time window are
        // passed lowercased.
        return youtubeService.audience(getChannelId(), page, listPageSize,
                                       sort.getBy().toLower(), sort.getDir().toLower(),
                                       timeWindow.toLower()).getResults();
    }
}
