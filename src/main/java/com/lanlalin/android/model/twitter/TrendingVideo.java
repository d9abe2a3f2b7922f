package com.lanlalin.android.model.twitter;

import com.lanlalin.android.model.BaseMyMedia;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A trending video mapped onto the media base: title as message, tweet count as response count,
 * and publish date as created-at.
 */
public class TrendingVideo extends BaseMyMedia implements Serializable {
    private static final long serialVersionUID = 8092762711691025327L;

    /**
     * This is the title of the video.
     */
    private String title;

    /**
     * This is the date when the video was published.
     */
    @SerializedName("published_at") private Date publishedAt;

    /**
     * This is the number of tweets about the video.
     */
    @SerializedName("tweet_count") private int tweetCount;

    /**
     * This is the reach of the tweets about the video.
     */
    @SerializedName("tweet_reach") private int tweetReach;

    @Override
    public String getMessage() { return title; }

    @Override
    public int getResponseCount() { return tweetCount; }

    /**
     * The reach of the tweets about the video, separate from the response count.
     */
    public int getTweetReach() { return tweetReach; }
    @Override public Date getCreatedAt() { return publishedAt; }

    public List<FanResponse> getResponses() {
        return (List<FanResponse>) (List) super.getBaseResponses();
    }
}
