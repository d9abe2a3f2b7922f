/*
 * Hosts the three YouTube listings (fan comments, your videos, audience) as tabs for the active
 * channel's YouTube entity. The selected tab index is kept in a static field that
 * setCurrentLocation writes, getCurrentLocation reads, and clearListing resets. The section label
 * and floating action button change with the current listing. Stopping the screen marks the
 * channel's YouTube sync as visited.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.ui.EntityActivity;

public class YoutubeEntityActivity extends EntityActivity<YouTube> {

    /**
     * Static, so it is shared by all instances and survives the activity being recreated: 0 is fan
     * comments, 1 your videos, 2 audience.
     */
    private static int currentListing = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // mark the YouTube sync of the active channel as visited
        if (!getSession().areChannelsEmpty()) {
            getSession().getActiveChannel()
                    .getSyncs()
                    .getYouTube()
                    .setVisited(true);
        }
    }

    @Override
    protected int getOverlayCircleResource() {
        return R.drawable.youtube_slider_circle;
    }

    @Override
    protected void setCurrentLocation(Listing currentLocation) {
        super.setCurrentLocation(currentLocation);

        // Trace: YOUTUBE_AUDIENCE misses the first two checks and sets 2 in the else-if; fan
        // comments or any unknown listing ends at 0.
        if (Listing.YOUTUBE_FAN_COMMENTS.equals(currentLocation)) {
            currentListing = 0;
        }
        if (Listing.YOUTUBE_YOUR_VIDEOS.equals(currentLocation)) {
            currentListing = 1;
        } else if (Listing.YOUTUBE_AUDIENCE.equals(currentLocation)) {
            currentListing = 2;
        }else {
            currentListing = 0;
        }
    }

    @Override
    protected int getCurrentLocation() {
        return currentListing;
    }

    @Override
    protected YouTube getProperEntity() {
        // Assumes the session has an active channel with a YouTube sync.
        return getSession().getActiveChannel()
                .getSyncs()
                .getYouTube();
    }

    @Override
    public void onBackPressed() {
        // The tab index is reset before leaving, so the next visit opens on fan comments.
        clearListing();
        getNavigationManager().goToClean("Overview");
    }

    public static void clearListing() {
        currentListing = 0;
    }

    @Override
    protected int getActivityCount() {
        // Three tabs, one per index kept in currentListing.
        return 3;
    }

    @Override
    protected void setTabColors() {
        detailContainer.setSelectedTabIndicatorColor(getResources().getColor(R.color.youtube));
        detailContainer.setTabTextColors(getResources().getColor(R.color.disabled), getResources().getColor(R.color.youtube));
    }

    @Override
    protected void setUpFAB() {
        // The button is shown only on the audience listing, where it opens fan shoutout selection
        // for the active channel's YouTube entity.
        if (getCurrentListing().equals(Listing.YOUTUBE_AUDIENCE)) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNavigationManager().goTo("YouTubeSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getYouTube());

                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUpVembaStyle() {
        super.setUpVembaStyle();

        // remove the button
        ((ViewGroup) fab.getParent()).removeView(fab);
    }

    @Override
    protected String getArea() {
        return "Youtube";
    }

    @Override
    protected String getSection() {
        // The section label follows the current listing, and is null when none of the three match.
        return Listing.YOUTUBE_FAN_COMMENTS.equals(getCurrentListing()) ? "Fan Comments" :
                Listing.YOUTUBE_YOUR_VIDEOS.equals(getCurrentListing()) ? "Activity" :
                Listing.YOUTUBE_AUDIENCE.equals(getCurrentListing()) ? "Audience" : null;
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
