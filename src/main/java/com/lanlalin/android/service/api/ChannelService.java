/*
 * Retrofit interface for channel endpoints: listing and creating channels, fetching one channel,
 * paging its feed stories and shares, and hiding a user. Each method blocks until Gson has parsed
 * the JSON reply into a nested response holder. A holder's fields stay null when the reply lacks
 * the key.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ChannelService {

  @GET("/v1/channels") ChannelsResponse channels();

  /**
   * Sends authId as the auth_id query parameter and parses the reply as a channel list with meta.
   */
  @POST("/v1/channels") ChannelsResponse createChannel(@Query("auth_id") String authId);

  /**
   * page and perPage pass straight through as query parameters, with no range checks here.
   */
  @GET("/v3/channels/{channelId}/feed_stories") FeedsResponse feedStories(
      @Path("channelId") String channelId, @Query("page") int page,
      @Query("per_page") int perPage);

  @GET("/v3/channels/{channelId}/your_shares") SharesResponse yourShares(
      @Path("channelId") String channelId, @Query("page") int page,
      @Query("per_page") int perPage);

  @GET("/v3/channels/{channelId}") ChannelResponse channel(@Path("channelId") String channelId);

  /**
   * Sends the network name and socialId as query parameters. Success is read from
   * StatusResponse.isOk.
   */
  @POST("/v3/channels/{channelId}/hide_user") StatusResponse hideUser(
      @Path("channelId") String channelId, @Query("network") String network,
      @Query("social_id") String socialId);

  class ChannelsResponse {
    private List<Channel> channels;
    private Meta meta;
    
    public List<Channel> getChannels() {
      return channels;
    }

    public Meta getMeta() {
      return meta;
    }
  }

  class FeedsResponse {
    private List<Feed> results;

    public List<Feed> getResults() {
      return results;
    }
  }

  class ChannelResponse {
    private Channel channel;
    
    public Channel getChannel() {
      return channel;
    }
  }

  class SharesResponse {
    private List<Share> results;

    public List<Share> getResults() {
      return results;
    }
  }

  /**
   * Metadata returned with the channel list: a required_version string and an error_locations map
   * from string to string.
   */
  class Meta {
    @SerializedName("required_version") private String requiredVersion;
    @SerializedName("error_locations") private Map<String, String> errorLocations;

    public String getRequiredVersion() {
      return requiredVersion;
    }

    public Map<String, String> getErrorLocations() {
      return errorLocations;
    }
  }
}
