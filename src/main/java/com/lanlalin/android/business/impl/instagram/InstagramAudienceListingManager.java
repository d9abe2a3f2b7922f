/*
 * Pages the audience list of the active Instagram channel into an Instagram entity.
 * refreshEntities fetches page 1, and addPage fetches the page getNextPage picks from the audience
 * already held. Each sets the Instagram's last-audience-page flag from the fetched count, and
 * isLastPageLoaded later reads that flag. Every fetch goes through getAudience, which reads the
 * current sort and time window from preferences.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.instagram.Audience;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class InstagramAudienceListingManager extends BaseListingManager<Instagram, Audience> {

    private final InstagramService instagramService;
    private final PreferencesManager preferencesManager;

    @Inject
    InstagramAudienceListingManager(Session session, @Annotations.ListPageSize int listPageSize, InstagramService instagramService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<Audience> getEntities(Instagram instagram) {
        return instagram.getAudience();
    }

    @Override
    public List<Audience> refreshEntities(Instagram instagram) {
        List<Audience> audience = getAudience(1);
        instagram.setLastAudiencePageLoaded(isLastPage(audience.size()));
        return audience;
    }

    @Override
    public boolean isLastPageLoaded(Instagram instagram) {
        return instagram.isLastAudiencePageLoaded();
    }

    @Override
    public List<Audience> addPage(Instagram instagram) {
        // The list on the Instagram is read only to choose the page number; the new page is
        // returned to the caller, not added to that list.
        List<Audience> audience = instagram.getAudience();
        List<Audience> newAudience = getAudience(getNextPage(audience));
        instagram.setLastAudiencePageLoaded(isLastPage(newAudience.size()));
        return newAudience;
    }

    private List<Audience> getAudience(int page) {

        // Sort and time window are read on every call, so a preference change between a refresh
        // and addPage makes later pages use the new order.
        Sort sort = preferencesManager.getSort(Listing.INSTAGRAM_AUDIENCE);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.INSTAGRAM_AUDIENCE);

        // The sort field, direction and window are sent as lower-case strings produced by toLower.
        return instagramService.audience(getChannelId(), page, listPageSize, sort.getBy().toLower(), sort.getDir().toLower(),
                timeWindow.toLower()).getResults();

    }
}
