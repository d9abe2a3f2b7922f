/*
 * Enumerates every list screen per network (overview, YouTube, Facebook, Instagram, Twitter). Each
 * screen is tied to an Android string resource for its label, a menu resource and the column it
 * sorts by by default. getDefaultSort turns that column into a Sort that is always descending.
 */
package com.lanlalin.android.model;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Sort.By;

public enum Listing {
	
	/**
	 * The arguments are the label string id, the menu resource id and the default sort column.
	 * Several constants share a label or a menu, such as standard_menu for the YouTube and
	 * Facebook user lists, so neither value alone identifies a constant.
	 */
	OVERVIEW_ACTIVITY_FEED(R.string.activity, R.menu.network_list_menu, By.POST_DATE), 
	OVERVIEW_OVERVIEW(R.string.overview, R.menu.network_list_menu, By.POST_DATE),
	OVERVIEW_YOUR_SHARES(R.string.shares, R.menu.network_list_menu, By.POST_DATE),

	YOUTUBE_FAN_COMMENTS(R.string.fan_comments, R.menu.youtube_fan_comments_menu, By.POST_DATE), 
	YOUTUBE_YOUR_VIDEOS(R.string.your_posts, R.menu.youtube_activity_menu, By.POST_DATE),
	YOUTUBE_AUDIENCE(R.string.audience, R.menu.youtube_audience_menu, By.SUBSCRIBERS), 
	YOUTUBE_VIDEO(R.string.video_comments, R.menu.youtube_video_menu, By.SUBSCRIBERS),
	YOUTUBE_USER(R.string.audience_comments, R.menu.standard_menu, By.COMMENTS),

	FACEBOOK_FAN_COMMENTS(R.string.fan_comments, R.menu.facebook_fan_comments_menu, By.POST_DATE),
	FACEBOOK_YOUR_POSTS(R.string.your_posts, R.menu.facebook_activity_menu, By.POST_DATE), 
	FACEBOOK_AUDIENCE(R.string.audience, R.menu.facebook_audience_menu, By.COMMENTS),
	FACEBOOK_POST(R.string.post_comments, R.menu.facebook_post_menu, By.MOST_POPULAR),
	FACEBOOK_USER(R.string.audience_comments, R.menu.standard_menu, By.COMMENTS),

	INSTAGRAM_FAN_COMMENTS(R.string.fan_comments, R.menu.instagram_fan_comments_menu, By.POST_DATE),
	INSTAGRAM_YOUR_POSTS(R.string.your_posts, R.menu.instagram_your_posts_menu, By.POST_DATE),
	INSTAGRAM_POST(R.string.post_comments, R.menu.instagram_post_menu, By.MOST_POPULAR),
	INSTAGRAM_AUDIENCE(R.string.audience, R.menu.instagram_audience_menu, By.FOLLOWERS),
	INSTAGRAM_USER(R.string.audience_comments, R.menu.instagram_user_menu, By.FOLLOWERS),

	TWITTER_FAN_COMMENTS(R.string.fan_comments, R.menu.twitter_fan_comments_menu, By.POST_DATE),
	TWITTER_YOUR_TWEETS(R.string.your_tweets, R.menu.twitter_your_tweets_menu, By.TWEET_DATE), 
	TWITTER_TWEET(R.string.tweet_responses, R.menu.twitter_tweet_menu, By.MOST_POPULAR),
	TWITTER_TRENDING_VIDEOS(R.string.trending_videos, R.menu.twitter_trending_videos_menu, By.TWEET_DATE),
	TWITTER_VIDEO(R.string.video_tweets, R.menu.twitter_video_menu, By.MOST_POPULAR),
	TWITTER_MENTIONS(R.string.mentions, R.menu.twitter_mentions_menu, By.TWEET_DATE),
	TWITTER_AUDIENCE(R.string.audience, R.menu.twitter_audience_menu, By.FOLLOWERS), 
	TWITTER_USER(R.string.audience_responses, R.menu.twitter_user_menu, By.COMMENTS);

	private Listing(int label, int menu, By defaultSortBy) {
		this.label = label;
		this.menu = menu;
		this.defaultSortBy = defaultSortBy;
	}

	public int getLabel() {
		return label;
	}

	public int getMenu() {
		return menu;
	}

	public Sort getDefaultSort() {
		// Builds a new Sort on each call; for example, YOUTUBE_AUDIENCE yields SUBSCRIBERS
		// descending.
		return new Sort(defaultSortBy, Sort.Dir.DESC);
	}

	/**
	 * label and menu hold generated R resource ids, not display text or menu objects.
	 */
	private final int label;
	private final int menu;
	private final By defaultSortBy;
}
