/*
 * Three-tab screen for the active channel's Facebook sync. It keeps the selected tab as a static
 * index, and it shows the floating action button only on the Audience tab. It labels analytics
 * sections by listing and marks the Facebook sync as visited when it stops. Going back clears the
 * remembered tab and moves cleanly to the overview.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.ui.EntityActivity;

public class FacebookEntityActivity extends EntityActivity<Facebook> {

    /**
     * Static, so the tab index is shared by all instances and outlives a single activity. Values:
     * 0 is fan comments, 1 is your posts, 2 is audience.
     */
    private static int currentListing = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // The guard avoids reading an active channel when the session has none.
        if (!getSession().areChannelsEmpty()) {
            getSession().getActiveChannel().getSyncs().getFacebook().setVisited(true);
        }
    }

    @Override
    protected int getOverlayCircleResource() {
        return R.drawable.facebook_slider_circle;
    }

    @Override
    protected void setCurrentLocation(Listing listing) {
        super.setCurrentLocation(listing);
        // Trace: FACEBOOK_YOUR_POSTS sets 1. Any listing outside the three Facebook ones falls
        // back to 0, the same as fan comments.
        if (Listing.FACEBOOK_FAN_COMMENTS.equals(listing)) {
            currentListing = 0;
        } else if (Listing.FACEBOOK_YOUR_POSTS.equals(listing)) {
            currentListing = 1;
        } else if (Listing.FACEBOOK_AUDIENCE.equals(listing)) {
            currentListing = 2;
        } else {
            currentListing = 0;
        }
    }

    @Override
    protected int getCurrentLocation() {
        return currentListing;
    }

    @Override
    protected Facebook getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getFacebook();
    }


    @Override
    public void onBackPressed() {
        // Resets the static tab first, so the next visit opens on the first tab instead of the
        // last one viewed.
        clearListing();
        getNavigationManager().goToClean("Overview");
    }

    /**
     * Public and static so code outside this activity can reset the remembered tab without an
     * instance.
     */
    public static void clearListing() {
        currentListing = 0;
    }

    @Override
    protected void setTabColors() {
        detailContainer.setSelectedTabIndicatorColor(getResources().getColor(R.color.facebook));
        detailContainer.setTabTextColors(getResources().getColor(R.color.disabled), getResources().getColor(R.color.facebook));
    }

    @Override
    protected void setUpFAB() {
        // On the Audience listing, the button opens shoutout selection with the channel's Facebook
        // sync as the parameter. On every other listing it is hidden with GONE.
        if (getCurrentListing().equals(Listing.FACEBOOK_AUDIENCE)) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigationManager().goTo("FacebookSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getFacebook());
                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUpVembaStyle() {
        // Runs after the base style setup, then detaches the floating action button from its
        // parent view.
        super.setUpVembaStyle();
        ((ViewGroup) fab.getParent()).removeView(fab);
    }

    @Override
    protected int getActivityCount() {
        // Three tabs, matching the three indices that setCurrentLocation assigns.
        return 3;
    }

    @Override
    protected String getArea() {
        return "Facebook";
    }

    @Override
    protected String getSection() {
        // The section comes from the current listing; any listing other than the three gives null.
        return Listing.FACEBOOK_FAN_COMMENTS.equals(getCurrentListing()) ? "Fan Comments" : Listing.FACEBOOK_YOUR_POSTS.equals(getCurrentListing()) ? "Activity" : Listing.FACEBOOK_AUDIENCE.equals(getCurrentListing()) ? "Audience" : null;
    }

    @Override
    protected String getComponent() {
        return null;
    }

}
