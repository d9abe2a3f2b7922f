package com.lanlalin.android.model.facebook;

import com.lanlalin.android.model.BaseMyMedia;
import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A Facebook post of yours, with like, share and comment counts.
 */
public class YourPost extends BaseMyMedia implements Serializable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = 6430944072816042195L;

    /**
     * The type of the post.
     */
    private String type;

    /**
     * This describes the number of likes your post got.
     */
    @SerializedName("like_count")
    private int likeCount;

    /**
     * This describes the number of shares your post got by your fans.
     */
    @SerializedName("share_count")
    private int shareCount;

    /**
     * This describes the number of comments your post got by your fans.
     */
    @SerializedName("comment_count")
    private int commentCount;


    public String getType() { return type; }
    public int getLikeCount() { return likeCount; }
    public int getShareCount() { return shareCount; }
    @Override public int getResponseCount() { return commentCount; }

    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }

    /**
     * super.refreshData runs first, so a null type throws NullPointerException after the base
     * fields are already updated.
     */
    public void refreshData(YourPost yourPost) {
        super.refreshData(yourPost);
        type = Preconditions.checkNotNull(yourPost.type);
        likeCount = yourPost.getLikeCount();
        shareCount = yourPost.getShareCount();
        commentCount = yourPost.getResponseCount();
    }
}
