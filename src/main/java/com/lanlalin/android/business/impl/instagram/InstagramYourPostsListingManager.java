/*
 * Pages the channel's own posts into an Instagram entity, fetching them through
 * InstagramService.activity. refreshEntities fetches page 1, and addPage fetches the page
 * getNextPage picks from the posts already held. Both set the your-posts last-page flag from the
 * fetched count, and isLastPageLoaded reads that flag. getYourPosts applies the sort and time
 * window saved for the your-posts listing.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class InstagramYourPostsListingManager extends BaseListingManager<Instagram, YourPost> {

    private final InstagramService instagramService;
    private final PreferencesManager preferencesManager;

    @Inject
    InstagramYourPostsListingManager(Session session, @Annotations.ListPageSize int listPageSize,
                                    InstagramService instagramService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<YourPost> getEntities(Instagram instagram) {
        return instagram.getYourPosts();
    }

    @Override
    public List<YourPost> refreshEntities(Instagram instagram) {
        // The fetched page is returned to the caller; on the Instagram, this method changes only
        // the last-page flag.
        List<YourPost> activity = getYourPosts(1);
        instagram.setLastYourPostsPageLoaded(isLastPage(activity.size()));
        return activity;
    }

    @Override
    public boolean isLastPageLoaded(Instagram instagram) {
        return instagram.isLastYourPostsPageLoaded();
    }

    @Override
    public List<YourPost> addPage(Instagram instagram) {
        List<YourPost> activity = instagram.getYourPosts();
        // The page number comes from the stored posts; the fetched page is returned, not added to
        // them.
        List<YourPost> newPosts = getYourPosts(getNextPage(activity));
        instagram.setLastYourPostsPageLoaded(isLastPage(newPosts.size()));
        return newPosts;
    }

    private List<YourPost> getYourPosts(int page) {

        // Preferences are read on each fetch, so a sort changed between a refresh and addPage
        // applies to later pages.
        Sort sort = preferencesManager.getSort(Listing.INSTAGRAM_YOUR_POSTS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.INSTAGRAM_YOUR_POSTS);

        // All three options are sent as lower-case strings.
        return instagramService.activity(getChannelId(), page, listPageSize, sort.getBy().toLower(), sort.getDir().toLower(),
                timeWindow.toLower()).getResults();

    }

}
