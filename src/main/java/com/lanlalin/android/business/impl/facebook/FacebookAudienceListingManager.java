/*
 * Loads and pages a Facebook listing's audience from FacebookService, and records on the listing
 * whether the last audience page has been reached. refreshEntities always fetches page 1, while
 * addPage derives the next page number from the audience the listing already holds. Both go
 * through getAudience, which reads the user's sort and time-window preferences for
 * FACEBOOK_AUDIENCE on every call. The fetched lists are returned to the caller, not stored on the
 * listing here.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FacebookAudienceListingManager extends BaseListingManager<Facebook, Audience> {
    private final FacebookService facebookService;
    private final PreferencesManager preferencesManager;

    @Inject
    FacebookAudienceListingManager(Session session,
                                   @Annotations.ListPageSize int listPageSize,
                                   FacebookService facebookService,
                                   PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.facebookService = Preconditions.checkNotNull(facebookService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<Audience> getEntities(Facebook listing) {
        // Returns the audience already cached on the listing; no service call is made.
        return listing.getAudience();
    }

    @Override
    public List<Audience> refreshEntities(Facebook listing) {
        // A refresh restarts paging at page 1, whatever the listing already holds.
        List<Audience> audience = getAudience(1);

        // The size of the fetched page goes to isLastPage, and the resulting flag is what
        // isLastPageLoaded later reports.
        listing.setLastAudiencePageLoaded(isLastPage(audience.size()));
        return audience;
    }

    @Override
    public boolean isLastPageLoaded(Facebook listing) {
        return listing.isLastAudiencePageLoaded();
    }

    @Override
    public List<Audience> addPage(Facebook listing) {
        List<Audience> oldAudience = listing.getAudience();
        // The next page number is computed by getNextPage from the audience currently on the
        // listing, so it reflects how much has been loaded so far.
        List<Audience> newAudience = getAudience(getNextPage(oldAudience));

        listing.setLastAudiencePageLoaded(isLastPage(newAudience.size()));

        return newAudience;
    }

    // HELPERS

    private List<Audience> getAudience(int page) {
        Sort sort = preferencesManager.getSort(Listing.FACEBOOK_AUDIENCE);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.FACEBOOK_AUDIENCE);
        // Sort field, sort direction and time window are lowercased before they are sent, and the
        // page size comes from the injected listPageSize.
        return facebookService.audience(getChannelId(), page, listPageSize, sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
