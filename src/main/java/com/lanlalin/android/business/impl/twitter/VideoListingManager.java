/*
 * Loads fan responses to a trending Twitter video page by page through TwitterService. The
 * responses are sorted by the preference saved for the TWITTER_VIDEO listing. A refresh fetches
 * page 1, and addPage uses a page number derived from the responses already held on the video.
 * After either fetch, the video's last-response-page flag is updated from the fetched size, and
 * the new list is then passed to the inherited addMoreOlderRow. VideoTweetsEntityManager maps
 * TWITTER_VIDEO to this class.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class VideoListingManager extends BaseListingManager<TrendingVideo, FanResponse> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    VideoListingManager(Session session,
                        @Annotations.ListPageSize int listPageSize,
                        TwitterService twitterService,
                        PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(TrendingVideo userVideo) {
        return userVideo.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(TrendingVideo userVideo) {
        // Only the results list of the service's response wrapper reaches the caller, and the
        // request is always for page 1.
        List<FanResponse> responses = getPostResponses(userVideo, 1).getResults();
        // The flag is updated before addMoreOlderRow is called with the same video and list, so
        // anything that call reads from the flag reflects this fetch.
        userVideo.setLastResponsePageLoaded(isLastPage(responses.size()));
        addMoreOlderRow(userVideo, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(TrendingVideo userVideo) {
        return userVideo.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(TrendingVideo userVideo) {
        // The list already on the video only feeds the page-number calculation and is not modified
        // here.
        List<FanResponse> responses = userVideo.getResponses();
        List<FanResponse> newResponses = getPostResponses(userVideo,
                                                            getNextPage(responses)).getResults();
        // The last-page state comes only from the size of the page just fetched, and a failed
        // fetch never reaches this line.
        userVideo.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(userVideo, newResponses);
        return newResponses;
    }

    private TwitterService.FanResponsesResponse getPostResponses(TrendingVideo userVideo, int page) {
        Sort sort = preferencesManager.getSort(Listing.TWITTER_VIDEO);
        preferencesManager.getTimeWindow(Listing.TWITTER_VIDEO);
        // The false argument is passed on every call, for refresh and paging alike, and the
        // channel id is taken from the inherited getChannelId at the moment of the call.
        return twitterService.trendingVideoTweets(getChannelId(), userVideo.getId(), false, page,
                listPageSize, sort.getBy().toLower(), sort.getDir().toLower());
    }

}
