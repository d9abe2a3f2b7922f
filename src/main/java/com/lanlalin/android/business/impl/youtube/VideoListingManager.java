/*
 * Pages fan responses to one of the channel's own YouTube videos through YouTubeService, sorted by
 * the preference saved for YOUTUBE_VIDEO. It also fetches a single video by id. A refresh asks for
 * page 1, and later pages use a number derived from the responses already on the video. Each fetch
 * sets the video's last-response-page flag from the returned size and then hands the list to the
 * inherited addMoreOlderRow. VideoEntityManager maps YOUTUBE_VIDEO to this class.
 */
package com.lanlalin.android.business.impl.youtube;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class VideoListingManager extends BaseListingManager<YourVideo, FanResponse> {
    private final YouTubeService youtubeService;
    private final PreferencesManager preferencesManager;

    @Inject
    VideoListingManager(Session session,
                        @Annotations.ListPageSize int listPageSize,
                        YouTubeService youtubeService,
                        PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(YourVideo userVideo) {
        return userVideo.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(YourVideo userVideo) {
        // Every refresh requests page 1, and only the results list of the service response is
        // kept.
        List<FanResponse> responses = getPostResponses(userVideo, 1).getResults();
        // The flag is set first and addMoreOlderRow is called afterwards with the same video and
        // list, so that call sees the flag for this fetch.
        userVideo.setLastResponsePageLoaded(isLastPage(responses.size()));
        addMoreOlderRow(userVideo, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(YourVideo userVideo) {
        return userVideo.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(YourVideo userVideo) {
        List<FanResponse> responses = userVideo.getResponses();
        // The next page number is derived from the responses currently held on the video, which
        // are read but not changed.
        List<FanResponse> newResponses = getPostResponses(userVideo,
                                                            getNextPage(responses)).getResults();
        userVideo.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(userVideo, newResponses);
        return newResponses;
    }

    /**
     * Returns the result list of the video lookup and leaves the paging flags of every entity
     * untouched.
     */
    public List<YourVideo> getVideo(String channelId, String videoId) {
        // A null channel id falls back to the inherited getChannelId, while an explicit id is sent
        // unchanged.
        if (channelId == null) {
            channelId = getChannelId();
        }
        return youtubeService.video(channelId, videoId).getResult();
    }

    private YouTubeService.FanResponseResponse getPostResponses(YourVideo userVideo, int page) {
        // Only the sort preference is read for this listing, it is looked up afresh on each fetch,
        // and no time window is sent.
        Sort sort = preferencesManager.getSort(Listing.YOUTUBE_VIDEO);
        return youtubeService.videoResponses(getChannelId(), userVideo.getId(), page, listPageSize,
                                             sort.getBy().toLower(), sort.getDir().toLower());
    }
}
