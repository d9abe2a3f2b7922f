/*
 * Binds a YourPost entity to the manager that pages its responses. getMap gives the base class the
 * single INSTAGRAM_POST pairing, and the constructor passes the RoboGuice injector taken from the
 * context.
 */
package com.lanlalin.android.business.impl.instagram;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.YourPost;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class PostEntityManager extends BaseEntityManager<YourPost> {

    /**
     * The map is created with each instance; ImmutableMap's builder rejects a repeated Listing key
     * at build time.
     */
    private final Map<Listing, Class<? extends ListingManager<YourPost, ?>>> listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingManager<YourPost, ?>>>builder()
                .put(Listing.INSTAGRAM_POST, PostListingManager.class)
            .build();

    @Inject
    public PostEntityManager(Context context) {
        super(RoboGuice.getInjector(context));
    }

    @Override protected Map<Listing, Class<? extends ListingManager<YourPost, ?>>> getMap() {
        return listingManagerMap;
    }
}
