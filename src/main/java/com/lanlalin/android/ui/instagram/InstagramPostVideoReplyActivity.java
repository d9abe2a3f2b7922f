/*
 * Instagram hooks for the shared screen that shows a finished video reply. The header shows the
 * reply info with the video and location strings through InstagramUiBinder. Redoing the video
 * returns to InstagramMakeVideoReply with the fan response as the parameter, and screen labels are
 * reported under the share modal.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BasePostVideoReplyActivity;

import javax.inject.Inject;

public class InstagramPostVideoReplyActivity extends BasePostVideoReplyActivity {
	@Inject private InstagramUiBinder uiBinder;

	@Override
	protected void bindUi(final ReplyInfo replyActivityInfo, final String videoLocation, final String location, final View headerView) {
		uiBinder.bindCompletedVideoInfoToView(replyActivityInfo, videoLocation, location, headerView);
	}

	@Override
	protected void redoVideo(final BaseFanResponse response) {
		getNavigationManager().goTo("InstagramMakeVideoReply", response);
	}

	@Override
	protected String getArea() {
		return "Share Modal";
	}

	@Override
	protected String getSection() {
		return "Video Reply";
	}

	@Override
	protected String getComponent() {
		return "Instagram";
	}
}
