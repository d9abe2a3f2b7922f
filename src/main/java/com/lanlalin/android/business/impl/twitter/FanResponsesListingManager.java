/*
 * Pages through the fan responses that belong to one Audience entity, fetching them from
 * TwitterService for the session's channel. refreshEntities loads page 1, and addPage asks for the
 * page after the responses already held on the entity. Both record on the entity whether the last
 * page was reached, then pass the fresh batch to addMoreOlderRow and return it. getEntities only
 * reads the responses already stored on the Audience.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FanResponsesListingManager extends BaseListingManager<Audience, FanResponse> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    FanResponsesListingManager(Session session,
                               @Annotations.ListPageSize int listPageSize,
                               TwitterService twitterService,
                               PreferencesManager preferencesManager) {
        super(session, listPageSize);

        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Audience entity) {
        return entity.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(Audience entity) {
        // A refresh always asks for page 1. The loaded flag comes from isLastPage on the
        // returned count, so an empty first page gives a size of 0.
        List<FanResponse> responses = getFanResponses(entity, 1);
        entity.setLastResponsePageLoaded(isLastPage(responses.size()));
        // Called with the same batch that is returned, after the entity's last-page flag has been
        // updated for that batch.
        addMoreOlderRow(entity, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(Audience entity) {
        return entity.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Audience entity) {
        List<FanResponse> responses = entity.getResponses();
        // The page number comes from getNextPage over the responses currently stored on the
        // entity.
        List<FanResponse> newResponses = getFanResponses(entity, getNextPage(responses));
        // Only the size of this new batch decides the flag, not the size of the combined list.
        entity.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(entity, newResponses);
        return newResponses;
    }

    private List<FanResponse> getFanResponses(Audience entity, int page) {
        // Sends the channel id and page size from the base class with no sort or time window;
        // getResults on the response is the list handed back.
        return twitterService.fanResponses(getChannelId(), entity.getId(), page, listPageSize).getResults();
    }
}
