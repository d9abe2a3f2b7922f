/*
 * Supplies the header layout and header binding for an Audience screen, and maps listings to row
 * helper classes that the inherited injector-based locator resolves. The constructor hands the
 * RoboGuice injector taken from the given Context to the base class and builds the map once. After
 * that the map never changes.
 */
package com.lanlalin.android.ui.instagram;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Audience;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<Audience> {
	private final InstagramUiBinder uiBinder;
	private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;

	@Inject
	public AudienceEntityUiHelper(final Context context, final InstagramUiBinder uiBinder) {
		super(RoboGuice.getInjector(context));
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
		// Only INSTAGRAM_USER has an entry, so no other listing has a row helper in this map.
		listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
			.put(Listing.INSTAGRAM_USER, FanResponsesListingUiHelper.class)
			.build();
	}

	@Override
	protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
		return listingManagerMap;
	}

	@Override
	public int getHeaderView() {
		return R.layout.instagram_user;
	}

	@Override
	public void bindEntityToHeaderView(final Audience entity, final View headerView) {
		// The header is always bound with the selected flag set to false.
		uiBinder.bindAudienceToView(entity, headerView, false);
	}
}
