package com.lanlalin.android.model.twitter;

import com.lanlalin.android.model.BaseAudience;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Describes a Twitter user in your audience.
 */
public class Audience extends BaseAudience implements Serializable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = 3979569506467322321L;

    /**
     * The name of the audience, returned as the username.
     */
    private String name;

    /**
     * The number of followers of this audience.
     */
    @SerializedName("follower_count")
    private int followerCount;

    /**
     * The number of responses of this audience.
     */
    @SerializedName("response_count")
    private int responseCount;

    /**
     * The time when this audience was last seen.
     */
    @SerializedName("last_seen_at")
    private Date lastSeenAt;

    /**
     * The username comes from name, while getHandle reads the inherited username field, so the two
     * need not match.
     */
    @Override public String getUsername() { return name; }
    @Override public String getHandle() { return "@" + username; }
    /**
     * Followers are the primary metric; the created-at slot carries the last-seen time.
     */
    @Override public int getPrimaryMetric() { return followerCount; }
    @Override public int getResponseCount() { return responseCount; }
    @Override public Date getCreatedAt() { return lastSeenAt; }

    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }
}
