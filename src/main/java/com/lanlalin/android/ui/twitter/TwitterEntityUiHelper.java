/*
 * Resolves the UI helper for each Twitter listing. An immutable map ties each listing to a helper
 * class, and the base locator turns that class into an instance through the RoboGuice injector
 * taken from the context. The entity has no header: the layout id is 0 and header binding does
 * nothing.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class TwitterEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<Twitter> {

    @Inject
    TwitterUiBinder uiBinder;

    /**
     * Five listings, each tied to one helper class. Guava's builder throws at build time if a key
     * is added twice, so each listing can appear only once.
     */
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
            .put(Listing.TWITTER_FAN_COMMENTS, FanCommentListingUiHelper.class)
            .put(Listing.TWITTER_YOUR_TWEETS, YourTweetsListingUiHelper.class)
            .put(Listing.TWITTER_TRENDING_VIDEOS, YourTrendingVideosListingUiHelper.class)
            .put(Listing.TWITTER_MENTIONS, YourMentionsListingUiHelper.class)
            .put(Listing.TWITTER_AUDIENCE, AudienceListingUiHelper.class)
            .build();

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>>  getMap() {
        return listingManagerMap;
    }

    @Inject
    public TwitterEntityUiHelper(final Context context) {
        // The injector comes from the context passed in, and the base locator uses it to create
        // the helper classes in the map.
        super(RoboGuice.getInjector(context));
    }

    @Override
    public int getHeaderView() {
        return 0;
    }

    @Override
    public void bindEntityToHeaderView(Twitter entity, View view) {

    }

}
