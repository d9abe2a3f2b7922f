/*
 * Binds and navigates rows in a list of Twitter Audience entries. Each row uses
 * twitter_audience_item and is filled by TwitterUiBinder; bindEntityToRowView always passes false
 * for the shoutout flag, while bindAudienceToRowView lets the caller choose it. Tapping a row
 * reports a "View Profile" action and then opens the TwitterUser screen for that entity.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.ui.BaseAudienceListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Handles user interaction with a list of Audiences for Twitter.
 */
public class AudienceListingUiHelper implements BaseAudienceListingUiHelper<Audience> {

    /**
     * Field-injected, so it is still null inside the constructor; only the binding methods, called
     * after injection, may use it.
     */
    @Inject
    TwitterUiBinder uiBinder;
    private final NavigationManager navigationManager;

    @Inject
    AudienceListingUiHelper(NavigationManager navigationManager) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.twitter_audience_item;
    }

    @Override
    public void bindEntityToRowView(Audience entity, View view, Audience entityAbove) {
        uiBinder.bindAudienceToView(entity, view, false);
    }

    @Override
    public void bindAudienceToRowView(Audience entity, View view, boolean isMakingShoutout) {
        uiBinder.bindAudienceToView(entity, view, isMakingShoutout);
    }

    @Override
    public void navigateToDetail(Audience entity) {
        navigationManager.reportAction("View Profile");
        navigationManager.goTo("TwitterUser", entity);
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
