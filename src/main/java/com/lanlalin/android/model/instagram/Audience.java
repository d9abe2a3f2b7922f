package com.lanlalin.android.model.instagram;

import com.lanlalin.android.model.BaseAudience;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Instagram user in your audience.
 */
public class Audience extends BaseAudience implements Serializable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = 2414363023470869689L;

    /**
     * The number of comments of this audience.
     */
    @SerializedName("comments_count")
    private int commentsCount;

    /**
     * The full name of this audience.
     */
    @SerializedName("full_name")
    private String fullName;

    /**
     * The number of followers for this audience.
     */
    @SerializedName("follower_count")
    private int followerCount;

    /**
     * The time when this audience was last seen.
     */
    @SerializedName("last_seen_at")
    private Date lastSeenAt;

    /**
     * Maps the base slots: full name as handle, followers as primary metric, comments as response
     * count, and last-seen time as created-at.
     */
    @Override public String getHandle() { return fullName; }
    @Override public int getPrimaryMetric() { return followerCount; }
    @Override public int getResponseCount() { return commentsCount; }
    @Override public Date getCreatedAt() { return lastSeenAt; }

    /**
     * The raw-List cast checks no element; a wrong type fails only when read.
     */
    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }
}
