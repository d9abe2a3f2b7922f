/*
 * Holds a Twitter user's profile as read from JSON through Gson field names, with a read-only
 * getter for each field. The no-argument constructor leaves every field at its default for Gson to
 * fill. The three-argument constructor builds a minimal user with only the display name, screen
 * name and profile image set.
 */
package com.lanlalin.android.model.twitter;

import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Describes a Twitter user.
 */
public class User implements Serializable {
    private static final long serialVersionUID = -8707436075539385844L;
    /**
     * Read from the JSON key _id. It is kept apart from uniqueId, which is a long read from
     * unique_id.
     */
    @SerializedName("_id") private String id;
    @SerializedName("display_name") private String displayName;
    @SerializedName("screen_name") private String screenName;
    @SerializedName("profile_image_url") private String profileImageUrl;
    /**
     * Stored separately from profileImageUrl, and getProfileImageUrl never falls back to it.
     */
    @SerializedName("profile_image_url_https") private String profileImageUrlHttps;
    /**
     * Date fields are parsed according to the date format configured on the Gson instance in use.
     */
    @SerializedName("created_at") private Date createdAt;
    @SerializedName("updated_at") private Date updatedAt;
    @SerializedName("statuses_count") private int statusesCount;
    @SerializedName("followers_count") private int followersCount;
    @SerializedName("friends_count") private int friendsCount;
    @SerializedName("favorites_count") private int favoritesCount;
    @SerializedName("listed_count") private int listedCount;
    private String description;
    @SerializedName("unique_id") private long uniqueId;
    @SerializedName("profile_background_image_url") private String profileBackgroundImageUrl;
    @SerializedName("profile_background_image_url_https") private String profileBackgroundImageUrlHttps;
    private String url;
    @SerializedName("twitter_created_at") private Date twitterCreatedAt;
    @SerializedName("profile_banner_url") private String profileBannerUrl;
    /**
     * Stored as an int rather than a boolean, and no range is checked.
     */
    private int following;

    public User() {}

    /**
     * Throws NullPointerException if any of the three arguments is null. They are checked in
     * order, so an earlier null stops the later assignments, and the ID, dates and counts stay
     * null or zero.
     */
    public User(String displayName, String screenName, String profileImageUrl) {
        this.displayName = Preconditions.checkNotNull(displayName);
        this.screenName = Preconditions.checkNotNull(screenName);
        this.profileImageUrl = Preconditions.checkNotNull(profileImageUrl);
    }

    public String getId() { return id; }
    public Date getCreatedAt() { return createdAt; }
    public String getDescription() { return description; }
    public String getDisplayName() { return displayName; }
    public int getFavoritesCount() { return favoritesCount; }
    public int getFollowersCount() { return followersCount; }
    public int getFollowing() { return following; }
    public int getFriendsCount() { return friendsCount; }
    public int getListedCount() { return listedCount; }
    public String getProfileBackgroundImageUrl() { return profileBackgroundImageUrl; }
    public String getProfileBackgroundImageUrlHttps() { return profileBackgroundImageUrlHttps; }
    public String getProfileBannerUrl() { return profileBannerUrl; }
    public String getProfileImageUrl() { return profileImageUrl; }
    public String getProfileImageUrlHttps() { return profileImageUrlHttps; }
    public String getScreenName() { return screenName; }
    public int getStatusesCount() { return statusesCount; }
    public Date getTwitterCreatedAt() { return twitterCreatedAt; }
    public long getUniqueId() { return uniqueId; }
    public Date getUpdatedAt() { return updatedAt; }
    public String getUrl() { return url; }
}
