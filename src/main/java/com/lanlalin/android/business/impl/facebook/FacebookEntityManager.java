/*
 * Serves Facebook listings and the actions on single Facebook items. Its table maps fan comments,
 * your posts and audience listings to their listing-manager classes, and the base class gets that
 * table through getMap. replyTo, like and unlike each call FacebookService for the session's
 * active channel. They return true only when the service response reports ok.
 */
package com.lanlalin.android.business.impl.facebook;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.service.api.FacebookService;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class FacebookEntityManager extends BaseEntityManager<Facebook> {
    private final Session session;
    private final FacebookService facebookService;
    private final Map<Listing, Class<? extends ListingManager<Facebook, ?>>> listingManagerMap;

    {
        // Three listings, each mapped to its own manager class. All three managers are typed to
        // Facebook entities.
        listingManagerMap = new ImmutableMap.Builder<Listing, Class<? extends ListingManager<Facebook, ?>>>()
                .put(Listing.FACEBOOK_FAN_COMMENTS, FacebookFanCommentsListingManager.class)
                .put(Listing.FACEBOOK_YOUR_POSTS, FacebookYourPostsListingManager.class)
                .put(Listing.FACEBOOK_AUDIENCE, FacebookAudienceListingManager.class)
                .build();
    }

    @Inject
    public FacebookEntityManager(Context context, Session session, FacebookService facebookService) {
        super(RoboGuice.getInjector(context));
        this.session = Preconditions.checkNotNull(session);
        this.facebookService = Preconditions.checkNotNull(facebookService);
    }

    @Override protected Map<Listing, Class<? extends ListingManager<Facebook, ?>>> getMap() {
        return listingManagerMap;
    }

    public boolean replyTo(String id, String message) {
        // Sends the message as a reply to the item with this id on the active channel. Failure
        // comes back as false from isOk, not as an exception.
        return facebookService.reply(getChannelId(), id, message).isOk();
    }

    public boolean like(String id) {
        return facebookService.like(getChannelId(), id).isOk();
    }

    public boolean unlike(String id) {
        return facebookService.unlike(getChannelId(), id).isOk();
    }

    /**
     * The channel is read from the session on every call, so after the active channel changes,
     * later replies and likes go to the new channel without a new manager.
     */
    private String getChannelId() {
        return session.getActiveChannel().getId();
    }
}
