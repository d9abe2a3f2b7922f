package com.lanlalin.android.model.twitter;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.Favoriteable;
import com.lanlalin.android.model.Retweetable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Describes a Twitter user who responded to you, for example with a retweet or a mention.
 */
public class FanResponse
        extends BaseFanResponse
        implements Serializable, Favoriteable, Retweetable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = 7524900939221012446L;

    /**
     * Unique ID of the fan.
     */
    @SerializedName("fan_unique_id") protected String fanUniqueId;

    /**
     * The Twitter screen name of the fan.
     */
    @SerializedName("screen_name") private String screenName;

    /**
     * The profile picture URL of the fan.
     */
    @SerializedName("profile_image_url") protected String profileImageUrl;

    /**
     * The display name of the fan.
     */
    @SerializedName("display_name") private String displayName;


    /**
     * The Twitter user who responded, used when the fields above are missing.
     */
    @SerializedName("twitter_user") private User user;

    /**
     * This is the type of the response, such as "retweet" or "mention".
     */
    @SerializedName("fan_tweet_type") private String fanTweetType;

    /**
     * Flag indicating whether or not you already followed this user.
     */
    private boolean followed;

    /** Flag indicating whether or not you retweeted this fan tweet. */
    private boolean retweeted;

    /** Flag indicating whether or not you favorited this fan tweet. */
    private boolean favorited;

    /**
     * Count of the fan's followers.
     */
    @SerializedName("followers_count") private int followersCount;

    public String getFanUniqueId() {
        return fanUniqueId;
    }

    @Override
    public String getProfilePicture() {
        // Each of these getters prefers the flat field and reads user only when that field is
        // null, so user must then be set.
        return profileImageUrl != null ? profileImageUrl : user.getProfileImageUrl();
    }

    @Override
    public String getName() {
        // Both branches add "@", so the name always starts with it.
        return screenName != null ? "@" + screenName : ("@" + user.getScreenName());
    }

    @Override
    public String getHandle() {
        return displayName != null ? displayName : user.getDisplayName();
    }

    /**
     * The primary metric is the fan's follower count.
     */
    @Override
    public int getPrimaryMetric() { return followersCount; }

    @Override
    public boolean isRetweet() { return "retweet".equals(fanTweetType); }
    public boolean isMention() { return "mention".equals(fanTweetType); }

    @Override public boolean isRetweeted() { return retweeted; }
    @Override public boolean isFavorited() { return favorited; }
    public boolean isFollowed() { return followed; }

    public String getFanTweetType() {
        return fanTweetType;
    }

    /**
     * These flags only turn on; nothing here clears them.
     */
    public void makeFollowed() { followed = true; }
    @Override public void makeRetweeted() { retweeted = true; }
    @Override public void makeFavorited() { favorited = true; }
}
