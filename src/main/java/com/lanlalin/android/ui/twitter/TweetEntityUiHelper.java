/*
 * Supplies the header and the listing choice for a tweet detail screen. The header reuses the
 * twitter_your_tweets_item row layout and is bound by delegating to YourTweetsListingUiHelper, so
 * it matches that tweet's entry in the tweets list. The single listing, TWITTER_TWEET, maps to
 * TweetListingUiHelper through BaseInjectorLocator.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class TweetEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>>
        implements EntityUiHelper<YourTweet> {

    private final YourTweetsListingUiHelper yourTweetsListingUiHelper;
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

    @Inject
    public TweetEntityUiHelper(Context context, YourTweetsListingUiHelper yourTweetsListingUiHelper) {
        super(RoboGuice.getInjector(context));
        this.yourTweetsListingUiHelper = Preconditions.checkNotNull(yourTweetsListingUiHelper);

        // The map stores classes, and TWITTER_TWEET is its only key.
        listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
                .put(Listing.TWITTER_TWEET, TweetListingUiHelper.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        return R.layout.twitter_your_tweets_item;
    }

    @Override
    public void bindEntityToHeaderView(YourTweet entity, View view) {
        // A null row-above is passed because the header stands alone with no preceding entry.
        yourTweetsListingUiHelper.bindEntityToRowView(entity, view, null);
    }
}
