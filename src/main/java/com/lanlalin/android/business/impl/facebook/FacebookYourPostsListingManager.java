/*
 * Loads and pages the user's own Facebook posts through FacebookService's activity call for the
 * active channel. refreshEntities starts at page 1, and addPage asks for the page after those
 * already on the listing. Both store on the listing whether the last page has been reached, then
 * return the fetched posts to the caller. Sort and time-window preferences for FACEBOOK_YOUR_POSTS
 * are read again on each fetch, so a changed preference applies from the next request.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

class FacebookYourPostsListingManager extends BaseListingManager<Facebook, YourPost> {
    private final FacebookService facebookService;
    private final PreferencesManager preferencesManager;

    @Inject
    FacebookYourPostsListingManager(Session session, @Annotations.ListPageSize int listPageSize, FacebookService facebookService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.facebookService = Preconditions.checkNotNull(facebookService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<YourPost> getEntities(Facebook listing) {
        return listing.getYourPosts();
    }

    @Override
    public List<YourPost> refreshEntities(Facebook listing) {
        List<YourPost> yourPosts = getYourPosts(1);

        // The size of the returned page is passed to isLastPage, and the resulting flag is what
        // isLastPageLoaded reports.
        listing.setLastYourPostsPageLoaded(isLastPage(yourPosts.size()));
        return yourPosts;
    }

    @Override
    public boolean isLastPageLoaded(Facebook listing) {
        return listing.isLastYourPostsPageLoaded();
    }

    @Override
    public List<YourPost> addPage(Facebook listing) {
        List<YourPost> yourPosts = listing.getYourPosts();
        // The next page number comes from the posts already on the listing.
        List<YourPost> newYourPosts = getYourPosts(getNextPage(yourPosts));

        listing.setLastYourPostsPageLoaded(isLastPage(newYourPosts.size()));
        return newYourPosts;
    }

    // HELPERS

    private List<YourPost> getYourPosts(int nextPage) {
        Sort sort = preferencesManager.getSort(Listing.FACEBOOK_YOUR_POSTS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.FACEBOOK_YOUR_POSTS);
        // Sort field, sort direction and time window are sent lowercased. The service's result
        // list is returned as is.
        return facebookService.activity(getChannelId(), nextPage, listPageSize, sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
