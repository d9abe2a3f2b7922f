/*
 * Loads the fan responses of one Audience, page by page, from InstagramService for the active
 * channel the base class supplies. refreshEntities fetches page 1, and addPage fetches the page
 * getNextPage picks from the responses already held on the audience. Both then record on the
 * audience whether the fetched page was the last, and pass the new list through addMoreOlderRow.
 * isLastPageLoaded reads that same flag back, and getEntities returns the audience's own list.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.instagram.Audience;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FanResponsesListingManager extends BaseListingManager<Audience, FanResponse> {

    private final InstagramService instagramService;
    private final PreferencesManager preferencesManager;

    @Inject
    FanResponsesListingManager(Session session, @Annotations.ListPageSize int listPageSize, InstagramService instagramService,
             PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Audience audience) {
        return audience.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(Audience audience) {
        // Always starts again from page 1, whatever the audience already holds.
        List<FanResponse> responses = getFanResponses(audience, 1);
        // The flag is set from isLastPage on the fetched count, so it reflects only the most
        // recent page.
        audience.setLastResponsePageLoaded(isLastPage(responses.size()));
        // Runs after the size has been read, so any row it adds does not count toward the
        // last-page check.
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
        // The page number comes from the responses already stored on the audience, not from the
        // last fetch; the new page is returned, not appended here.
        List<FanResponse> newResponses = getFanResponses(audience, getNextPage(responses));
        audience.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(audience, newResponses);
        return newResponses;
    }

    private List<FanResponse> getFanResponses(Audience audience, int page) {

        // No sort or time window is sent; paging uses only the page number and the injected
        // listPageSize.
        return instagramService.fanResponses(getChannelId(), audience.getId(), page, listPageSize).getResults();

    }
}
