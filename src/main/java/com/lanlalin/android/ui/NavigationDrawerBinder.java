/*
 * Fills the navigation drawer header for a channel and wires each drawer item to a destination
 * through NavigationManager. The picture and title come from the channel passed in. The platform
 * items, however, look up the session's active channel when tapped, so their target follows
 * whatever channel is active at that moment. For each platform, an existing sync opens that
 * platform's screen with the sync as parameter, while a missing one records a tracking action and
 * opens the connect screen. Instagram adds a confirmation step when its sync needs updating.
 */
package com.lanlalin.android.ui;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.model.channel.Channel;

import javax.inject.Inject;

public class NavigationDrawerBinder extends BaseUiBinder {

	@Inject
	private NavigationManager navigationManager;

	@Inject
	private Session session;

	/**
	 * Only the context goes through the constructor. navigationManager and session are
	 * field-injected after construction, so they are still null inside this constructor.
	 */
	@Inject
	public NavigationDrawerBinder(Context context) {
		super(context);
	}

	public void bindChannelToView(Channel entity, View view) {
		displayRoundedImage(entity.getPicture(), view, R.id.channel_image);

		view.findViewById(R.id.channel_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goToClean clears the task, so Overview becomes its only activity with nothing
				// behind it.
				navigationManager.goToClean("Overview");
			}
		});

		setTextView(view, R.id.channel_name, entity.getTitle());

		view.findViewById(R.id.channel_name_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationManager.goTo("ChannelList");
			}
		});

		view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationManager.goTo("Settings");
			}
		});

		view.findViewById(R.id.youtube_navigation_drawer_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (session.getActiveChannel().getSyncs().getYouTube() != null) {
					navigationManager.goTo("YouTubeTierTwo", session.getActiveChannel().getSyncs().getYouTube());
				} else {
					// The four-argument reportAction overwrites the shared tracking location
					// before sending the event.
					navigationManager.reportAction("Channel Overview", null, null, "Connect YouTube");
					navigationManager.goTo("YouTubeConnection");
				}
			}
		});

		view.findViewById(R.id.twitter_navigation_drawer_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (session.getActiveChannel().getSyncs().getTwitter() != null) {
					navigationManager.goTo("TwitterTierTwo", session.getActiveChannel().getSyncs().getTwitter());
				} else {
					navigationManager.reportAction("Channel Overview", null, null, "Connect Twitter");
					navigationManager.goTo("TwitterConnect");
				}
			}
		});
		
		view.findViewById(R.id.instagram_navigation_drawer_item).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (session.getActiveChannel().getSyncs().getInstagram() != null) {
					// A sync that needs updating goes to the confirmation screen first, and only
					// one that does not opens the tier-two screen.
					if (session.getActiveChannel().getSyncs().getInstagram().getNeedsUpdate()){
						navigationManager.goTo("InstagramConfirmation", session.getActiveChannel().getSyncs().getInstagram());
					} else {
					navigationManager.goTo("InstagramTierTwo", session.getActiveChannel().getSyncs().getInstagram());
					}
				} else {
					navigationManager.reportAction("Channel Overview", null, null, "Connect Instagram");
					navigationManager.goTo("InstagramConnect");
				}
			}
		});

		view.findViewById(R.id.facebook_navigation_drawer_item).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (session.getActiveChannel().getSyncs().getFacebook() != null) {
					navigationManager.goTo("FacebookTierTwo", session.getActiveChannel().getSyncs().getFacebook());
				} else {
					navigationManager.reportAction("Channel Overview", null, null, "Connect Facebook");
					navigationManager.goTo("FacebookConnect");
				}
			}
		});

		view.findViewById(R.id.new_channel_navigation_drawer_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same destination as an unconnected YouTube item, but no tracking action is sent.
				navigationManager.goTo("YouTubeConnection");
			}
		});

	}

}
