/*
 * Supplies the header and the listing choices for an Audience detail screen. The header uses the
 * twitter_user layout and is filled by TwitterUiBinder with the shoutout flag off. Listings are
 * resolved through the map handed to BaseInjectorLocator, which is built on the injector for the
 * given context.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

/**
 * Defines custom elements for the Audience view.
 */
public class AudienceEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>>
        implements EntityUiHelper<Audience> {

    private final TwitterUiBinder uiBinder;
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

    @Inject
    public AudienceEntityUiHelper(Context context, TwitterUiBinder uiBinder) {
        super(RoboGuice.getInjector(context));
        this.uiBinder = Preconditions.checkNotNull(uiBinder);

        // Only TWITTER_USER is mapped, to FanResponsesListingUiHelper; the map holds classes
        // rather than instances, and ImmutableMap rejects duplicate keys when it is built.
        listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
                .put(Listing.TWITTER_USER, FanResponsesListingUiHelper.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        return R.layout.twitter_user;
    }

    @Override
    public void bindEntityToHeaderView(Audience entity, View view) {
        uiBinder.bindAudienceToView(entity, view, false);

    }
}
