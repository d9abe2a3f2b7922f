/*
 * Models a tweet posted by the app user, with its text, favorite, reply and retweet counts,
 * posting date, and an embedded author read from the JSON key author. The author getters read the
 * nested TweetAuthor, and the reply count serves as the response count.
 */
package com.lanlalin.android.model.twitter;

import com.lanlalin.android.model.BaseMyMedia;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Describes an app user tweet.
 */
public class YourTweet extends BaseMyMedia implements Serializable {
    private static final long serialVersionUID = -1307153163859219300L;

    private String text;

    /** The number of times people marked this tweet as favorite. */
    private int favorites;

    /**
     * The number of replies to this tweet.
     */
    private int replies;

    /**
     * The number of retweets of this tweet.
     */
    private int retweets;

    @SerializedName("posted_at") private Date postDate;

    /**
     * Every author getter dereferences this field, so a tweet parsed without an author throws
     * NullPointerException from them.
     */
    @SerializedName("author") private TweetAuthor user;

    @Override
    public String getMessage() { return text; }

    @Override
    public int getResponseCount() { return replies; }

    public int getFavorites() { return favorites; }
    public int getRetweets() { return retweets; }
    /**
     * The reach is the author's audience_size, not a figure for this tweet alone.
     */
    public int getYourReach() { return user.reach; }
    public Date getPostDate() { return postDate; }
    public String getDisplayName() { return user.displayName; }
    public String getUsername() { return user.username; }
    public String getProfilePicture() { return user.pictureUrl; }

    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }

    /**
     * Declared as a non-static inner class, so each instance refers to its enclosing tweet. Of its
     * fields, the getters read only displayName, reach, username and pictureUrl.
     */
    private class TweetAuthor implements Serializable {
        @SerializedName("canonical_id") String canonicalId;
        @SerializedName("display_name") String displayName;
        @SerializedName("audience_size") int reach;
        @SerializedName("social_id") String socialId;
        @SerializedName("profile_url") String profileUrl;
        @SerializedName("thumbnail_url") String pictureUrl;
        String username;
        String _id;
    }
}
