/*
 * YouTube variant of the finished-video-reply screen: the base activity runs the flow, and this
 * subclass binds the completed video with the YouTube binder and routes a redo back to the make
 * screen.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BasePostVideoReplyActivity;

import javax.inject.Inject;

public class YouTubePostVideoReplyActivity extends BasePostVideoReplyActivity {

    @Inject
    private YouTubeUiBinder uiBinder;


    @Override
    protected void bindUi(ReplyInfo replyInfo, String videoLocation, String location, View view) {
        uiBinder.bindCompletedVideoInfoToView(replyInfo, videoLocation, location, view);
    }

    @Override
    protected void redoVideo(BaseFanResponse response) {
        // Redo goes back to YouTubeMakeVideoReply with the response, which can again lead here
        // through YouTubeMakeVideoReplyActivity.navigateToPostReply.
        getNavigationManager().goTo("YouTubeMakeVideoReply", response);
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
        return "Youtube";
    }

}
