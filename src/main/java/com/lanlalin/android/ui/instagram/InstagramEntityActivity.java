/*
 * Hosts the Instagram channel screen with three tabbed listings: fan comments, your posts and
 * audience. The selected listing is stored as a tab index in a static field, so every instance
 * shares it and it outlives any one activity until clearListing resets it. Each location change
 * updates that index and then shows the floating button only on the audience tab. On stop, the
 * active channel's Instagram sync is marked visited.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.ui.EntityActivity;

public class InstagramEntityActivity extends EntityActivity<Instagram> {
	/**
	 * The index is 0 for fan comments, 1 for your posts and 2 for audience, and getCurrentLocation
	 * hands it back when the screen is rebuilt.
	 */
	private static int currentListing = 0;

	@Override
	protected void onStop() {
		super.onStop();
		// Guarded so that nothing is marked when the session has no channels.
		if (!getSession().areChannelsEmpty()) {
			getSession().getActiveChannel().getSyncs().getInstagram().setVisited(true);
		}
	}

	@Override
	protected int getOverlayCircleResource() {
		return R.drawable.instagram_slider_circle;
	}

	@Override
	protected void setCurrentLocation(final Listing currentListing) {
		super.setCurrentLocation(currentListing);
		// Any listing that is not recognised falls back to index 0, the same as fan comments; for
		// example, INSTAGRAM_AUDIENCE maps to 2.
		if (Listing.INSTAGRAM_FAN_COMMENTS.equals(currentListing)) {
			InstagramEntityActivity.currentListing = 0;
		} else if (Listing.INSTAGRAM_YOUR_POSTS.equals(currentListing)) {
			InstagramEntityActivity.currentListing = 1;
		} else if (Listing.INSTAGRAM_AUDIENCE.equals(currentListing)) {
			InstagramEntityActivity.currentListing = 2;
		} else {
			// Default to fan comments
			InstagramEntityActivity.currentListing = 0;
		}
		// Runs after every change so the floating button follows the newly selected tab.
		setUpFAB();
	}

	@Override
	protected int getCurrentLocation() {
		return currentListing;
	}

	@Override
	protected Instagram getProperEntity() {
		return getSession().getActiveChannel().getSyncs().getInstagram();
	}

	@Override
	public void onBackPressed() {
		// Back resets the saved tab to fan comments and goes to Overview through goToClean,
		// replacing the default back behaviour.
		clearListing();
		getNavigationManager().goToClean("Overview");
	}

	public static void clearListing() {
		currentListing = 0;
	}

	@Override
	protected int getActivityCount() {
		return 3;
	}

	@Override
	protected void setTabColors() {
		detailContainer.setSelectedTabIndicatorColor(getResources().getColor(R.color.instagram));
		detailContainer.setTabTextColors(
			getResources().getColor(R.color.disabled),
			getResources().getColor(R.color.instagram));
	}

	@Override
	protected void setUpFAB() {
		if (getCurrentListing().equals(Listing.INSTAGRAM_AUDIENCE)) {
			fab.setVisibility(View.VISIBLE);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					getNavigationManager().goTo("InstagramSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getInstagram());
				}
			});
		} else {
			fab.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setUpVembaStyle() {
		super.setUpVembaStyle();
		((ViewGroup) fab.getParent()).removeView(fab);
	}

	@Override
	protected String getArea() {
		return "Instagram";
	}

	@Override
	protected String getSection() {
		if (Listing.INSTAGRAM_FAN_COMMENTS.equals(getCurrentListing())) {
			return "Fan Comments";
		} else if (Listing.INSTAGRAM_YOUR_POSTS.equals(getCurrentListing())) {
			return "Activity";
		} else if (Listing.INSTAGRAM_AUDIENCE.equals(getCurrentListing())) {
			return "Audience";
		} else {
			return null;
		}
	}

	@Override
	protected String getComponent() {
		return null;
	}
}
