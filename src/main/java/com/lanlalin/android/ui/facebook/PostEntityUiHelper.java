/*
 * Supplies the header and listings of the Facebook post screen. The header is a post row bound by
 * FacebookUiBinder.bindMyMediaToView. BaseInjectorLocator, built on the RoboGuice injector for the
 * context, gets a map from listing to helper class in which FACEBOOK_POST maps to
 * PostListingUiHelper.
 */
package com.lanlalin.android.ui.facebook;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class PostEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<YourPost> {

    private final FacebookUiBinder uiBinder;

    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

    @Inject
    public PostEntityUiHelper(Context context, FacebookUiBinder uiBinder) {
        super(RoboGuice.getInjector(context));
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        // Immutable, and holds only the FACEBOOK_POST entry.
        this.listingManagerMap = new ImmutableMap.Builder<Listing, Class<? extends ListingUiHelper<?>>>() //
                .put(Listing.FACEBOOK_POST, PostListingUiHelper.class) //
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        // This is the layout YourPostsListingUiHelper uses for its rows, so the header matches the
        // post as it appears in that list.
        return R.layout.facebook_your_posts_item;
    }

    @Override
    public void bindEntityToHeaderView(YourPost yourPost, View view) {
        uiBinder.bindMyMediaToView(yourPost, view);
    }

}
