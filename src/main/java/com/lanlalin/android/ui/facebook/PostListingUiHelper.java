/*
 * Describes the list of responses under one Facebook post. Each row uses the facebook_post_item
 * layout and is filled by FacebookUiBinder.bindFanResponseToView with counts, an optional
 * attachment picture and action buttons; navigateToDetail does nothing.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

class PostListingUiHelper implements ListingUiHelper<FanResponse> {

    private final FacebookUiBinder uiBinder;
    private final NavigationManager navigationManager;

    @Inject
    PostListingUiHelper(FacebookUiBinder uiBinder, NavigationManager navigationManager) {
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.facebook_post_item;
    }

    @Override
    public void bindEntityToRowView(FanResponse fanResponse, View convertView, FanResponse fanCommentAbove) {
        uiBinder.bindFanResponseToView(fanResponse, convertView);
    }

    @Override
    public void navigateToDetail(FanResponse fanResponse) {
    }

    /**
     * All three empty messages and the divider height return 0.
     */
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
