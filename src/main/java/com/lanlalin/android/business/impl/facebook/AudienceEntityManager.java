/*
 * Supplies the entity-manager base with the listing table for Audience entities. The FACEBOOK_USER
 * listing is served by FanResponsesListingManager, and getMap hands that table back on request.
 * The constructor passes the superclass the RoboGuice injector for the given context.
 */
package com.lanlalin.android.business.impl.facebook;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Audience;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityManager extends BaseEntityManager<Audience> {
    private final Map<Listing, Class<? extends ListingManager<Audience, ?>>> listingManagerMap;

    {
        // Immutable, so the listing-to-manager table cannot change after construction. A second
        // put with the same listing key would make build() throw.
        listingManagerMap = new ImmutableMap.Builder<Listing, Class<? extends ListingManager<Audience, ?>>>()
                .put(Listing.FACEBOOK_USER, FanResponsesListingManager.class)
                .build();
    }

    @Inject
    AudienceEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override protected Map<Listing, Class<? extends ListingManager<Audience, ?>>> getMap() {
        return listingManagerMap;
    }

}
