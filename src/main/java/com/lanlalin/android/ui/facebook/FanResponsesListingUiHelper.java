/*
 * Describes a list of fan responses. Each row uses the facebook_user_item layout and is filled by
 * FacebookUiBinder.bindAudienceResponseToView with the original post picture and the response's
 * attachment.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class FanResponsesListingUiHelper implements ListingUiHelper<FanResponse> {

    private final NavigationManager navigationManager;
    private final FacebookUiBinder uiBinder;

    @Inject
    FanResponsesListingUiHelper(NavigationManager navigationManager, FacebookUiBinder uiBinder) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
    }

    @Override
    public int getRowView() {
        return R.layout.facebook_user_item;
    }

    @Override
    public void bindEntityToRowView(final FanResponse fanResponse, View convertView, FanResponse fanReplyAbove) {
        // The row above is not used; each row binds on its own.
        uiBinder.bindAudienceResponseToView(fanResponse, convertView);
    }

    @Override
    public void navigateToDetail(FanResponse fanReplyResponse) {
        // Do nothing
    }

    /**
     * All three empty-list messages return 0 in place of a string resource id.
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
