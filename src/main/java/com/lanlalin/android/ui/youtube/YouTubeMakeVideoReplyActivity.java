/*
 * YouTube variant of the make-video-reply screen: the base activity runs the flow, and this
 * subclass supplies the YouTube binder, the YouTubePostVideoReply destination and its screen
 * labels.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BaseMakeVideoReplyActivity;

import javax.inject.Inject;

public class YouTubeMakeVideoReplyActivity extends BaseMakeVideoReplyActivity {

    @Inject
    private YouTubeUiBinder uiBinder;

    @Override
    protected void navigateToPostReply(Object[] contents) {
        // The contents array is forwarded unchanged as the next screen's parameter.
        getNavigationManager().goTo("YouTubePostVideoReply", contents);
    }

    @Override
    protected void bindUi(ReplyInfo replyInfo, View view) {
        uiBinder.bindVideoReplyInfoToView(replyInfo, view);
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
