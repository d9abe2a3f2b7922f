/*
 * Supplies the header binding and the listing helpers for the single-post entity screen. The
 * header reuses YourPostsListingUiHelper's row binding on the instagram_your_posts_item layout, so
 * it looks like a row of the posts list. Listing helpers are resolved through BaseInjectorLocator,
 * which receives the RoboGuice injector for the context and reads its Listing-to-class map from
 * getMap. Only INSTAGRAM_POST is mapped, to PostListingUiHelper.
 */
package com.lanlalin.android.ui.instagram;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class PostEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>>
        implements EntityUiHelper<YourPost> {

    private final YourPostsListingUiHelper yourPostsListingUiHelper;
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

    @Inject
    public PostEntityUiHelper(Context context, YourPostsListingUiHelper yourPostsListingUiHelper) {
        super(RoboGuice.getInjector(context));
        this.yourPostsListingUiHelper = Preconditions.checkNotNull(yourPostsListingUiHelper);
        // Built once per instance and immutable, so getMap can hand it out directly without
        // callers being able to change it.
        this.listingManagerMap =  ImmutableMap
                .<Listing, Class<? extends ListingUiHelper<?>>>builder()
                .put(Listing.INSTAGRAM_POST, PostListingUiHelper.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        return R.layout.instagram_your_posts_item;
    }

    @Override
    public void bindEntityToHeaderView(YourPost entity, View view) {
        // Passes null as the row above, since the header has no preceding row.
        yourPostsListingUiHelper.bindEntityToRowView(entity, view, null);
    }

}
