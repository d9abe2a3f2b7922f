/*
 * Header and listing lookup for a YouTube video screen. The header is bound through
 * YourVideoListingUiHelper's row binding into the youtube_your_videos_item layout. The only map
 * entry sends Listing.YOUTUBE_VIDEO to this package's VideoListingUiHelper, and the
 * BaseInjectorLocator base receives the context's RoboGuice injector.
 */
package com.lanlalin.android.ui.youtube;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class VideoEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements
		EntityUiHelper<YourVideo>
{
	/**
	 * Immutable and created once in the constructor; getMap returns it as is.
	 */
	private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;
	private final YourVideoListingUiHelper yourVideoListingUiHelper;

	@Inject
	public VideoEntityUiHelper(final Context context, final YourVideoListingUiHelper yourVideoListingUiHelper) {
		super(RoboGuice.getInjector(context));
		// Null-checked so a missing helper fails here, at construction, rather than at header
		// binding.
		this.yourVideoListingUiHelper = Preconditions.checkNotNull(yourVideoListingUiHelper);
		this.listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>> builder()
				.put(Listing.YOUTUBE_VIDEO, VideoListingUiHelper.class).build();
	}

	@Override
	protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
		return listingManagerMap;
	}

	@Override
	public int getHeaderView() {
		return R.layout.youtube_your_videos_item;
	}

	@Override
	public void bindEntityToHeaderView(final YourVideo post, final View view) {
		// null stands for "no previous row", since the header is bound alone.
		yourVideoListingUiHelper.bindEntityToRowView(post, view, null);
	}

}
