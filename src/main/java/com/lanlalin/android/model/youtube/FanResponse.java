/*
 * Gson-mapped YouTube fan comment that adapts its JSON fields to the BaseFanResponse getters: the
 * author's display name and subscriber count, plus the title and picture of the video that was
 * commented on.
 */
package com.lanlalin.android.model.youtube;

import com.lanlalin.android.model.BaseFanResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FanResponse extends BaseFanResponse implements Serializable {

  private static final long serialVersionUID = -303140706223729280L;

  @SerializedName("author_subscriber_count") private int authorSubscriberCount;
  @SerializedName("channel_id") private String channelId;
  @SerializedName("display_name") private String displayName;
  @SerializedName("video_title") private String videoTitle;
  @SerializedName("video_picture") private String videoPicture;

  public String getChannelId() {
    return channelId;
  }

  @Override
  public String getHandle() {
    return displayName;
  }

  @Override
  public int getPrimaryMetric() {
    return authorSubscriberCount;
  }

  /**
   * Original text here is the video's title, not the comment body.
   */
  @Override
  public String getOriginalText() {
    return videoTitle;
  }

  @Override
  public String getOriginalPicture() {
    return videoPicture;
  }
}
