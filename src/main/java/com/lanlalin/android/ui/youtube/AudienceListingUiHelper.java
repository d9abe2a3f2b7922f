/*
 * Row helper for YouTube audience members. It implements BaseAudienceListingUiHelper, so callers
 * can bind a row normally or with a shoutout flag, and both paths go through
 * YouTubeUiBinder.bindAudienceToView. Every tap reports "Fan Click" and then opens the
 * "YouTubeUser" screen with the tapped Audience, with no condition on the entity.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.ui.BaseAudienceListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class AudienceListingUiHelper implements
		BaseAudienceListingUiHelper<Audience>
{

	@Inject
	YouTubeUiBinder uiBinder;
	private final NavigationManager navigationManager;

	@Inject
	AudienceListingUiHelper(final NavigationManager navigationManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	@Override
	public int getRowView() {
		return R.layout.youtube_audience_item;
	}

	@Override
	public void bindEntityToRowView(final Audience entity, final View view,
			final Audience lastEntity) {
		// Plain binding is the shoutout binding with the flag fixed to false, and lastEntity is
		// ignored.
		uiBinder.bindAudienceToView(entity, view, false);
	}
	
	@Override
	public void bindAudienceToRowView(final Audience entity, final View view, final boolean isMakingShoutout) {
		// isMakingShoutout is passed straight through to the binder.
		uiBinder.bindAudienceToView(entity, view, isMakingShoutout);
	}

	@Override
	public void navigateToDetail(final Audience entity) {
		navigationManager.reportAction("Fan Click");
		navigationManager.goTo("YouTubeUser", entity);
	}

	@Override
	public int getNoWeekDataMessage() {
		return R.string.no_recent_activity_week;
	}

	@Override
	public int getNoMonthDataMessage() {
		return R.string.no_recent_activity_month;
	}

	@Override
	public int getNoDataMessage() {
		return R.string.no_recent_activity;
	}

	@Override
	public int getDividerHeight() {
		return 1;
	}

}
