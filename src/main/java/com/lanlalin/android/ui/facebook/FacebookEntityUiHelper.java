/*
 * Maps each of the three Facebook listings to the helper class that renders its rows, for the
 * Facebook entity screen. The base locator receives the context's RoboGuice injector and this map.
 * No header layout is supplied.
 */
package com.lanlalin.android.ui.facebook;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class FacebookEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<Facebook> {

    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

    @Inject
    public FacebookEntityUiHelper(Context context) {
        super(RoboGuice.getInjector(context));
        // The same three listings that FacebookEntityActivity turns into tab indices 0, 1 and 2.
        listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
                .put(Listing.FACEBOOK_FAN_COMMENTS, FanCommentListingUiHelper.class)
                .put(Listing.FACEBOOK_YOUR_POSTS, YourPostsListingUiHelper.class)
                .put(Listing.FACEBOOK_AUDIENCE, AudienceListingUiHelper.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        // Returns 0 in place of a layout resource, and bindEntityToHeaderView below does nothing,
        // so this helper supplies no header content.
        return 0;
    }

    @Override
    public void bindEntityToHeaderView(Facebook entity, View view) {
    }
}
