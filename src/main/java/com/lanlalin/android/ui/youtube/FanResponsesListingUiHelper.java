/*
 * Row helper that AudienceEntityUiHelper maps to the YOUTUBE_USER listing. Each FanResponse is
 * bound by YouTubeUiBinder.bindAudienceResponseToView into the youtube_user_item layout. Taps do
 * nothing, and empty lists show the no_comments week, month or general strings. Both dependencies
 * come through the constructor and are null-checked there.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class FanResponsesListingUiHelper implements
		ListingUiHelper<FanResponse>
{

	private final NavigationManager navigationManager;
	private final YouTubeUiBinder uiBinder;
	
	@Inject
	FanResponsesListingUiHelper(final NavigationManager navigationManager, final YouTubeUiBinder uiBinder) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
	}

	@Override
	public int getRowView() {
		return R.layout.youtube_user_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse fanResponse,
			final View view, final FanResponse lastFanResponse) {
		// Each row is bound on its own; the previous response is ignored.
		uiBinder.bindAudienceResponseToView(fanResponse, view);
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {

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
