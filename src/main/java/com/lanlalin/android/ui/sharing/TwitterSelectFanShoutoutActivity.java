package com.lanlalin.android.ui.sharing;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.ui.ListWithEmptyMessage;

/**
 * Fan shoutout picker for Twitter. It makes a tab only for the Twitter audience listing and
 * supplies the active channel's Twitter sync together with fixed strings that identify the network
 * and screen.
 */
public class TwitterSelectFanShoutoutActivity extends BaseSelectFanShoutoutActivity<Twitter> {
    /**
     * Each listing equal to TWITTER_AUDIENCE gets a tab, an entry in listingToList and the
     * current-listing mark, so the last match is current and no match builds nothing.
     */
    @Override
    protected void buildTabs(Iterable<Listing> listings)
    {
        for (Listing listing : listings) {
            if (listing.equals(Listing.TWITTER_AUDIENCE)) {
                ListWithEmptyMessage listWithEmptyMessage = buildListWithEmptyMessage(listing);
                addTab(listing, listWithEmptyMessage);
                listingToList.put(listing, listWithEmptyMessage);
                setCurrentListing(listing);
            }
        }
    }

    @Override
    protected Twitter getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getTwitter();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected String getNetwork() {
        return "twitter";
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        return "Sharing";
    }

    @Override
    protected String getComponent() {
        return "Fan Shoutout";
    }
}
