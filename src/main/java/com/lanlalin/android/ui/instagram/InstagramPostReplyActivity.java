/*
 * Plugs Instagram into the shared text reply screen. Replies are sent through
 * InstagramManager.replyTo and its boolean result is returned, and the video option forwards the
 * current navigation parameter to the InstagramMakeVideoReply screen.
 */
package com.lanlalin.android.ui.instagram;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.InstagramManager;
import com.lanlalin.android.ui.BaseReplyActivity;
import com.lanlalin.android.ui.BaseUiBinder;

import javax.inject.Inject;

public class InstagramPostReplyActivity extends BaseReplyActivity {
	@Inject private InstagramManager instagramManager;
	@Inject private InstagramUiBinder uiBinder;

	@Override
	protected int getLayout() {
		return R.layout.instagram_post_reply;
	}

	@Override
	protected boolean sendReply(final String commentId, final String reply) {
		return instagramManager.replyTo(commentId, reply);
	}

	@Override
	protected BaseUiBinder getUiBinder() {
		return uiBinder;
	}

	@Override
	protected void goToVideoReply() {
		// The cast throws ClassCastException if the current parameter is not Serializable.
		getNavigationManager().goTo("InstagramMakeVideoReply", (java.io.Serializable) getNavigationManager().getParameter());
	}
}
