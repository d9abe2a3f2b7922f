/*
 * Row helper for the Facebook audience listing. It gives the row layout, binds each audience row
 * through FacebookUiBinder, opens a member's profile screen on selection, and supplies the
 * empty-state messages for the week, month and all-time views. Both dependencies are checked for
 * null when the object is built.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.ui.BaseAudienceListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

class AudienceListingUiHelper implements BaseAudienceListingUiHelper<Audience> {

    private final FacebookUiBinder uiBinder;
    private final NavigationManager navigationManager;

    @Inject
    AudienceListingUiHelper(FacebookUiBinder uiBinder, NavigationManager navigationManager) {
        // checkNotNull throws at construction if injection passes null, instead of failing later
        // during binding.
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.facebook_audience_item;
    }

    @Override
    public void bindEntityToRowView(Audience audience, View view, Audience audienceAbove) {
        // audienceAbove is ignored, and a plain row is always bound as not replying; only
        // bindAudienceToRowView passes a replying flag.
        uiBinder.bindAudienceToView(audience, view, false);
    }

    @Override
    public void bindAudienceToRowView(Audience audience, View view, boolean isReplying) {
        // Passes the caller's isReplying through unchanged, so the same row layout can show a
        // replying state.
        uiBinder.bindAudienceToView(audience, view, isReplying);
    }

    @Override
    public void navigateToDetail(Audience entity) {
        // The action is reported before navigating, and the selected Audience travels as the
        // navigation parameter of "FacebookUser".
        navigationManager.reportAction("View Profile");
        navigationManager.goTo("FacebookUser", entity);
    }

    @Override
    public int getNoWeekDataMessage() {
        return R.string.no_recent_activity_week;
    }

    @Override
    public int getNoMonthDataMessage() {
        return R.string.no_recent_activity_month;
    }

    @Override
    public int getNoDataMessage() {
        return R.string.no_recent_activity;
    }

    @Override
    public int getDividerHeight() {
        return 1;
    }
}
