/*
 * Maps each social-network model class to the EntityManager class that handles it, and hands that
 * table to the BaseInjectorLocator base class through getMap, together with the Guice Injector
 * given to the constructor. Each of the four networks has an entry for its top-level model plus
 * its post or video and audience models. Twitter also has an entry for trending videos, making 13
 * entries in all.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.EntityManager;
import com.lanlalin.android.business.api.ManagerLocator;
import com.lanlalin.android.business.impl.facebook.FacebookEntityManager;
import com.lanlalin.android.business.impl.instagram.InstagramEntityManager;
import com.lanlalin.android.business.impl.twitter.TwitterEntityManager;
import com.lanlalin.android.business.impl.youtube.YouTubeEntityManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.youtube.YouTube;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Injector;

import java.util.Map;

import javax.inject.Inject;

public class ManagerLocatorImpl extends BaseInjectorLocator<Class <? extends Entity>, EntityManager<?>> implements ManagerLocator {

    /**
     * Several networks have model and manager classes with the same simple names, such as YourPost
     * and Audience, so those are written fully qualified. ImmutableMap's builder throws at build
     * time if a key is added twice, so each entity class can map to only one manager.
     */
    private final Map<Class<? extends Entity>, Class<? extends EntityManager<?>>> classMap = ImmutableMap.<Class<? extends Entity>, Class<? extends EntityManager<?>>>builder()
            .put(Facebook.class, FacebookEntityManager.class)
            .put(com.lanlalin.android.model.facebook.YourPost.class, com.lanlalin.android.business.impl.facebook.PostEntityManager.class)
            .put(com.lanlalin.android.model.facebook.Audience.class, com.lanlalin.android.business.impl.facebook.AudienceEntityManager.class)

            .put(Instagram.class, InstagramEntityManager.class)
            .put(com.lanlalin.android.model.instagram.YourPost.class, com.lanlalin.android.business.impl.instagram.PostEntityManager.class)
            .put(com.lanlalin.android.model.instagram.Audience.class, com.lanlalin.android.business.impl.instagram.AudienceEntityManager.class)

            .put(Twitter.class, TwitterEntityManager.class)
            .put(com.lanlalin.android.model.twitter.YourTweet.class, com.lanlalin.android.business.impl.twitter.TweetEntityManager.class)
            .put(com.lanlalin.android.model.twitter.TrendingVideo.class, com.lanlalin.android.business.impl.twitter.VideoTweetsEntityManager.class)
            .put(com.lanlalin.android.model.twitter.Audience.class, com.lanlalin.android.business.impl.twitter.AudienceEntityManager.class)

            .put(YouTube.class, YouTubeEntityManager.class)
            .put(com.lanlalin.android.model.youtube.YourVideo.class, com.lanlalin.android.business.impl.youtube.VideoEntityManager.class)
            .put(com.lanlalin.android.model.youtube.Audience.class, com.lanlalin.android.business.impl.youtube.AudienceEntityManager.class)
            .build();

    @Inject
    public ManagerLocatorImpl(Injector injector) {
        // The injector is passed up unchanged, and this class keeps no reference to it.
        super(injector);
    }

    @Override
    protected Map<Class<? extends Entity>, Class<? extends EntityManager<?>>> getMap() {
        return this.classMap;
    }
}
