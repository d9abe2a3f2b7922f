/*
 * Describes the content behind a feed item: thumbnail, type, content id, originating media id and
 * its FeedAuthor, each mapped from its JSON key by Gson.
 */
package com.lanlalin.android.model.channel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.annotation.Nullable;

public class FeedContent implements Serializable {

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("content_id")
    private String contentId;

    @SerializedName("originating_media_id")
    private String originatingMediaId;

    private FeedAuthor author;

    /**
     * Annotated nullable: content need not carry an originating media id.
     */
    @Nullable
    public String getOriginatingMediaId() {
        return originatingMediaId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public FeedAuthor getAuthor() {
        return author;
    }
}
