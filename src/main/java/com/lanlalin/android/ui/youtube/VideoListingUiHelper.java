/*
 * Row helper for FanResponse items under a YouTube video. Each item is bound by
 * YouTubeUiBinder.bindFanResponseToView into the youtube_video_item layout, without regard to the
 * previous row. Taps do nothing, and the empty-list messages and divider height are all 0. Both
 * dependencies are injected through the constructor and null-checked.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class VideoListingUiHelper implements ListingUiHelper<FanResponse>
{

	private final NavigationManager navigationManager;
	private final YouTubeUiBinder uiBinder;
	
	@Inject
	VideoListingUiHelper(final NavigationManager navigationManager, final YouTubeUiBinder uiBinder) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
	}

	@Override
	public int getRowView() {
		return R.layout.youtube_video_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse fanResponse, final View view, final FanResponse lastFanResponse) {
		uiBinder.bindFanResponseToView(fanResponse, view);
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {
		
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
