/*
 * Fan shoutout picker for the active channel's Instagram sync. It keeps only the Instagram
 * audience listing as a tab and gives the base activity the Instagram entity plus constant network
 * and label strings.
 */
package com.lanlalin.android.ui.sharing;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.ui.ListWithEmptyMessage;

public class InstagramSelectFanShoutoutActivity extends BaseSelectFanShoutoutActivity<Instagram> {
    /**
     * Any other listing is skipped. Each matching one is built, added as a tab and recorded in
     * listingToList before it becomes the current listing, so the last match wins and no match
     * leaves no tab.
     */
    @Override
    protected void buildTabs(Iterable<Listing> listings)
    {
        for (Listing listing : listings) {
            if (listing.equals(Listing.INSTAGRAM_AUDIENCE)) {
                ListWithEmptyMessage listWithEmptyMessage = buildListWithEmptyMessage(listing);
                addTab(listing, listWithEmptyMessage);
                listingToList.put(listing, listWithEmptyMessage);
                setCurrentListing(listing);
            }
        }
    }

    @Override
    protected Instagram getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getInstagram();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected String getNetwork() {
        return "instagram";
    }

    @Override
    protected String getArea() {
        return "Instagram";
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
