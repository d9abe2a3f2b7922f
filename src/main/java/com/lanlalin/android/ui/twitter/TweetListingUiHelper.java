/*
 * Binds rows in a list of responses to a tweet. Before TwitterUiBinder fills a row, the response
 * is marked as retweeted when its author name matches the Twitter name synced to the active
 * channel.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

/**
 * Handles user interaction with a list of Twitter responses.
 */
public class TweetListingUiHelper implements ListingUiHelper<FanResponse> {
    private final NavigationManager navigationManager;
    /**
     * Session and uiBinder are field-injected after construction, so the constructor must not use
     * them.
     */
    @Inject
    private Session session;
    @Inject
    private TwitterUiBinder uiBinder;

    @Inject
    TweetListingUiHelper(NavigationManager navigationManager) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.twitter_tweet_item;
    }

    @Override
    public void bindEntityToRowView(FanResponse entity, View view, FanResponse entityAbove) {
        // Any exception in the lookup chain, such as a null channel, sync or Twitter entry, is
        // swallowed; the entity is then left unchanged and the row is still bound.
        try {
            if (entity.getFullOrUserName().equals(session.getActiveChannel().getSyncs().getTwitter().getName())) {
                entity.makeRetweeted();
            }
        } catch (Exception e) {
        }
        uiBinder.bindFanResponseToView(entity, view);
    }

    @Override
    public void navigateToDetail(FanResponse entity) {
    }

    @Override
    public int getNoWeekDataMessage() {
        return 0;
    }

    @Override
    public int getNoMonthDataMessage() {
        return 0;
    }

    @Override
    public int getNoDataMessage() {
        return 0;
    }

    @Override
    public int getDividerHeight() {
        return 0;
    }
}
