/*
 * Pages the fan comments of the active channel into an Instagram entity. refreshEntities clears
 * the first-new-fan-comment-bar flag and fetches page 1, and addPage fetches the page getNextPage
 * picks from the comments already held. Both set the last-page flag from the fetched count. Every
 * fetch goes through getFanComments, which filters by the minimum-subscriber preference and orders
 * by the saved sort. It also stores the response's slider maximum back into preferences and passes
 * the results to setNewFanComments.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class InstagramFanCommentsListingManager extends BaseListingManager<Instagram, FanResponse> {

    private final InstagramService instagramService;
    private final PreferencesManager preferencesManager;

    @Inject
    InstagramFanCommentsListingManager(Session session, @Annotations.ListPageSize int listPageSize,
                                      InstagramService instagramService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(Instagram instagram) {
        return instagram.getFanComments();
    }

    @Override
    public List<FanResponse> refreshEntities(Instagram instagram) {
        // The flag is cleared before the page-1 fetch, whose setNewFanComments call is made with
        // the first-page argument true.
        instagram.setFirstNewFanCommentBarShown(false);
        List<FanResponse> comments = getFanComments(1, instagram);
        instagram.setLastFanCommentsPageLoaded(isLastPage(comments.size()));
        return comments;
    }

    @Override
    public boolean isLastPageLoaded(Instagram instagram) {
        return instagram.isLastFanCommentsPageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Instagram instagram) {
        List<FanResponse> comments = instagram.getFanComments();
        List<FanResponse> newComments = getFanComments(getNextPage(comments), instagram);
        instagram.setLastFanCommentsPageLoaded(isLastPage(newComments.size()));
        return newComments;
    }

    private List<FanResponse> getFanComments(int page, Instagram instagram) {

        // The minimum is keyed by the Instagram class, while the sort is keyed by the fan-comments
        // listing.
        int minSubscribers = preferencesManager.getMinSubscribers(Instagram.class);
        Sort sort = preferencesManager.getSort(Listing.INSTAGRAM_FAN_COMMENTS);

        InstagramService.FanCommentsResponse response = instagramService.fanComments(getChannelId(), minSubscribers, page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower());

        // The slider maximum is written on every fetch, including addPage, so the stored value
        // follows the latest response.
        preferencesManager.setSliderMax(Instagram.class, response.getSliderMax());

        // page == 1 tells setNewFanComments whether this is the first page: a refresh passes true,
        // and a fetch of page 3 passes false.
        setNewFanComments(instagram, response.getResults(), page == 1);

        return response.getResults();

    }

}
