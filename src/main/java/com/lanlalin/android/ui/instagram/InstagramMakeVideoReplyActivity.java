/*
 * Instagram-specific hooks for the shared video reply recorder. The header is bound through
 * InstagramUiBinder, and finishing passes the post info array on to the InstagramPostVideoReply
 * screen. Screen labels are reported under the share modal.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BaseMakeVideoReplyActivity;

import javax.inject.Inject;

public class InstagramMakeVideoReplyActivity extends BaseMakeVideoReplyActivity {
	@Inject private InstagramUiBinder uiBinder;

	@Override
	protected void navigateToPostReply(final Object[] postInfo) {
		getNavigationManager().goTo("InstagramPostVideoReply", postInfo);
	}

	@Override
	protected void bindUi(final ReplyInfo replyInfo, final View headerView) {
		uiBinder.bindVideoReplyInfoToView(replyInfo, headerView);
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
