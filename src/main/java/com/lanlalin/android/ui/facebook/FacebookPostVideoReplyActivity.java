/*
 * Facebook version of the screen shown after a video reply is recorded. It binds the finished
 * video and its file paths through FacebookUiBinder, sends the user back to recording to redo the
 * video, and supplies the analytics labels.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BasePostVideoReplyActivity;

import javax.inject.Inject;

public class FacebookPostVideoReplyActivity extends BasePostVideoReplyActivity {

    @Inject
    private FacebookUiBinder uiBinder;

    @Override
    protected void bindUi(ReplyInfo replyInfo, String fileLocation, String videoLocationToDeleteWhenCanceling, View view) {
        // Both paths go to the binder unchanged: the recorded file, and the file to delete if the
        // user cancels.
        uiBinder.bindCompletedVideoInfoToView(replyInfo, fileLocation, videoLocationToDeleteWhenCanceling, view);
    }

    @Override
    protected void redoVideo(BaseFanResponse plainReplyResponse) {
        // Redo goes back to the Facebook recording screen with the plain reply response as its
        // parameter.
        getNavigationManager().goTo("FacebookMakeVideoReply", plainReplyResponse);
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
        return "Facebook";
    }
}
