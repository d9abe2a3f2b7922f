/*
 * Describes a share's media item (id, type, url, thumbnail and video title) and builds it either
 * directly or from a JSON string.
 */
package com.lanlalin.android.model.Share;

import com.lanlalin.android.model.Entity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMedia implements Entity, Serializable {

    private String id;
    private String type;
    private String url;
    /**
     * Gson reads the JSON key thumbnail_url into this field.
     */
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("video_title")
    private String videoTitle;

    public ShareMedia(String id, String type, String url,String thumbnailUrl, String videoTitle) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.videoTitle = videoTitle;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public static ShareMedia fromJSON(String JSONString){
        ShareMedia shareMedia = null;
        try {
            // getString throws when a key is absent, so malformed text or any missing id, type,
            // url or thumbnail_url prints the error and returns null; the video title is always
            // null on this path.
            JSONObject JSON = new JSONObject(JSONString);
            shareMedia = new ShareMedia(
                    JSON.getString("id")
                    ,JSON.getString("type")
                    ,JSON.getString("url")
                    ,JSON.getString("thumbnail_url")
                    ,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  shareMedia;
    }

    @Override
    public int getOlderResponsesCount() {
        // Calling this on media always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}
