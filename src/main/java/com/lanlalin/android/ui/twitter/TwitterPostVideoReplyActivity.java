/*
 * Twitter's screen for a finished video reply. It binds the completed video and location through
 * TwitterUiBinder, and redoing returns to "TwitterMakeVideoReply" with the same response. It
 * reports the same area, section and component labels as the recording screen, so both steps share
 * them.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BasePostVideoReplyActivity;

import javax.inject.Inject;

public class TwitterPostVideoReplyActivity extends BasePostVideoReplyActivity {

    @Inject
    private TwitterUiBinder uiBinder;

    @Override
    protected void bindUi(ReplyInfo replyInfo, String videoPath, String location, View view) {
        uiBinder.bindCompletedVideoInfoToView(replyInfo, videoPath, location, view);
    }

    @Override
    protected void redoVideo(BaseFanResponse response) {
        // This route and the post route from the recording screen let the user loop between
        // recording and posting.
        getNavigationManager().goTo("TwitterMakeVideoReply", response);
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
            return "Twitter";
        }
    }
