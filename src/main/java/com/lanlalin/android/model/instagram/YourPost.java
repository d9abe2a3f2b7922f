/*
 * Models one of the user's Instagram posts with its caption, like count and comment count, and
 * lets a freshly loaded copy overwrite this object's data in place.
 */
package com.lanlalin.android.model.instagram;

import com.lanlalin.android.model.BaseMyMedia;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Instagram your post.
 */
public class YourPost extends BaseMyMedia implements Serializable {
    private static final long serialVersionUID = 6710919412483881597L;

    private String caption;

    /** The number of likes on this post. */
    @SerializedName("likes_count")
    private int likesCount;

    /** The number of comments on this post. */
    @SerializedName("comments_count")
    private int commentsCount;

    /**
     * The caption serves as the message shown for the post.
     */
    @Override public String getMessage() { return caption; }
    public int getLikesCount() { return likesCount; }
    @Override public int getResponseCount() { return commentsCount; }

    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }

    /**
     * Lets the base class copy its shared fields first, then overwrites the caption and both
     * counts from the given post. The caption is copied even when it is null.
     */
    public void refreshData(YourPost yourPost) {
        super.refreshData(yourPost);
        caption = yourPost.getMessage();
        likesCount = yourPost.getLikesCount();
        commentsCount = yourPost.getResponseCount();
    }
}
