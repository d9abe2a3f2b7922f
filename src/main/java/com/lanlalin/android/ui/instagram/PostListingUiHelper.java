/*
 * Row helper for the responses to one Instagram post. Each FanResponse is bound to the
 * instagram_post_item layout through InstagramUiBinder.bindFanResponseToView, which adds the
 * follower count and the reply and hide buttons. Tapping a row does nothing, and the empty-data
 * messages and divider height are all 0.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class PostListingUiHelper implements ListingUiHelper<FanResponse> {

    @Inject
    InstagramUiBinder uiBinder;

    private final NavigationManager navigationManager;

    @Inject
    PostListingUiHelper(NavigationManager navigationManager) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.instagram_post_item;
    }

    @Override
    public void bindEntityToRowView(FanResponse entity, View view, FanResponse above) {
        uiBinder.bindFanResponseToView(entity, view);
    }

    /**
     * A response row has no detail screen; its actions come from the reply and hide buttons on the
     * row.
     */
    @Override
    public void navigateToDetail(FanResponse entity) {
    }

    /**
     * Returns 0 rather than a string resource id, as do the other empty-data messages and the
     * divider height below.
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
