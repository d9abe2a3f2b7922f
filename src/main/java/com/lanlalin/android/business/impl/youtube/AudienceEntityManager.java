/*
 * Maps the YOUTUBE_USER listing of a YouTube audience member to FanResponsesListingManager, which
 * is the only entry. The base entity manager is given the RoboGuice injector for the supplied
 * context and obtains this mapping through getMap.
 */
package com.lanlalin.android.business.impl.youtube;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.Audience;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityManager extends BaseEntityManager<Audience> {

    /**
     * The map is built once per instance when the field is initialised, a Listing other than
     * YOUTUBE_USER finds no entry here, and callers of getMap cannot modify it.
     */
    private final Map<Listing, Class<? extends ListingManager<Audience, ?>>> listingManagerMap
            = ImmutableMap.<Listing, Class<? extends ListingManager<Audience, ?>>>builder()
            .put(Listing.YOUTUBE_USER, FanResponsesListingManager.class)
            .build();

    @Inject
    public AudienceEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<Audience, ?>>> getMap() {
        return listingManagerMap;
    }
}
