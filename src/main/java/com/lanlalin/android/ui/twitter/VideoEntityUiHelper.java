/*
 * Supplies the header layout and binding for a Twitter TrendingVideo entity screen, and tells its
 * BaseInjectorLocator base which ListingUiHelper class serves each Listing. The header is bound by
 * the same helper that binds trending-video rows, using the same layout. The map has one entry:
 * Listing.TWITTER_VIDEO goes to this package's VideoListingUiHelper.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class VideoEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements
		EntityUiHelper<TrendingVideo>
{
	/**
	 * Immutable map, built once in the constructor and returned unchanged by getMap.
	 */
	private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;
	private final YourTrendingVideosListingUiHelper yourTrendingVideosListingUiHelper;

	@Inject
	public VideoEntityUiHelper(final Context context, final YourTrendingVideosListingUiHelper yourTrendingVideosListingUiHelper) {
		// The base locator is given the RoboGuice injector of the supplied context.
		super(RoboGuice.getInjector(context));
		this.yourTrendingVideosListingUiHelper = Preconditions.checkNotNull(yourTrendingVideosListingUiHelper);
		this.listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>> builder()
				.put(Listing.TWITTER_VIDEO, VideoListingUiHelper.class).build();
	}

	@Override
	protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
		return listingManagerMap;
	}

	@Override
	public int getHeaderView() {
		return R.layout.twitter_trending_videos_item;
	}

	@Override
	public void bindEntityToHeaderView(final TrendingVideo entity, final View view) {
		// A header has no preceding row, so null is passed as the previous entity.
		yourTrendingVideosListingUiHelper.bindEntityToRowView(entity, view, null);
	}

}
