/*
 * Pairs a sort column with a direction. By maps each column to a menu item id and back, and both
 * enums render lowercase names, so POST_DATE gives "post_date" and DESC gives "desc".
 */
package com.lanlalin.android.model;

import com.lanlalin.android.R;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nullable;

public class Sort {
	public static enum By {
		COMMENTS(R.id.sort_comments), FAVORITES(R.id.sort_favorites), FOLLOWERS(R.id.sort_followers), LAST_ENGAGEMENT(
				R.id.sort_last_engagement), LIKES(R.id.sort_likes), MOST_POPULAR(R.id.sort_most_popular), MOST_RECENT(
				R.id.sort_most_recent), SUBSCRIBERS(R.id.sort_subscribers), VIEWS(R.id.sort_view_count),
		POST_DATE(R.id.sort_post_date), REPLIES(R.id.sort_replies), RETWEETS(R.id.sort_retweets), SHARES(
				R.id.sort_shares), TOTAL(R.id.sort_total), TWEETS(R.id.sort_tweets), TWEET_DATE(R.id.sort_tweet_date);

		private By(int menuId) {
			this.menuId = menuId;
		}

		public int getMenuId() {
			return menuId;
		}

		@Nullable
		public static By fromMenuId(int menuId) {
			// Linear scan over all constants; an id that matches none returns null, so callers
			// must handle a menu item that is not a sort option.
			for (By by : By.values()) {
				if (by.menuId == menuId) {
					return by;
				}
			}
			return null;
		}

		public String toLower() {
			// Locale.US keeps the lowercase form the same on every device locale.
			return toString().toLowerCase(Locale.US);
		}

		private final int menuId;
	}

	public static enum Dir {
		ASC, DESC;

		public String toLower() {
			return toString().toLowerCase(Locale.US);
		}
	}

	/**
	 * Leaves by and dir null; only the two-argument constructor guarantees both are set.
	 */
	public Sort() {
	}

	public Sort(By by, Dir dir) {
		this.by = Preconditions.checkNotNull(by);
		this.dir = Preconditions.checkNotNull(dir);
	}

	public By getBy() {
		return by;
	}

	public Dir getDir() {
		return dir;
	}

	private By by;
	private Dir dir;
}
