/*
 * Maps each listing kind an Audience entity can show to the listing manager class that loads it,
 * and gives that map to the base entity manager through getMap. Only TWITTER_USER is mapped, to
 * FanResponsesListingManager. The injector passed to the base class is taken from the Android
 * context.
 */
package com.lanlalin.android.business.impl.twitter;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Audience;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityManager extends BaseEntityManager<Audience> {
    private final Map<Listing,Class<? extends ListingManager<Audience, ?>>> listingManagerMap;

    {
        // Built in an instance initializer. ImmutableMap.Builder throws on a repeated Listing key
        // when build is called, so each listing can map to one class only.
        listingManagerMap = ImmutableMap.<Listing,Class<? extends ListingManager<Audience,?>>>builder()
                .put(Listing.TWITTER_USER, FanResponsesListingManager.class)
                .build();
    }

    @Inject
    AudienceEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<Audience, ?>>> getMap() {
        return listingManagerMap;
    }
}
