/*
 * Facebook version of the video-reply recording screen. The base activity does the recording; this
 * class supplies the Facebook binder for reply info, the analytics labels, and the route to the
 * Facebook post-video screen.
 */
package com.lanlalin.android.ui.facebook;

import android.view.TextureView;
import android.view.View;

import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BaseMakeVideoReplyActivity;

import javax.inject.Inject;

public class FacebookMakeVideoReplyActivity extends BaseMakeVideoReplyActivity implements TextureView.SurfaceTextureListener {

    @Inject
    private FacebookUiBinder uiBinder;

    @Override
    protected void navigateToPostReply(Object[] contents) {
        // Passes the base class's contents array unchanged as the navigation parameter of
        // "FacebookPostVideoReply".
        getNavigationManager().goTo("FacebookPostVideoReply", contents);
    }

    @Override
    protected void bindUi(ReplyInfo replyInfo, View view) {
        // The reply details are drawn by FacebookUiBinder, not by the base activity.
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
        return "Facebook";
    }
}
