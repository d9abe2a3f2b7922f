/*
 * Registers which listing manager serves each listing of a trending Twitter video. The only entry
 * is TWITTER_VIDEO, served by VideoListingManager from this package. The base entity manager
 * receives the RoboGuice injector of the supplied context and reads the mapping through getMap.
 */
package com.lanlalin.android.business.impl.twitter;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class VideoTweetsEntityManager extends BaseEntityManager<TrendingVideo> {

    /**
     * ImmutableMap.build() rejects duplicate keys, and the built map cannot be altered, so getMap
     * can hand out this same instance every time.
     */
    private final Map<Listing, Class<? extends ListingManager<TrendingVideo, ?>>> listingManagerMap
            = ImmutableMap.<Listing, Class<? extends ListingManager<TrendingVideo, ?>>>builder()
            .put(Listing.TWITTER_VIDEO, VideoListingManager.class)
            .build();

    @Inject
    public VideoTweetsEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<TrendingVideo, ?>>> getMap() {
        return listingManagerMap;
    }
}
