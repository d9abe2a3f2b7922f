/*
 * Row helper for the user's Twitter trending videos. The twitter VideoEntityUiHelper also uses it
 * to bind its header, so the header shares this row layout. A tap opens the "TwitterVideo" screen,
 * with a "Video Click" action reported first.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class YourTrendingVideosListingUiHelper implements
		ListingUiHelper<TrendingVideo>
{

	/**
	 * Field-injected after the constructor, unlike navigationManager, which is checked there.
	 */
	@Inject
	TwitterUiBinder uiBinder;
	private final NavigationManager navigationManager;

	@Inject
	YourTrendingVideosListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.twitter_trending_videos_item;
	}

	@Override
	public void bindEntityToRowView(final TrendingVideo video,
			final View view, final TrendingVideo lastVideo) {
		uiBinder.bindTrendingVideoToView(video, view);
	}

	@Override
	public void navigateToDetail(final TrendingVideo entity) {
		// A video without responses ignores the tap: no action is reported and no screen opens.
		if (entity.hasResponses()) {
			// The report is sent only for taps that also navigate.
			navigationManager.reportAction("Video Click");
			navigationManager.goTo("TwitterVideo", entity);
		}
	}

	@Override
	public int getNoWeekDataMessage() {

		return R.string.no_trending_videos_week;
	}

	@Override
	public int getNoMonthDataMessage() {
		return R.string.no_trending_videos_month;
	}

	@Override
	public int getNoDataMessage() {
		return R.string.no_trending_videos;
	}

	@Override
	public int getDividerHeight() {
		return 5;
	}

}
