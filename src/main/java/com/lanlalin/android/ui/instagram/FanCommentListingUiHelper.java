/*
 * Renders fan comments as list rows; tapping a row's originating area loads the post the comment
 * came from and opens the InstagramPost screen. Each row is bound together with the previous row's
 * comment, so consecutive comments on the same originating item share one clickable origin. The
 * post lookup is handed to AsyncHelper, and navigation happens only in its success callback. Fan
 * comments have no detail screen.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.InstagramManager;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.concurrent.Callable;

public class FanCommentListingUiHelper implements ListingUiHelper<FanResponse> {
	private final NavigationManager navigationManager;
	private final InstagramUiBinder uiBinder;
	private final AsyncHelper asyncHelper;
	private final InstagramManager instagramManager;

	@Inject
	FanCommentListingUiHelper(
		final NavigationManager navigationManager,
		final InstagramUiBinder uiBinder,
		final AsyncHelper asyncHelper,
		final InstagramManager instagramManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
		this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
		this.instagramManager = Preconditions.checkNotNull(instagramManager);
	}

	@Override
	public int getRowView() {
		return R.layout.instagram_fan_comment_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse fanComment, final View rowView, final FanResponse previousComment) {
		uiBinder.bindFanCommentToView(fanComment, rowView, previousComment);
		// When this comment has the same originating id as the one before it, the origin click is
		// cleared by setting null, which also drops any listener the view still carried from an
		// earlier binding. Objects.equal treats two null ids as equal. For example, comments with
		// ids A, A, B leave a listener on the first and third rows only.
		if ((previousComment != null) && Objects.equal(fanComment.getOriginatingId(), previousComment.getOriginatingId())) {
			rowView.findViewById(R.id.originating_holder).setOnClickListener(null);
		} else {
			rowView.findViewById(R.id.originating_holder).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// The id is read from fanComment when the tap happens. If the lookup does not
					// succeed, nothing is reported and no navigation occurs.
					asyncHelper.execute(new Callable<YourPost>() {
						@Override
						public YourPost call() throws Exception {
							return instagramManager.getYourPost(fanComment.getOriginatingId());
						}
					}, new AsyncCallback<YourPost>() {
						@Override
						public void onSuccess(final YourPost postResponse) {
							navigationManager.reportAction("Post Click");
							navigationManager.goTo("InstagramPost", postResponse);
						}
					});
				}
			});
		}
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {
		// No fan details
	}

	@Override
	public int getNoWeekDataMessage() {
		return R.string.no_fan_comments;
	}

	@Override
	public int getNoMonthDataMessage() {
		return R.string.no_fan_comments;
	}

	@Override
	public int getNoDataMessage() {
		return R.string.no_fan_comments;
	}

	@Override
	public int getDividerHeight() {
		return 0;
	}
}
