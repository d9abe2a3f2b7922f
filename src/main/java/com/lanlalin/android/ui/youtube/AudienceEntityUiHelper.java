/*
 * Header and listing lookup for a YouTube Audience screen. The header uses the youtube_user layout
 * and is bound by YouTubeUiBinder. The single map entry sends Listing.YOUTUBE_USER to
 * FanResponsesListingUiHelper, and the BaseInjectorLocator base is built from the context's
 * RoboGuice injector.
 */
package com.lanlalin.android.ui.youtube;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityUiHelper extends
		BaseInjectorLocator<Listing, ListingUiHelper<?>> implements
		EntityUiHelper<Audience>
{
	/**
	 * Built once in the constructor as an immutable map; getMap returns this same instance.
	 */
	private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;
	private final YouTubeUiBinder uiBinder;

	@Inject
	public AudienceEntityUiHelper(final Context context,
			final YouTubeUiBinder uiBinder) {
		super(RoboGuice.getInjector(context));

		this.uiBinder = Preconditions.checkNotNull(uiBinder);
		this.listingManagerMap = ImmutableMap
				.<Listing, Class<? extends ListingUiHelper<?>>> builder()
				.put(Listing.YOUTUBE_USER, FanResponsesListingUiHelper.class)
				.build();
	}

	@Override
	protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
		return listingManagerMap;
	}

	@Override
	public int getHeaderView() {
		return R.layout.youtube_user;
	}

	@Override
	public void bindEntityToHeaderView(final Audience entity, final View view) {
		// false is passed for the shoutout flag, the same value AudienceListingUiHelper uses when
		// binding ordinary rows.
		uiBinder.bindAudienceToView(entity, view, false);
	}

}
