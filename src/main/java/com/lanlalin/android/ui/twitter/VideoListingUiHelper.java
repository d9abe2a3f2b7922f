/*
 * Lists FanResponse rows under a Twitter video. Each row uses the tweet-item layout and is bound
 * by TwitterUiBinder without looking at the previous row. Tapping a row reports a "Video Click"
 * action through NavigationManager and opens no screen. All empty-list message getters and the
 * divider height return 0.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

public class VideoListingUiHelper implements ListingUiHelper<FanResponse>
{

	/**
	 * Set by field injection after the constructor runs, so it is not null-checked the way
	 * navigationManager is.
	 */
	@Inject
	TwitterUiBinder uiBinder;
	private final NavigationManager navigationManager;
	
	@Inject
	VideoListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.twitter_tweet_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse fanResponse, final View view, final FanResponse lastFanResponse) {
		uiBinder.bindFanResponseToView(fanResponse, view);
		
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {
		navigationManager.reportAction("Video Click");
		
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
