/*
 * Resolves an entity class to its UI helper class through a fixed table and the RoboGuice
 * injector. The constructor takes the injector for the given context and hands it to
 * BaseInjectorLocator, and getMap supplies the table. This class holds no other state and creates
 * no helpers itself.
 */
package com.lanlalin.android.ui;

import android.content.Context;

import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.facebook.FacebookEntityUiHelper;
import com.lanlalin.android.ui.instagram.InstagramEntityUiHelper;
import com.lanlalin.android.ui.instagram.PostEntityUiHelper;
import com.lanlalin.android.ui.twitter.TweetEntityUiHelper;
import com.lanlalin.android.ui.twitter.TwitterEntityUiHelper;
import com.lanlalin.android.ui.youtube.AudienceEntityUiHelper;
import com.lanlalin.android.ui.youtube.VideoEntityUiHelper;
import com.lanlalin.android.ui.youtube.YoutubeEntityUiHelper;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class UiHelperLocatorImpl extends BaseInjectorLocator<Class<? extends Entity>, EntityUiHelper<? extends Entity>> implements UiHelperLocator {
    /**
     * Thirteen entries. Each network maps its channel class, its post or video class and its
     * audience class, and Twitter also maps TrendingVideo. Classes with the same simple name from
     * different packages are written fully qualified. ImmutableMap.Builder throws
     * IllegalArgumentException at build() if a key is put twice, so a duplicate here stops the
     * instance from being constructed.
     */
    private final Map<Class<? extends Entity>, Class<? extends EntityUiHelper<? extends Entity>>> classMap = ImmutableMap.<Class<? extends Entity>, Class<? extends EntityUiHelper<? extends Entity>>>builder()
            .put(Facebook.class, FacebookEntityUiHelper.class)
            .put(com.lanlalin.android.model.facebook.YourPost.class, com.lanlalin.android.ui.facebook.PostEntityUiHelper.class)
            .put(com.lanlalin.android.model.facebook.Audience.class, com.lanlalin.android.ui.facebook.AudienceEntityUiHelper.class)
            .put(Instagram.class, InstagramEntityUiHelper.class)
            .put(YourPost.class, PostEntityUiHelper.class)
            .put(com.lanlalin.android.model.instagram.Audience.class, com.lanlalin.android.ui.instagram.AudienceEntityUiHelper.class)
            .put(Twitter.class, TwitterEntityUiHelper.class)
            .put(YourTweet.class, TweetEntityUiHelper.class)
            .put(TrendingVideo.class, com.lanlalin.android.ui.twitter.VideoEntityUiHelper.class)
            .put(com.lanlalin.android.model.twitter.Audience.class, com.lanlalin.android.ui.twitter.AudienceEntityUiHelper.class)
            .put(YouTube.class, YoutubeEntityUiHelper.class)
            .put(YourVideo.class, VideoEntityUiHelper.class)
            .put(com.lanlalin.android.model.youtube.Audience.class, AudienceEntityUiHelper.class)
            .build();

    @Inject
    public UiHelperLocatorImpl(Context context)
    {
        // The base locator receives the RoboGuice injector looked up from this context, not the
        // context itself.
        super(RoboGuice.getInjector(context));
    }

    @Override
    protected Map<Class<? extends Entity>, Class<? extends EntityUiHelper<? extends Entity>>> getMap() {
        return classMap;
    }
}
