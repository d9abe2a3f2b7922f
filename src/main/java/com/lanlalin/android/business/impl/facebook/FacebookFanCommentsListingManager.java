/*
 * Loads and pages the fan comments of a Facebook listing, filtered by the user's
 * minimum-subscriber setting and sorted by the FACEBOOK_FAN_COMMENTS sort preference. Both
 * refreshEntities and addPage go through getFanComments. It fetches one page, writes the slider
 * maximum reported by the server back into preferences, and hands the results to
 * setNewFanComments. The listing holds the last-page flag and the first-new-comment-bar flag, and
 * a refresh clears the bar flag before reloading.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class FacebookFanCommentsListingManager extends BaseListingManager<Facebook, FanResponse> {
    private final FacebookService facebookService;
    private final PreferencesManager preferencesManager;

    @Inject
    FacebookFanCommentsListingManager(Session session, @Annotations.ListPageSize int listPageSize, FacebookService facebookService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.facebookService = Preconditions.checkNotNull(facebookService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Facebook listing) {
        return listing.getFanComments();
    }

    @Override
    public List<FanResponse> refreshEntities(Facebook listing) {
        // Cleared before the fetch, so the new-comment bar state starts over for the reloaded
        // first page.
        listing.setFirstNewFanCommentBarShown(false);
        List<FanResponse> fanResponses = getFanComments(1, listing);

        // The size of page 1 decides the last-page flag through isLastPage.
        listing.setLastFanCommentsPageLoaded(isLastPage(fanResponses.size()));
        return fanResponses;
    }

    @Override
    public boolean isLastPageLoaded(Facebook listing) {
        return listing.isLastFanCommentsPageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Facebook listing) {
        List<FanResponse> oldFanComments = listing.getFanComments();
        // The next page number comes from the fan comments the listing already holds.
        List<FanResponse> newFanComments = getFanComments(getNextPage(oldFanComments), listing);

        listing.setLastFanCommentsPageLoaded(isLastPage(newFanComments.size()));
        return newFanComments;
    }

    // HELPERS

    private List<FanResponse> getFanComments(int pageNumber, Facebook listing) {
        // The minimum subscriber count from preferences is sent to the service as the fans filter.
        int fans = preferencesManager.getMinSubscribers(Facebook.class);
        Sort sort = preferencesManager.getSort(Listing.FACEBOOK_FAN_COMMENTS);
        FacebookService.FanCommentsResponse fanCommentsResponse = facebookService.fanResponses(getChannelId(), fans, pageNumber, listPageSize, sort.getBy().toLower(), sort.getDir().toLower());
        // Each fetch overwrites the stored slider maximum for Facebook with the value in the
        // latest response.
        preferencesManager.setSliderMax(Facebook.class, fanCommentsResponse.getSliderMax());
        // The last argument is true only for page 1, so setNewFanComments can tell a refresh from
        // a later page.
        setNewFanComments(listing, fanCommentsResponse.getResults(), pageNumber == 1);
        return fanCommentsResponse.getResults();
    }
}
