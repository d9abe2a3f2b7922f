/*
 * Performs single-item Facebook actions for the session's active channel: replying, liking,
 * unliking, fetching one of the user's posts and sharing a shoutout. Each method calls
 * FacebookService with the channel id from BaseNetworkManager. The actions return the response's
 * isOk flag.
 */
package com.lanlalin.android.business.impl.facebook;

import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseNetworkManager;
import com.lanlalin.android.model.Share.ShareMedia;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class FacebookManagerImpl extends BaseNetworkManager implements FacebookManager {
    private final FacebookService facebookService;

    @Inject
    public FacebookManagerImpl(FacebookService facebookService, Session session) {
        super(session);
        this.facebookService = Preconditions.checkNotNull(facebookService);
    }

    @Override
    public boolean replyTo(String id, String message) {
        return facebookService.reply(getChannelId(), id, message).isOk();
    }

    @Override
    public boolean like(String id) {
        return facebookService.like(getChannelId(), id).isOk();
    }

    @Override
    public boolean unlike(String id) {
        return facebookService.unlike(getChannelId(), id).isOk();
    }

    @Override
    public YourPost getYourPost(String postId) {
        // Returns only the post object taken from the service response.
        return facebookService.post(getChannelId(), postId).getPost();
    }

    @Override public boolean shareShoutout(ShareMedia media, String message) {
        // Only the media's id is sent, together with the message.
        return facebookService.share_shoutout(getChannelId(), media.getId(), message).isOk();
    }
}
