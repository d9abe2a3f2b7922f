/*
 * Holds the Instagram channel entity and also sends comment replies. The constructor passes the
 * RoboGuice injector to the base class and builds a map from three Instagram listings (fan
 * comments, your posts, audience) to their ListingManager classes, which getMap returns. replyTo
 * posts a reply through InstagramService for the channel the session has active.
 */
package com.lanlalin.android.business.impl.instagram;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.service.api.InstagramService;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class InstagramEntityManager extends BaseEntityManager<Instagram> {

    private final Session session;
    private final InstagramService instagramService;
    private final Map<Listing, Class<? extends ListingManager<Instagram, ?>>> listingManagerMap;

    @Inject
    public InstagramEntityManager(Context context, Session session, InstagramService instagramService) {
        super(RoboGuice.getInjector(context));
        this.session = Preconditions.checkNotNull(session);
        this.instagramService = Preconditions.checkNotNull(instagramService);
        // The map is built once per instance. ImmutableMap's builder fails at build time if a
        // Listing key is repeated, so a new entry needs a distinct key.
        listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingManager<Instagram, ?>>>builder()
                .put(Listing.INSTAGRAM_FAN_COMMENTS, InstagramFanCommentsListingManager.class)
                .put(Listing.INSTAGRAM_YOUR_POSTS, InstagramYourPostsListingManager.class)
                .put(Listing.INSTAGRAM_AUDIENCE, InstagramAudienceListingManager.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<Instagram, ?>>> getMap() {

        return listingManagerMap;

    }

    public boolean replyTo(String commentId, String comment) {

        // The boolean result is the isOk value of the reply response.
        return instagramService.reply(getChannelId(), commentId, comment).isOk();

    }

    private String getChannelId() {

        // The channel is read from the session on each call, so switching the active channel
        // affects the next reply.
        return session.getActiveChannel().getId();

    }

}
