/*
 * Row helper for the user's own tweets (YourTweet), bound by TwitterUiBinder.bindMyMediaToView
 * into the your-tweets layout with a divider height of 5. A tap opens the "TwitterTweet" screen
 * only if the tweet has responses or a nonzero retweet count. Unlike the trending-video helper, no
 * action is reported on tap.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class YourTweetsListingUiHelper implements ListingUiHelper<YourTweet>
{

	@Inject
	TwitterUiBinder uiBinder;
	private final NavigationManager navigationManager;

	@Inject
	YourTweetsListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.twitter_your_tweets_item;
	}

	@Override
	public void bindEntityToRowView(final YourTweet entity, final View view,
			final YourTweet lastEntity) {
		uiBinder.bindMyMediaToView(entity, view);
	}

	@Override
	public void navigateToDetail(final YourTweet entity) {
		// Example: a tweet with no responses and 3 retweets still navigates, while one with no
		// responses and 0 retweets does nothing.
		if (entity.hasResponses() || entity.getRetweets() != 0) {
			navigationManager.goTo("TwitterTweet", entity);
		}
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
		return 5;
	}

}
