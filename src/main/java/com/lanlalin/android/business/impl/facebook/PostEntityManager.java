/*
 * Supplies the entity-manager base with the listing table for a single post. The FACEBOOK_POST
 * listing maps to PostListingManager, and getMap returns that table. The constructor hands the
 * superclass the RoboGuice injector for the given context.
 */
package com.lanlalin.android.business.impl.facebook;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.YourPost;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class PostEntityManager extends BaseEntityManager<YourPost> {
    private final Map<Listing, Class<? extends ListingManager<YourPost, ?>>> listingManagerMap;

    {
        // Built once per instance and immutable afterwards, so getMap returns the same
        // single-entry table every time.
        listingManagerMap = new ImmutableMap.Builder<Listing, Class<? extends ListingManager<YourPost, ?>>>()
                .put(Listing.FACEBOOK_POST, PostListingManager.class)
                .build();
    }

    @Inject
    public PostEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override protected Map<Listing, Class<? extends ListingManager<YourPost, ?>>> getMap() {
        return listingManagerMap;
    }

}
