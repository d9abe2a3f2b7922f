/*
 * Makes single calls to InstagramService for the active channel, whose id comes from
 * BaseNetworkManager's getChannelId. The calls reply to a comment, load one post and share a
 * shoutout.
 */
package com.lanlalin.android.business.impl.instagram;

import com.lanlalin.android.business.api.InstagramManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseNetworkManager;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class InstagramManagerImpl extends BaseNetworkManager implements InstagramManager {

    private final InstagramService instagramService;

    @Inject
    public InstagramManagerImpl(InstagramService instagramService, Session session) {
        super(session);
        this.instagramService = Preconditions.checkNotNull(instagramService);
    }

    @Override
    public boolean replyTo(String commentId, String comment) {

        // This and shareShoutout both return the isOk value of the service response.
        return instagramService.reply(getChannelId(), commentId, comment).isOk();

    }

    @Override
    public YourPost getYourPost(String postId) {

        return instagramService.post(getChannelId(), postId).getPost();

    }

    @Override
    public boolean shareShoutout(Share share) {

        // Only the share's id is sent; no other field of the Share is used.
        return instagramService.share_shoutout(getChannelId(), share.getId()).isOk();

    }

}
