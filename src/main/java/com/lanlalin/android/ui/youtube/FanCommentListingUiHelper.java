/*
 * Binds YouTube fan comments into rows and makes each comment's originating-video area clickable.
 * Each row is compared with the previous one: when consecutive comments share an originating id,
 * the later comment gets no click listener. A click fetches the YourVideo for that id through
 * AsyncHelper and YouTubeManager, and on success opens the "YouTubeVideo" screen. All three
 * empty-list getters return the same no_fan_comments string.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.YouTubeManager;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.concurrent.Callable;

public class FanCommentListingUiHelper implements ListingUiHelper<FanResponse>
{
	private final NavigationManager navigationManager;
	private final YouTubeUiBinder uiBinder;
	private final YouTubeManager youTubeManager;
	private final AsyncHelper asyncHelper;

	@Inject
	FanCommentListingUiHelper(final NavigationManager navigationManager,
			final YouTubeUiBinder uiBinder, final AsyncHelper asyncHelper,
			final YouTubeManager youTubeManager) {
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
		this.uiBinder = Preconditions.checkNotNull(uiBinder);
		this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
		this.youTubeManager = Preconditions.checkNotNull(youTubeManager);
	}

	@Override
	public int getRowView() {
		return R.layout.youtube_fan_comment_item;
	}

	@Override
	public void bindEntityToRowView(final FanResponse fanResponse,
			final View view, final FanResponse lastFanResponse) {
		// The previous comment is handed to the binder as well as used for the listener decision
		// below.
		uiBinder.bindFanCommentToView(fanResponse, view, lastFanResponse);
		// Only the first comment of a run on the same video links to that video
		if (lastFanResponse != null
				&& Objects.equal(fanResponse.getOriginatingId(),
						lastFanResponse.getOriginatingId())) {
			// The listener is cleared explicitly so that a view which got a listener in an earlier
			// binding does not keep it. Example: comments A (id x), B (id x), C (id y) give A and
			// C listeners but not B. The first row, with a null lastFanResponse, always gets one,
			// and Objects.equal treats two null ids as equal.
			view.findViewById(R.id.originating_holder).setOnClickListener(null);
		} else {
			view.findViewById(R.id.originating_holder).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(final View v) {
							// The video is fetched only when the area is clicked, not during
							// binding. The captured final fanResponse fixes which originating id
							// is used.
							asyncHelper.execute(new Callable<YourVideo>()
							{
								@Override
								public YourVideo call() throws Exception {
									return youTubeManager
											.getYourVideo(fanResponse
													.getOriginatingId());
								}
							}, new AsyncCallback<YourVideo>()
							{
								// Only success is handled here; the fetched video is passed to the
								// "YouTubeVideo" screen.
								@Override
								public void onSuccess(final YourVideo video) {
									navigationManager.goTo(
											"YouTubeVideo", video);
								}
							});
						}
					});
		}
	}

	@Override
	public void navigateToDetail(final FanResponse entity) {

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
