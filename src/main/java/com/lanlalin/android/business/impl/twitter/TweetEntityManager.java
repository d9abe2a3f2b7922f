/*
 * Maps the listing kinds a YourTweet entity can display to the classes that load them, here only
 * TWITTER_TWEET to TweetListingManager, and returns that map to the base entity manager through
 * getMap.
 */
package com.lanlalin.android.business.impl.twitter;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.YourTweet;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class TweetEntityManager extends BaseEntityManager<YourTweet> {
    private final Map<Listing,Class<? extends ListingManager<YourTweet, ?>>> listingManagerMap;


    @Inject
    public TweetEntityManager(Context context) {
        super(RoboGuice.getInjector(context));

        // Built in the constructor after super returns. ImmutableMap.Builder throws on a repeated
        // key at build time.
        listingManagerMap = ImmutableMap.<Listing,Class<? extends ListingManager<YourTweet,?>>>builder()
                .put(Listing.TWITTER_TWEET, TweetListingManager.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<YourTweet, ?>>> getMap() {
        return listingManagerMap;
    }
}
