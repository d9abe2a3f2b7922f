/*
 * Maps each of the three Instagram channel listings to the row helper class that the inherited
 * injector-based locator resolves, using the RoboGuice injector taken from the given Context. The
 * Instagram entity has no header: the layout id is 0 and binding does nothing.
 */
package com.lanlalin.android.ui.instagram;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class InstagramEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<Instagram> {
	@Inject InstagramUiBinder uiBinder;

	/**
	 * The entries for fan comments, your posts and audience match the indices 0, 1 and 2 kept by
	 * InstagramEntityActivity.
	 */
	private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap =
		ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
			.put(Listing.INSTAGRAM_FAN_COMMENTS, FanCommentListingUiHelper.class)
			.put(Listing.INSTAGRAM_YOUR_POSTS, YourPostsListingUiHelper.class)
			.put(Listing.INSTAGRAM_AUDIENCE, AudienceListingUiHelper.class)
			.build();

	@Inject
	public InstagramEntityUiHelper(final Context context) {
		super(RoboGuice.getInjector(context));
	}

	@Override
	protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
		return listingManagerMap;
	}

	@Override
	public int getHeaderView() {
		return 0;
	}

	@Override
	public void bindEntityToHeaderView(final Instagram entity, final View headerView) {
		/* Nothing to bind */
	}
}
