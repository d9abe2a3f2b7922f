/*
 * Holds a YouTube account's profile and statistics as read from JSON: id, display name, avatar,
 * join date, and upload, view and subscriber counts, each behind a getter.
 */
package com.lanlalin.android.model.channel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class YouTubeAuth {

    private String id;
    @SerializedName("username_display")
    private String usernameDisplay;
    private String avatar;
    @SerializedName("join_date")
    private Date joinDate;
    @SerializedName("upload_count")
    private int uploadCount;
    /**
     * Held as an int, so a view count above 2147483647 cannot be stored here.
     */
    @SerializedName("upload_views")
    private int uploadViews;
    private int subscribers;

    public String getId() {
        return id;
    }

    public String getUsernameDisplay() {
        return usernameDisplay;
    }

    public String getAvatar() {
        return avatar;
    }

    public Date getJoinDate() {
        return joinDate;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public int getUploadViews() {
        return uploadViews;
    }

    public int getSubscribers() {
        return subscribers;
    }
}
