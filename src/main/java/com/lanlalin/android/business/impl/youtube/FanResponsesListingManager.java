/*
 * Pages the fan responses belonging to one YouTube audience member by asking YouTubeService with
 * the channel id, audience id, page number and page size. A refresh starts at page 1, and addPage
 * derives a further page number from the responses already on the audience. Each fetch updates the
 * audience's last-response-page flag from the returned size and then passes the new list to the
 * inherited addMoreOlderRow. No sort or time-window value is sent with these requests.
 */
package com.lanlalin.android.business.impl.youtube;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FanResponsesListingManager extends BaseListingManager<Audience, FanResponse> {
    private final YouTubeService youtubeService;
    private final PreferencesManager preferencesManager;

    @Inject
    FanResponsesListingManager(Session session,
                               @Annotations.ListPageSize int listPageSize,
                               YouTubeService youtubeService,
                               PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Audience audience) {
        return audience.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(Audience audience) {
        // Page 1 is requested on every refresh, regardless of what the audience already holds.
        List<FanResponse> responses = getFanResponses(audience, 1);
        // The flag is written before addMoreOlderRow runs on the same audience and list, so that
        // call sees the state for this fetch.
        audience.setLastResponsePageLoaded(isLastPage(responses.size()));
        addMoreOlderRow(audience, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(Audience audience) {
        return audience.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Audience audience) {
        List<FanResponse> responses = audience.getResponses();
        // The existing list only drives getNextPage and is not replaced by this method.
        List<FanResponse> newResponses = getFanResponses(audience, getNextPage(responses));
        audience.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(audience, newResponses);
        return newResponses;
    }

    private List<FanResponse> getFanResponses(Audience audience, int page) {
        // getResults unwraps the service response, and a call that throws propagates out of
        // refreshEntities or addPage before any flag is written.
        return youtubeService.fanResponses(getChannelId(), audience.getId(), page,
                                           listPageSize).getResults();
    }
}
