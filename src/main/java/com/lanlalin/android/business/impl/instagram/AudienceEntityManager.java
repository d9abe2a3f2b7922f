/*
 * Binds an Audience entity to the manager that pages its fan responses. getMap gives the base
 * class its single Listing-to-manager-class pairing, and the constructor passes the RoboGuice
 * injector obtained from the context.
 */
package com.lanlalin.android.business.impl.instagram;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Audience;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityManager extends BaseEntityManager<Audience> {

    /**
     * Only INSTAGRAM_USER is mapped. ImmutableMap's builder rejects a repeated key when build
     * runs, so each Listing may appear once.
     */
    private final Map<Listing, Class<? extends ListingManager<Audience, ?>>> listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingManager<Audience, ?>>>builder()
                .put(Listing.INSTAGRAM_USER, FanResponsesListingManager.class)
            .build();

    @Inject
    AudienceEntityManager(Context context) {
        super(RoboGuice.getInjector(context));

    }

    @Override protected Map<Listing, Class<? extends ListingManager<Audience, ?>>> getMap() {
        return listingManagerMap;
    }
}
