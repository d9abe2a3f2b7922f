/*
 * Fan shoutout picker for the active channel's Facebook sync: from the listings it is given, it
 * builds only the Facebook audience tab, and it hands the base activity the Facebook entity and
 * fixed label strings.
 */
package com.lanlalin.android.ui.sharing;

import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.ui.ListWithEmptyMessage;

public class FacebookSelectFanShoutoutActivity extends BaseSelectFanShoutoutActivity<Facebook> {
    /**
     * Each listing equal to FACEBOOK_AUDIENCE gets a list, a tab and an entry in listingToList,
     * and is made current. With duplicates the last one stays current; with none, no tab exists.
     */
    @Override
    protected void buildTabs(Iterable<Listing> listings)
    {
        for (Listing listing : listings) {
            if (listing.equals(Listing.FACEBOOK_AUDIENCE)) {
                ListWithEmptyMessage listWithEmptyMessage = buildListWithEmptyMessage(listing);
                addTab(listing, listWithEmptyMessage);
                listingToList.put(listing, listWithEmptyMessage);
                setCurrentListing(listing);
            }
        }
    }

    @Override
    protected Facebook getProperEntity() {
        return getSession().getActiveChannel().getSyncs().getFacebook();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected String getNetwork() {
        return "facebook";
    }

    @Override
    protected String getArea() {
        return "Facebook";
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
