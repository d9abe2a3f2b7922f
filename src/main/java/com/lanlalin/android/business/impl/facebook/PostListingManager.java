/*
 * Loads and pages the fan responses on one of the user's Facebook posts, identified by the post's
 * id and sorted by the FACEBOOK_POST sort preference. refreshEntities and addPage both fetch
 * through getPostResponses. Each stores on the post whether the last page has been reached, then
 * calls addMoreOlderRow with the new results before returning them. getPost fetches post data
 * directly, for a given channel or, when none is given, for the session's active one.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class PostListingManager extends BaseListingManager<YourPost, FanResponse> {
    private final FacebookService facebookService;
    private final PreferencesManager preferencesManager;

    @Inject
    PostListingManager(Session session,
                       @Annotations.ListPageSize int listPageSize,
                       FacebookService facebookService,
                       PreferencesManager preferencesManager) {

        super(session, listPageSize);
        this.facebookService = Preconditions.checkNotNull(facebookService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(YourPost entity) {
        return entity.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(YourPost entity) {
        FacebookService.FanResponseResponse response =
                getPostResponses(entity, 1);

        // A refresh always requests page 1, and the size of that page decides the last-page flag
        // through isLastPage.
        entity.setLastResponsePageLoaded(isLastPage(response.getResults().size()));
        addMoreOlderRow(entity, response.getResults());
        return response.getResults();
    }

    @Override
    public boolean isLastPageLoaded(YourPost entity) {
        return entity.isLastResponsePageLoaded();
    }


    @Override
    public List<FanResponse> addPage(YourPost entity) {
        List<FanResponse> oldResponses = entity.getResponses();

        // The next page number comes from the responses already attached to the post.
        FacebookService.FanResponseResponse response =
                getPostResponses(entity, getNextPage(oldResponses));

        entity.setLastResponsePageLoaded(isLastPage(response.getResults().size()));
        addMoreOlderRow(entity, response.getResults());
        return response.getResults();
    }

    public List<YourPost> getPost(String channelId, String postId) {
        // A null channelId falls back to the active channel: getPost(null, id) reads the post from
        // the session's current channel. The service's result list is returned.
        return facebookService.post(channelId == null ? getChannelId() : channelId, postId).getResult();
    }

    private FacebookService.FanResponseResponse getPostResponses(YourPost entity, int page) {
        Sort sort = preferencesManager.getSort(Listing.FACEBOOK_POST);
        // The sort field and direction are read from preferences on every call and sent
        // lowercased, with the post id, the page number and the page size.
        return facebookService.postResponses(getChannelId(), entity.getId(), page, listPageSize, sort.getBy().toLower(), sort.getDir().toLower());
    }
}
