/*
 * Twitter's screen for recording a video reply. It binds reply info through TwitterUiBinder, sends
 * the recorded contents on to the "TwitterPostVideoReply" screen, and reports fixed area, section
 * and component labels.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.sharing.BaseMakeVideoReplyActivity;

import javax.inject.Inject;

public class TwitterMakeVideoReplyActivity extends BaseMakeVideoReplyActivity {

    @Inject
    private TwitterUiBinder uiBinder;

    @Override
    protected void navigateToPostReply(Object[] contents) {
        // The contents array is passed through unchanged as the navigation argument.
        getNavigationManager().goTo("TwitterPostVideoReply", contents);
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
        return "Twitter";
    }
}
