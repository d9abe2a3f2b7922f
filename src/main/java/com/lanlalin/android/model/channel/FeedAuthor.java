/*
 * Holds the author of a feed item's content as Gson fills it from JSON, with each field behind a
 * getter; it is Serializable, like the FeedContent that holds it.
 */
package com.lanlalin.android.model.channel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedAuthor implements Serializable {

    /**
     * The bare name; Feed adds '@' in front for Instagram and Twitter sources.
     */
    private String username;
    @SerializedName("author_type")
    private String authorType;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("profile_url")
    private String profileUrl;
    /**
     * Gson reads audience_size into this field, and Feed passes it into ReplyInfo.
     */
    @SerializedName("audience_size")
    private int reach;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("social_id")
    private String socialId;

    public String getSocialId() {
        return socialId;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public int getReach() {
        return reach;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUsername() {
        return username;
    }
}
