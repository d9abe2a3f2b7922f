/*
 * Row helper for a list of Twitter mentions held as FanResponse items. TwitterUiBinder binds each
 * one into the tweet-item layout. Rows open no detail screen, and the empty-list messages are the
 * same recent-post strings that YourTweetsListingUiHelper uses, with a divider height of 2.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class YourMentionsListingUiHelper implements ListingUiHelper<FanResponse>
{

	/**
	 * Field-injected after construction, so it is not null-checked like navigationManager.
	 */
	@Inject
	TwitterUiBinder uiBinder;
	private final NavigationManager navigationManager;

	@Inject
	YourMentionsListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.twitter_tweet_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse tweet,
			final View view, final FanResponse lastTweet) {
		// lastTweet is not used, so each row is bound on its own.
		uiBinder.bindFanResponseToView(tweet, view);
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {

	}

	@Override
	public int getNoWeekDataMessage() {
		return R.string.no_recent_post_week;
	}

	@Override
	public int getNoMonthDataMessage() {

		return R.string.no_recent_post_month;
	}

	@Override
	public int getNoDataMessage() {
		return R.string.no_recent_post;
	}

	@Override
	public int getDividerHeight() {
		return 2;
	}

}
