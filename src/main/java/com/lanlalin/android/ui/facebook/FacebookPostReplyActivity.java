/*
 * Facebook version of the text-reply screen. It gives the layout and binder, sends replies through
 * FacebookManager, and switches to video reply with the current navigation parameter.
 */
package com.lanlalin.android.ui.facebook;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.ui.BaseReplyActivity;
import com.lanlalin.android.ui.BaseUiBinder;

import javax.inject.Inject;

public class FacebookPostReplyActivity extends BaseReplyActivity {

    @Inject
    private FacebookManager facebookManager;
    @Inject
    private FacebookUiBinder uiBinder;

    @Override
    protected int getLayout() {
        return R.layout.facebook_post_reply;
    }

    @Override
    protected boolean sendReply(String entityId, String replyText) {
        // Returns replyTo's boolean as is, and BaseReplyActivity acts on that result.
        return facebookManager.replyTo(entityId, replyText);
    }

    @Override
    protected BaseUiBinder getUiBinder() {
        return uiBinder;
    }

    @Override
    protected void goToVideoReply() {
        // Reuses this screen's own navigation parameter for the video screen. The cast throws
        // ClassCastException if that parameter is not Serializable.
        getNavigationManager().goTo("FacebookMakeVideoReply", (java.io.Serializable) getNavigationManager().getParameter());
    }
}
