/*
 * Shows the active channel's Twitter entity as a set of tabbed listings, one tab per listing. The
 * selected tab index lives in a static field, so every instance shares it and it outlives any one
 * activity. setUpVembaStyle can drop the trending-videos tab and shrink activityCount, and
 * setCurrentLocation derives the later tab indices from that count. Leaving by back resets the
 * index before navigating to "Overview", and stopping marks the Twitter entity as visited.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.ui.EntityActivity;

public class TwitterEntityActivity extends EntityActivity<Twitter> {

    /**
     * Number of tabs; setUpVembaStyle lowers it by one when it removes the trending-videos tab.
     */
    private int activityCount =5;
    /**
     * Static so the chosen tab index is shared across instances and can be reset from outside
     * through clearListing.
     */
    private static int currentListing = 0;

    @Override
    protected void onStop() {
        super.onStop();

        // The visited flag is only set when the session has channels to take the active one from.
        if (!getSession().areChannelsEmpty()) {
            getSession().getActiveChannel().getSyncs().getTwitter().setVisited(true);
        }
    }

    @Override
    protected int getOverlayCircleResource() {
        return R.drawable.twitter_slider_circle;
    }

    @Override
    protected void setCurrentLocation(Listing listing){
        super.setCurrentLocation(listing);
        // This first check stands alone, so for fan comments the else chain below also runs and
        // lands on its final else, which again gives 0.
        if(Listing.TWITTER_FAN_COMMENTS.equals(listing)){
            currentListing =0;
        }
        if(Listing.TWITTER_YOUR_TWEETS.equals(listing)){
            currentListing =1;
        } else if(Listing.TWITTER_TRENDING_VIDEOS.equals(listing)) {
            // Indices count back from activityCount: with 5 tabs, mentions is 3 and audience is 4.
            // After the trending tab is removed, the count is 4, so mentions becomes 2 and
            // audience 3.
            currentListing =activityCount -3;
        } else if(Listing.TWITTER_MENTIONS.equals(listing)) {
            currentListing =activityCount -2;
        }else if(Listing.TWITTER_AUDIENCE.equals(listing)) {
            currentListing =activityCount -1;
        } else{
            currentListing =0;
        }
    }

    @Override
    protected int getCurrentLocation(){

        return currentListing;
    }

    @Override
    protected Twitter getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getTwitter();
    }

    @Override
    public void onBackPressed(){
        // Resets the shared index so the next visit opens on the first tab.
        clearListing();
        getNavigationManager().goToClean("Overview");
    }

    public static void clearListing(){
        currentListing =0;
    }

    @Override
    protected int getActivityCount() {
        return activityCount ;
    }

    @Override
    protected void setTabColors(){
        // The indicator uses the Twitter color, and tab text uses R.color.disabled and
        // R.color.twitter.
        detailContainer.setSelectedTabIndicatorColor(getResources().getColor(R.color.twitter));
        detailContainer.setTabTextColors(getResources().getColor(R.color.disabled), getResources().getColor(R.color.twitter));
    }

    @Override
    protected void setUpVembaStyle(){
        super.setUpVembaStyle();
        // The size check of 5 lets the removal happen once only; after it, fragList holds 4 and
        // later calls skip it. The listing, fragment and tab at index 2 are removed together so
        // the three stay aligned.
        if(fragList.size() == 5) {
            activityCount--;
            listingToList.remove(Listing.TWITTER_TRENDING_VIDEOS);
            fragList.remove(2);
            removeTab(2);
        }
        ((ViewGroup)fab.getParent()).removeView(fab);
    }

    @Override
    protected void setUpFAB(){
        // Only the audience listing shows the button. Its click opens the fan shoutout selection
        // for the active Twitter entity.
        if(getCurrentListing().equals(Listing.TWITTER_AUDIENCE)) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNavigationManager().goTo("TwitterSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getTwitter());
                }
            });
        } else{
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        // Gives the section label for the current listing, or null for any other listing. The
        // constants are the receivers of equals, so a null current listing also gives null.
        return Listing.TWITTER_FAN_COMMENTS.equals(getCurrentListing()) ? "Fan Comments" :
                 Listing.TWITTER_YOUR_TWEETS.equals(getCurrentListing()) ? "Activity" :
                 Listing.TWITTER_TRENDING_VIDEOS.equals(getCurrentListing()) ? "Trending Videos" :
                 Listing.TWITTER_MENTIONS.equals(getCurrentListing()) ? "Mentions" :
                 Listing.TWITTER_AUDIENCE.equals(getCurrentListing()) ? "Audience" :
                        null;
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
