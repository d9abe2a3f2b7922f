/*
 * Gson-mapped YouTube audience member that exposes its JSON fields through the generic
 * BaseAudience getters, so shared code can read handle, picture, subscriber count and comment
 * count without knowing the network.
 */
package com.lanlalin.android.model.youtube;

import com.lanlalin.android.model.BaseAudience;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Audience extends BaseAudience implements Serializable {

  private static final long serialVersionUID = 6449858474736811416L;

  @SerializedName("display_name") private String displayName;
  @SerializedName("profile_picture_url") private String profilePictureUrl;
  @SerializedName("comments_count") private int commentsCount;
  @SerializedName("subscriber_count") private int subscriberCount;
  @SerializedName("last_seen_at") private Date lastSeenAt;

  @Override
  public String getHandle() {
    return displayName;
  }

  @Override
  public int getPrimaryMetric() {
    return subscriberCount;
  }

  @Override
  public String getPicture() {
    return profilePictureUrl;
  }

  @Override
  public int getResponseCount() {
    return commentsCount;
  }

  /**
   * The generic creation date is filled from last_seen_at, so it reports when the member was last
   * seen.
   */
  @Override
  public Date getCreatedAt() {
    return lastSeenAt;
  }

  /**
   * Unchecked cast of the inherited response list. Elements are not checked here, so an element
   * that is not a FanResponse fails with ClassCastException only when it is read as one.
   */
  public List<FanResponse> getResponses() {
    return (List<FanResponse>)(List) super.getBaseResponses();
  }
}
