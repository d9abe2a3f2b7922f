package com.lanlalin.android.ui.sharing;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.ui.ListWithEmptyMessage;

/**
 * YouTube version of the fan shoutout picker. Of the listings given, it shows only the YouTube
 * audience tab, and it returns the active channel's YouTube sync and constant label strings to the
 * base activity.
 */
public class YoutubeSelectFanShoutoutActivity extends BaseSelectFanShoutoutActivity<YouTube> {
    /**
     * Only listings equal to YOUTUBE_AUDIENCE are used. Each gets its list, tab and listingToList
     * entry and then becomes current, so duplicates leave the last one current.
     */
    @Override
    protected void buildTabs(Iterable<Listing> listings)
    {
        for (Listing listing : listings) {
            if (listing.equals(Listing.YOUTUBE_AUDIENCE)) {
                ListWithEmptyMessage listWithEmptyMessage = buildListWithEmptyMessage(listing);
                addTab(listing, listWithEmptyMessage);
                listingToList.put(listing, listWithEmptyMessage);
                setCurrentListing(listing);
            }
        }
    }

    @Override
    protected YouTube getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getYouTube();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected String getNetwork() {
        return "youtube";
    }

    @Override
    protected String getArea() {
        return "YouTube";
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
