/*
 * Maps each YouTube listing to the ListingUiHelper class that displays it, for BaseInjectorLocator
 * to resolve through the RoboGuice injector passed in the constructor. The YouTube entity has no
 * header, so the header methods return 0 and bind nothing.
 */
package com.lanlalin.android.ui.youtube;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class YoutubeEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<YouTube> {

    @Inject
    YouTubeUiBinder uiBinder;

    /**
     * One entry per YouTube listing; the map is immutable, so the set of listings cannot change
     * after construction.
     */
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap =
            ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
            .put(Listing.YOUTUBE_FAN_COMMENTS, FanCommentListingUiHelper.class)
            .put(Listing.YOUTUBE_YOUR_VIDEOS, YourVideoListingUiHelper.class)
            .put(Listing.YOUTUBE_AUDIENCE, AudienceListingUiHelper.class)
            .build();

    @Inject
    public YoutubeEntityUiHelper(Context context) {
        // The injector obtained for the given context is handed to the base locator.
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    // no header view
    @Override
    public int getHeaderView() {
        // 0 means no header layout for the YouTube entity.
        return 0;
    }

    @Override
    public void bindEntityToHeaderView(YouTube entity, View view) {
        //do nothing
    }

}
