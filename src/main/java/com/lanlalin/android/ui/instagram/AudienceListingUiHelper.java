/*
 * Renders Audience entries as list rows through InstagramUiBinder and opens the InstagramUser
 * screen when a row is chosen. Plain row binding always passes selected as false, while
 * bindAudienceToRowView lets callers pass their own selection state. The empty-state messages are
 * string resource ids for the week, month and unfiltered views.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.instagram.Audience;
import com.lanlalin.android.ui.BaseAudienceListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class AudienceListingUiHelper implements BaseAudienceListingUiHelper<Audience> {
	/**
	 * This field is injected after construction, unlike navigationManager, so it is still null
	 * while the constructor runs.
	 */
	@Inject InstagramUiBinder uiBinder;
	private final NavigationManager navigationManager;

	@Inject
	AudienceListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.instagram_audience_item;
	}

	@Override
	public void bindEntityToRowView(final Audience entity, final View rowView, final Audience previousEntity) {
		uiBinder.bindAudienceToView(entity, rowView, false);
	}

	@Override
	public void bindAudienceToRowView(final Audience audience, final View rowView, final boolean selected) {
		uiBinder.bindAudienceToView(audience, rowView, selected);
	}

	@Override
	public void navigateToDetail(final Audience entity) {
		// The click is reported before navigating, and the entity itself becomes the InstagramUser
		// screen's parameter.
		navigationManager.reportAction("Fan Click");
		navigationManager.goTo("InstagramUser", entity);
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
