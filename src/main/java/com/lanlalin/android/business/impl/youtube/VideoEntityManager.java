/*
 * Binds the YOUTUBE_VIDEO listing of one of the channel's YouTube videos to VideoListingManager in
 * this package, which is the sole entry. The base entity manager receives the RoboGuice injector
 * for the given context and reads the mapping via getMap.
 */
package com.lanlalin.android.business.impl.youtube;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YourVideo;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class VideoEntityManager extends BaseEntityManager<YourVideo> {

    /**
     * VideoListingManager here resolves to the YouTube class in this same package, not to the
     * Twitter class of the same name, and the immutable map is built once per instance.
     */
    private final Map<Listing, Class<? extends ListingManager<YourVideo, ?>>> listingManagerMap
            = ImmutableMap.<Listing, Class<? extends ListingManager<YourVideo, ?>>>builder()
            .put(Listing.YOUTUBE_VIDEO, VideoListingManager.class)
            .build();

    @Inject
    public VideoEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<YourVideo, ?>>> getMap() {
        return listingManagerMap;
    }
}
