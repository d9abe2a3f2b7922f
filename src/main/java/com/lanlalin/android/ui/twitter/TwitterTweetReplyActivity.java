package com.lanlalin.android.ui.twitter;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.ui.BaseReplyActivity;
import com.lanlalin.android.ui.BaseUiBinder;

import javax.inject.Inject;

/**
 * Text reply screen for Twitter. Sending goes through TwitterManager.replyTo, and its boolean
 * result is returned as it is.
 */
public class TwitterTweetReplyActivity extends BaseReplyActivity {

    @Inject
    private TwitterManager twitterManager;

    @Inject
    private TwitterUiBinder uiBinder;

    @Override
    protected int getLayout() {
        // The reply layouts of the other networks are alike; this one has every id that
        // BaseReplyActivity and TwitterUiBinder.bindReplyInfoToView look up.
        return R.layout.instagram_post_reply;
    }

    @Override
    protected boolean sendReply(String tweetId, String message) {
        return twitterManager.replyTo(tweetId, message);
    }

    @Override
    protected BaseUiBinder getUiBinder() {
        return uiBinder;
    }

    @Override
    protected void goToVideoReply() {
        // The video reply reuses the current navigation parameter, so it targets the same tweet.
        getNavigationManager().goTo("TwitterMakeVideoReply", (java.io.Serializable) getNavigationManager().getParameter());
    }
}
