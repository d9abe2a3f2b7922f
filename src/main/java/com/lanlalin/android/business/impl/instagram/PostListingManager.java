/*
 * Pages the fan responses to one YourPost and can also load a post by id. refreshEntities fetches
 * page 1, and addPage fetches the page getNextPage picks from the responses on the post. Both set
 * the post's last-response-page flag from the fetched count and then pass the list through
 * addMoreOlderRow. getPostResponses sends the sort saved for INSTAGRAM_POST and returns the whole
 * service response, from which callers take getResults.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class PostListingManager extends BaseListingManager<YourPost, FanResponse> {

    private final InstagramService instagramService;
    private final PreferencesManager preferencesManager;

    @Inject
    PostListingManager(Session session, @Annotations.ListPageSize int listPageSize,
                              InstagramService instagramService, PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }

    @Override
    public List<FanResponse> getEntities(YourPost yourPost) {
        return yourPost.getResponses();
    }

    @Override
    public List<FanResponse> refreshEntities(YourPost yourPost) {
        List<FanResponse> responses = getPostResponses(yourPost, 1).getResults();
        yourPost.setLastResponsePageLoaded(isLastPage(responses.size()));
        // Called after the size has been read, so any row it adds does not affect the last-page
        // check.
        addMoreOlderRow(yourPost, responses);
        return responses;
    }

    @Override
    public boolean isLastPageLoaded(YourPost yourPost) {
        return yourPost.isLastResponsePageLoaded();
    }

    @Override
    public List<FanResponse> addPage(YourPost yourPost) {
        List<FanResponse> responses = yourPost.getResponses();
        List<FanResponse> newResponses = getPostResponses(yourPost, getNextPage(responses)).getResults();
        yourPost.setLastResponsePageLoaded(isLastPage(newResponses.size()));
        addMoreOlderRow(yourPost, newResponses);
        return newResponses;
    }

    public List<YourPost> getPost(String channelId, String postId) {

        // A null channelId falls back to the active channel id from the base class: getPost(null,
        // id) queries the current channel, while getPost(other, id) queries that other channel.
        return instagramService.post(channelId == null ? getChannelId() : channelId, postId).getResult();

    }

    private InstagramService.PostResponsesResponse getPostResponses(YourPost yourPost, int page) {

        Sort sort = preferencesManager.getSort(Listing.INSTAGRAM_POST);

        // Only the sort is applied; no time window is sent for post responses.
        return instagramService.postResponses(getChannelId(), yourPost.getId(), page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower());

    }

}
