/*
 * Maps three YouTube listings (fan comments, the channel's own videos and audience) to the listing
 * manager class that serves each, and sends replies to comments through YouTubeService. The
 * mapping is built in the constructor and handed to the base entity manager through getMap. The
 * base also receives the RoboGuice injector of the given context. Replies use the id of whichever
 * channel the session reports as active at the moment of the call.
 */
package com.lanlalin.android.business.impl.youtube;

import android.content.Context;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseEntityManager;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class YouTubeEntityManager extends BaseEntityManager<YouTube> {
    private final Session session;
    private final YouTubeService youtubeService;
    /**
     * The map is assigned once in the constructor, and ImmutableMap rejects a duplicate Listing
     * key when build() runs.
     */
    private final Map<Listing, Class<? extends ListingManager<YouTube, ?>>> listingManagerMap;

    @Inject
    public YouTubeEntityManager(Context context,
                                Session session,
                                YouTubeService youtubeService) {
        super(RoboGuice.getInjector(context));
        this.session = Preconditions.checkNotNull(session);
        this.youtubeService = Preconditions.checkNotNull(youtubeService);
        listingManagerMap
                = ImmutableMap.<Listing, Class<? extends ListingManager<YouTube, ?>>>builder()
                .put(Listing.YOUTUBE_FAN_COMMENTS, YouTubeFanCommentsListingManager.class)
                .put(Listing.YOUTUBE_YOUR_VIDEOS, YouTubeYourVideoListingManager.class)
                .put(Listing.YOUTUBE_AUDIENCE, YouTubeAudienceListingManager.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingManager<YouTube, ?>>> getMap() {
        return listingManagerMap;
    }

    /**
     * Returns the isOk value of the reply response, and the comment text is sent exactly as given.
     */
    public boolean replyTo(String commentId, String comment) {
        return youtubeService.reply(getChannelId(), commentId, comment).isOk();
    }

    /**
     * The session is read on every call instead of being cached, so a change of active channel
     * applies to the next reply. A null active channel makes getId throw NullPointerException.
     */
    private String getChannelId() {
        return session.getActiveChannel().getId();
    }
}
