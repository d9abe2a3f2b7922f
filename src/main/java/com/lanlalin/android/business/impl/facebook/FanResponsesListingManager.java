/*
 * Loads and pages the fan responses that belong to one Audience member, keyed by that member's id
 * on the session's active channel. refreshEntities fetches page 1, and addPage fetches the page
 * after those already held. Each stores the last-page flag on the Audience entity, then calls
 * addMoreOlderRow with the entity and the newly fetched page.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FanResponsesListingManager extends BaseListingManager<Audience, FanResponse> {
    private final FacebookService facebookService;
    private final PreferencesManager preferencesManager;

    @Inject
    FanResponsesListingManager(Session session,
                               @Annotations.ListPageSize int listPageSize,
                               FacebookService facebookService,
                               PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.facebookService = Preconditions.checkNotNull(facebookService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Audience entity) {
        return entity.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(Audience entity) {
        List<FanResponse> fanResponses = getFanResponses(entity, 1);

        // The last-page flag is stored on the entity first, and addMoreOlderRow is then given the
        // same fetched page.
        entity.setLastResponsePageLoaded(isLastPage(fanResponses.size()));
        addMoreOlderRow(entity, fanResponses);
        return fanResponses;
    }

    @Override
    public boolean isLastPageLoaded(Audience entity) {
        return entity.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Audience entity) {
        List<FanResponse> oldFanResponses = entity.getResponses();
        // getNextPage derives the page number from the responses the entity already holds.
        List<FanResponse> newFanResponses = getFanResponses(entity, getNextPage(oldFanResponses));

        entity.setLastResponsePageLoaded(isLastPage(newFanResponses.size()));
        addMoreOlderRow(entity, newFanResponses);
        return newFanResponses;
    }

    private List<FanResponse> getFanResponses(Audience entity, int page) {
        // Only the channel, the member's id, the page number and the page size are sent. Unlike
        // the Facebook listing managers, no sort or time window is passed.
        return facebookService.fanResponses(getChannelId(), entity.getId(), page, listPageSize).getResults();
    }
}
