/*
 * Immutable description of a user-defined shoutout with id, channel, network and thumbnail. It is
 * built directly or parsed by fromJSON from an object carrying id, facebook_channel_id, social and
 * thumbnail_url.
 */
package com.lanlalin.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomShoutout implements Entity  {

  private String id, channelId, network, thumbnailURL;

  public CustomShoutout(String id, String channelId, String network, String thumbnailURL) {
    this.id = id;
    this.channelId = channelId;
    this.network = network;
    this.thumbnailURL = thumbnailURL;
  }

  public String getId() {
    return id;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getNetwork() {
    return network;
  }

  public String getThumbnailURL() {
    return thumbnailURL;
  }

  @Override
  public int getOlderResponsesCount() {
    throw new UnsupportedOperationException();
  }

  /**
   * Create a user-defined shoutout from its JSON representation
   * @return the shoutout, or null if there's a failure
   */
  public static CustomShoutout fromJSON(String JSON) {
    try {
      JSONObject json = new JSONObject(JSON);
      // Malformed text or any absent key throws JSONException, which is printed and turned into a
      // null return, so callers must check the result for null.
      return new CustomShoutout(json.getString("id"),
          json.getString("facebook_channel_id"),
          json.getString("social"),
          json.getString("thumbnail_url"));
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
