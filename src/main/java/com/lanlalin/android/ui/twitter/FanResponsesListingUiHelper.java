/*
 * Binds rows in a list of audience responses on Twitter, each using twitter_user_item and filled
 * by TwitterUiBinder's bindAudienceResponseToView. The row above is ignored, rows have no divider,
 * and the empty-list messages differ by period: week, month or none.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

/**
 * Handles user interaction with a list of Twitter responses.
 */
public class FanResponsesListingUiHelper implements ListingUiHelper<FanResponse> {
    private final NavigationManager navigationManager;
    private final TwitterUiBinder uiBinder;

    /**
     * Both dependencies are required; a null one fails here with NullPointerException rather than
     * later during binding.
     */
    @Inject
    FanResponsesListingUiHelper(NavigationManager navigationManager, TwitterUiBinder uiBinder) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
    }

    @Override
    public int getRowView() {
        return R.layout.twitter_user_item;
    }

    @Override
    public void bindEntityToRowView(FanResponse entity, View view, FanResponse entityAbove) {
        uiBinder.bindAudienceResponseToView(entity, view);
    }

    @Override
    public void navigateToDetail(FanResponse entity) {
    }

    /**
     * Each empty-data method returns the string resource id shown when the listing has no entries
     * for that period.
     */
    @Override
    public int getNoWeekDataMessage() {
        return R.string.no_comments_week;
    }

    @Override
    public int getNoMonthDataMessage() {
        return R.string.no_comments_month;
    }

    @Override
    public int getNoDataMessage() {
        return R.string.no_comments;
    }

    @Override
    public int getDividerHeight() {
        return 0;
    }
}
