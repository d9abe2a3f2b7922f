/*
 * Groups a channel's Twitter, Facebook, Instagram and YouTube account objects as read from JSON;
 * any of them may be null.
 */
package com.lanlalin.android.model.channel;

import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.youtube.YouTube;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class Syncs {
    private Twitter twitter;
    private Facebook facebook;
    private Instagram instagram;
    /**
     * Gson reads the JSON key youtube into this field; unlike the other three accounts, it has no
     * setter in this class.
     */
    @SerializedName("youtube")
    private YouTube youTube;

    @Nullable
    public Twitter getTwitter() {
        return twitter;
    }

    public void setTwitter(@Nullable Twitter twitter) {
        this.twitter = twitter;
    }

    @Nullable
    public Facebook getFacebook() {
        return facebook;
    }

    public void setFacebook(@Nullable Facebook facebook) {
        this.facebook = facebook;
    }

    @Nullable
    public Instagram getInstagram() {
        return instagram;
    }

    public void setInstagram(@Nullable Instagram instagram) {
        this.instagram = instagram;
    }

    @Nullable
    public YouTube getYouTube() {
        return youTube;
    }
}
