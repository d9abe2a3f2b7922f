package com.lanlalin.android.model.facebook;

import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.Likeable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Describes a Facebook user who responded with a comment to a post of yours.
 */
public class FanResponse
        extends BaseFanResponse
        implements Serializable, Likeable {
    /**
     * Keep fixed; changing it makes stored serialized copies fail to load.
     */
    private static final long serialVersionUID = -303140706223729280L;

    /**
     * Holds the sub-values of the "post_media" attribute.
     */
    private class PostMedia implements Serializable {
        /**
         * The type of the media.
         */
        String type;

        /**
         * The name of the media.
         */
        String name;

        /**
         * The URL of the media's picture.
         */
        @SerializedName("picture_url")
        String pictureURL;
    }

    /**
     * This is the user ID of the user who responded.
     */
    @SerializedName("user_uid")
    private String userUid;

    /**
     * The number of likes of this response.
     */
    @SerializedName("like_count")
    private int likeCount;

    /**
     * The number of replies to this response.
     */
    @SerializedName("reply_count")
    private int replyCount;

    /**
     * The number of comments on this response.
     */
    @SerializedName("comment_count")
    private int commentCount;

    /**
     * This is a URL link of a thumbnail picture that will go along with the comment.
     */
    @SerializedName("attachment_picture")
    private String attachmentPicture;

    /**
     * Holds information about the media attached to the response.
     */
    @SerializedName("post_media")
    private PostMedia postMedia;

    /**
     * Describes which post this fan responded to.
     */
    @SerializedName("original_post")
    private YourPost sourcePost;

    /**
     * The response count, used as the primary metric.
     */
    @SerializedName("response_count")
    private int responseCount;

    /**
     * Flags if you already liked this response.
     */
    private boolean liked;

    public String getUserUid() { return userUid; }

    /**
     * The primary metric is the response count, not the like count.
     */
    @Override
    public int getPrimaryMetric() { return responseCount; }

    @Override
    public String getOriginalText() {
        // Falls back to the source post's message only when originalText is null, so sourcePost
        // must then be set.
        return originalText != null ? originalText : sourcePost.getMessage();
    }

    @Override
    public String getOriginalPicture() {
        // Whether postMedia is present decides the source. A postMedia with no picture URL yields
        // null rather than the post's picture.
        return postMedia != null ? postMedia.pictureURL : sourcePost.getPicture();
    }

    @Override
    public boolean isLiked() { return liked; }

    /**
     * Likes of this response, kept apart from the response count used as the primary metric.
     */
    public int getLikeCount() { return likeCount; }

    /**
     * Returns the reply count if there is one, else the comment count.
     */
    public int getCommentCount() { return replyCount != 0 ? replyCount : commentCount; }

    public String getAttachmentPicture() {
        return attachmentPicture;
    }

    /**
     * One-way: nothing here clears liked.
     */
    @Override
    public void makeLiked() { liked = true; }
}
