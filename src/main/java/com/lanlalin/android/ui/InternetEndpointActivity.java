/*
 * Handles an incoming link passed as a "url" string extra, then routes the user into the app. When
 * the extra is present, its query parameters are read. The first of the substrings youtube,
 * instagram, twitter and facebook found in the URL picks which manager fetches the item. That
 * fetch runs through asyncHelper, and its callback opens the matching detail screen with the first
 * result and records a deep-link view. Independently of the link, onCreate then starts analytics
 * and either refreshes channels after auto-login or sends the user to sign-in. A deep link
 * therefore starts two navigations, whose order depends on when each finishes.
 */
package com.lanlalin.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.impl.facebook.PostListingManager;
import com.lanlalin.android.business.impl.twitter.TweetListingManager;
import com.lanlalin.android.business.impl.youtube.VideoListingManager;
import com.lanlalin.android.model.Entity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class InternetEndpointActivity extends BaseActivity {

	@Inject
	PostListingManager facebookManager;

	@Inject
	VideoListingManager youtubeManager;

	@Inject
	TweetListingManager twitterManager;
	
	@Inject
	com.lanlalin.android.business.impl.instagram.PostListingManager instagramManager;

	@Inject
	private AsyncHelper asyncHelper;

	@Inject
	private ChannelManager channelManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// Stays null when the extra is absent or reading it throws, and a null value skips all
		// deep-link handling below.
		String incoming = null;

		try {
			incoming = intent.getStringExtra("url");
		} catch (final Exception e) {
			Log.v("intent", "not a URL");
		}

		if(incoming!=null){
			final Uri intentUri = Uri.parse(incoming);

			// Every parameter is read whatever the platform, and one missing from the query comes
			// back null and is passed on as is. For example, ...?id=7&video_id=9 gives channelId
			// "7", videoId "9" and null for postId and tweetId.
			final String channelId = intentUri.getQueryParameter("id");
			final String postId = intentUri.getQueryParameter("post_id");
			final String tweetId = intentUri.getQueryParameter("tweet_id");
			final String videoId = intentUri.getQueryParameter("video_id");

			// Matching is a plain substring test over the whole URL, host and query alike. The
			// branches are tried in this order, so a URL containing both youtube and twitter takes
			// the YouTube branch, and a URL with none of the four starts no fetch.
			if (incoming.contains("youtube")) {
				asyncHelper.execute(new Callable<List<? extends Entity>>() {
	
					@Override
					public List<? extends Entity> call() {
						return youtubeManager.getVideo(channelId, videoId);
					}
				}, new AsyncCallback<List<? extends Entity>>() {
	
					@Override
					public void onSuccess(final List<? extends Entity> result) {
						// Only the first element is used, and an empty list makes get(0) throw
						// IndexOutOfBoundsException.
						getNavigationManager().goTo("YouTubeVideo", result.get(0));
						// With three arguments, reportView also replaces the shared tracking
						// location before sending the view.
						getNavigationManager().reportView("Deep Link", "YouTube Responses", null);
					}
				});
	
			} else if(incoming.contains("instagram")){
				asyncHelper.execute(new Callable<List<? extends Entity>>() {
		
					@Override
					public List<? extends Entity> call() {
						return instagramManager.getPost(channelId, postId);
					}
				}, new AsyncCallback<List<? extends Entity>>() {
		
					@Override
					public void onSuccess(final List<? extends Entity> result) {
						getNavigationManager().goTo("InstagramPost", result.get(0));
						getNavigationManager().reportView("DeepLink", "Instagram Responses", null);
					}
				});
		
			}else if(incoming.contains("twitter")){
				asyncHelper.execute(new Callable<List<? extends Entity>>() {
		
					@Override
					public List<? extends Entity> call() {
						return twitterManager.getTweet(channelId, tweetId);
					}
				}, new AsyncCallback<List<? extends Entity>>() {
		
					@Override
					public void onSuccess(final List<? extends Entity> result) {
						getNavigationManager().goTo("TwitterTweet", result.get(0));
						getNavigationManager().reportView("DeepLink", "Twitter Responses", null);
					}
				});
		
			}else if(incoming.contains("facebook")){
				asyncHelper.execute(new Callable<List<? extends Entity>>() {
		
					@Override
					public List<? extends Entity> call() {
						return facebookManager.getPost(channelId, postId);
					}
				}, new AsyncCallback<List<? extends Entity>>() {
		
					@Override
					public void onSuccess(final List<? extends Entity> result) {
						getNavigationManager().goTo("FacebookPost", result.get(0));
						getNavigationManager().reportView("DeepLink", "Facebook Responses", null);
					}
				});
			}
		}

		// Runs whether or not a deep link was handled.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		// Auto-login decides the startup route, and without it the user goes straight to sign-in.
		if (getSecurityManager().autoLogin()) {
			getAsyncHelper().execute(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return channelManager.refreshChannels();
				}
			}, new AsyncCallback<Boolean>() {

				@Override
				public void onSuccess(final Boolean result) {
					// A true result from refreshChannels leads to the update modal. Otherwise the
					// session decides: Overview when it has channels, the YouTube connection
					// screen when it has none.
					if (result) {
						getNavigationManager().goTo("UpdateModal");

					} else {
						if (!getSession().areChannelsEmpty()) {
							getNavigationManager().goTo("Overview");

						} else {
							getNavigationManager().goTo("YouTubeConnection");

						}
					}
				}
			});

		} else {
			getNavigationManager().goTo("SignIn");
		}

	}

	@Override
	protected String getArea() {
		return null;
	}

	@Override
	protected String getSection() {
		return null;
	}

	@Override
	protected String getComponent() {
		return null;
	}

}
