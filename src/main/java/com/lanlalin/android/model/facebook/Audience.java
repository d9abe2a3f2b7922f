package com.lanlalin.android.model.facebook;

import com.lanlalin.android.model.BaseAudience;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Describes a Facebook user in your audience.
 */
public class Audience extends BaseAudience implements Serializable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = 6449858474736811416L;

    /**
     * This is the full name of this audience.
     */
    private String name;

    /**
     * The number of likes of this audience.
     */
    @SerializedName("like_count")
    private int likeCount;

    /**
     * The number of comments of this audience.
     */
    @SerializedName("comment_count")
    private int commentCount;

    /**
     * The time when this audience was last seen.
     */
    @SerializedName("last_seen_at")
    private Date lastSeenAt;

    /**
     * Maps the base slots: name as handle, likes as primary metric, comments as response count,
     * and last-seen time as created-at.
     */
    @Override public String getHandle() { return name; }
    @Override public int getPrimaryMetric() { return likeCount; }
    @Override public int getResponseCount() { return commentCount; }
    @Override public Date getCreatedAt() { return lastSeenAt; }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The raw List step allows the generic cast. Elements are not checked, so a wrong type fails
     * only when read.
     */
    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }
}
