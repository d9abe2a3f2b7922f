/*
 * YouTube variant of the text reply screen: the base activity handles the layout and flow, and
 * this subclass supplies the YouTube layout, binder and reply sending, and a route to a video
 * reply.
 */
package com.lanlalin.android.ui.youtube;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.YouTubeManager;
import com.lanlalin.android.ui.BaseReplyActivity;
import com.lanlalin.android.ui.BaseUiBinder;

import javax.inject.Inject;

public class YouTubeVideoReplyActivity extends BaseReplyActivity {

    @Inject
    private YouTubeUiBinder uiBinder;

    @Inject
    private YouTubeManager youTubeManager;

    @Override
    protected int getLayout() {
        return R.layout.youtube_video_reply;
    }

    @Override
    protected boolean sendReply(String id, String message) {
        // The boolean from replyTo is returned to the base activity as the outcome of sending the
        // reply.
        return youTubeManager.replyTo(id, message);
    }

    @Override
    protected BaseUiBinder getUiBinder() {
        return uiBinder;
    }

    @Override
    protected void goToVideoReply() {
        // Precondition: the current navigation parameter must be Serializable, or the cast throws;
        // it is passed on as-is to the make-video-reply screen.
        getNavigationManager().goTo("YouTubeMakeVideoReply", (java.io.Serializable) getNavigationManager().getParameter());
    }
}
