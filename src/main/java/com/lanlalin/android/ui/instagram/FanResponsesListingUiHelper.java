/*
 * Renders FanResponse items as user-style rows through InstagramUiBinder; AudienceEntityUiHelper
 * maps this helper to INSTAGRAM_USER. Selecting a row does nothing and rows have no divider. The
 * empty-state messages are comment-specific string resources for the week, month and unfiltered
 * views.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class FanResponsesListingUiHelper implements ListingUiHelper<FanResponse> {
	private final NavigationManager navigationManager;
	private final InstagramUiBinder uiBinder;

	@Inject
	FanResponsesListingUiHelper(final NavigationManager navigationManager, final InstagramUiBinder uiBinder) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
	}

	@Override
	public int getRowView() {
		return R.layout.instagram_user_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse entity, final View rowView, final FanResponse previousEntity) {
		// previousEntity is ignored, so each row is bound independently of its neighbour.
		uiBinder.bindAudienceResponseToView(entity, rowView);
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {
		// no-op

	}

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
