/*
 * Gson-mapped video of the user's own that maps title and published_at onto the BaseMyMedia
 * message and creation date, and adds view and like counts.
 */
package com.lanlalin.android.model.youtube;

import com.lanlalin.android.model.BaseMyMedia;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class YourVideo extends BaseMyMedia implements Serializable {

  private static final long serialVersionUID = 6430944072816042195L;

  private String title;
  @SerializedName("published_at") private Date publishedAt;
  private int views;
  private int likes;

  @Override
  public String getMessage() {
    return title;
  }

  @Override
  public Date getCreatedAt() {
    return publishedAt;
  }

  public int getViews() {
    return views;
  }

  public int getLikes() {
    return likes;
  }

  /**
   * Same unchecked view of the inherited responses as Audience.getResponses. Element types are not
   * checked at the cast.
   */
  public List<FanResponse> getResponses() {
    return (List<FanResponse>) (List) super.getBaseResponses();
  }
}
