/*
 * Retrofit interface for a channel's Instagram data, shaped like the Facebook one: paged activity
 * and audience, fan comments with a slider maximum, a fan's responses, one post and its responses,
 * plus reply and shoutout actions. Each method blocks until Gson fills the nested holder. Missing
 * keys leave fields null or zero.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.instagram.Audience;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.model.instagram.YourPost;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface InstagramService {

  @GET("/v1/channels/{channelId}/instagram/activity") ActivityResponse activity(
      @Path("channelId") String channelId, @Query("page") int page, @Query("per_page") int perPage,
      @Query("sort_by") String sortBy, @Query("sort_dir") String sortDir,
      @Query("time_window") String timeWindow);

  @GET("/v1/channels/{channelId}/instagram/audience") AudienceResponse audience(
      @Path("channelId") String channelId, @Query("page") int page, @Query("per_page") int perPage,
      @Query("sort_by") String sortBy, @Query("sort_dir") String sortDir,
      @Query("time_window") String timeWindow);

  /**
   * minFollowers is sent as the min_subscribers query parameter.
   */
  @GET("/v3/channels/{channelId}/instagram/fan_comments") FanCommentsResponse fanComments(
      @Path("channelId") String channelId,
      @Query("min_subscribers") int minFollowers,
      @Query("page") int page,
      @Query("per_page") int perPage,
      @Query("sort_by") String sortBy,
      @Query("sort_dir") String sortDir);

  @GET("/v3/channels/{channelId}/instagram/fan_responses") FanResponsesResponse fanResponses(
      @Path("channelId") String channelId, @Query("fan_id") String fanId,
      @Query("page") int page, @Query("per_page") int perPage);

  @GET("/v3/channels/{channelId}/instagram/post") PostResponse post(
      @Path("channelId") String channelId, @Query("post_id") String postId);

  /**
   * Post responses come back in their own holder class, with original_post next to the results.
   */
  @GET("/v3/channels/{channelId}/instagram/post_responses") PostResponsesResponse postResponses(
      @Path("channelId") String channelId, @Query("post_id") String postId,
      @Query("page") int page, @Query("per_page") int perPage, @Query("sort_by") String sortBy,
      @Query("sort_dir") String sortDir);

  /**
   * The reply text is sent as the comment query parameter.
   */
  @POST("/v1/channels/{channelId}/instagram/reply") StatusResponse reply(
      @Path("channelId") String channelId, @Query("comment_id") String commentId,
      @Query("comment") String response);

  /**
   * Unlike the Facebook share_shoutout, this takes no text; only the media id is sent.
   */
  @POST("/v3/channels/{channelId}/instagram/share_shoutout") StatusResponse share_shoutout(
      @Path("channelId") String channelId,
      @Query("media_id") String mediaId);

  class ActivityResponse {
    private List<YourPost> results;

    public List<YourPost> getResults() {
      return results;
    }
  }

  class AudienceResponse {
    private List<Audience> results;

    public List<Audience> getResults() {
      return results;
    }
  }

  class FanCommentsResponse {
    private List<FanResponse> results;
    @SerializedName("slider_max") private int sliderMax;

    public List<FanResponse> getResults() {
      return results;
    }

    public int getSliderMax() {
      return sliderMax;
    }
  }

  /**
   * Holds only results; no original post is parsed for a fan's responses.
   */
  class FanResponsesResponse {
    private List<FanResponse> results;

    public List<FanResponse> getResults() {
      return results;
    }
  }

  class PostResponsesResponse {
    @SerializedName("original_post") private YourPost originalPost;
    private List<FanResponse> results;

    public List<FanResponse> getResults() {
      return results;
    }

    public YourPost getOriginalPost() {
      return originalPost;
    }
  }

  class PostResponse {
    private YourPost post;

    /**
     * Same one-element wrapping as Facebook's PostResponse: a new LinkedList holding the post, or
     * holding null when the key was absent.
     */
    public List<YourPost> getResult() {
      List<YourPost> post = new LinkedList<>();
      post.add(this.post);
      return post;
    }

    public YourPost getPost() {
      return post;
    }
  }
}
