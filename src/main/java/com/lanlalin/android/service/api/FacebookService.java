/*
 * Retrofit interface for a channel's Facebook data: paged activity and audience lists, fan
 * comments, the responses under a post or from one fan, a single post, and actions to reply, like,
 * unlike and share a shoutout. Paths mix v1 and v3 prefixes per endpoint. Gson parses replies into
 * the nested holders, which mirror the reply's results key. Fields are left null or zero when keys
 * are missing.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.model.facebook.YourPost;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FacebookService {

  /**
   * sortBy, sortDir and timeWindow are passed as raw strings with no checking here.
   */
  @GET("/v1/channels/{channelId}/facebook/activity") ActivityResponse activity(
      @Path("channelId") String channelId, @Query("page") int page, @Query("per_page") int perPage,
      @Query("sort_by") String sortBy, @Query("sort_dir") String sortDir,
      @Query("time_window") String timeWindow);

  @GET("/v1/channels/{channelId}/facebook/audience") AudienceResponse audience(
      @Path("channelId") String channelId, @Query("page") int page, @Query("per_page") int perPage,
      @Query("sort_by") String sortBy, @Query("sort_dir") String sortDir,
      @Query("time_window") String timeWindow);

  /**
   * Overloaded with the fanResponses below. This one takes (String, int, int, int, String, String)
   * and calls fan_comments, so a call whose second argument is an int lands here and that int is
   * sent as min_subscribers.
   */
  @GET("/v3/channels/{channelId}/facebook/fan_comments") FanCommentsResponse fanResponses(
      @Path("channelId") String channelId,
      @Query("min_subscribers") int minFollowers,
      @Query("page") int page,
      @Query("per_page") int perPage,
      @Query("sort_by") String sortBy,
      @Query("sort_dir") String sortDir);

  /**
   * This overload is chosen when the second argument is a String fan id. The reply is parsed into
   * FanResponseResponse, which also carries original_post.
   */
  @GET("/v3/channels/{channelId}/facebook/fan_responses") FanResponseResponse fanResponses(
      @Path("channelId") String channelId,
      @Query("fan_id") String fanId,
      @Query("page") int page,
      @Query("per_page") int perPage);

  @GET("/v3/channels/{channelId}/facebook/post") PostResponse post(
      @Path("channelId") String channelId,
      @Query("post_id") String postId);

  @GET("/v3/channels/{channelId}/facebook/post_responses") FanResponseResponse postResponses(
      @Path("channelId") String channelId,
      @Query("post_id") String postId,
      @Query("page") int page,
      @Query("per_page") int perPage,
      @Query("sort_by") String sortBy,
      @Query("sort_dir") String sortDir);

  /**
   * The reply text goes out as the message query parameter, not as a body.
   */
  @POST("/v1/channels/{channelId}/facebook/reply") StatusResponse reply(
      @Path("channelId") String channelId,
      @Query("comment_id") String commentId,
      @Query("message") String message);

  @POST("/v1/channels/{channelId}/facebook/like") StatusResponse like(
      @Path("channelId") String channelId, @Query("comment_id") String commentId);

  @POST("/v1/channels/{channelId}/facebook/unlike") StatusResponse unlike(
      @Path("channelId") String channelId, @Query("comment_id") String commentId);

  @POST("/v3/channels/{channelId}/facebook/share_shoutout") StatusResponse share_shoutout(
      @Path("channelId") String channelId,
      @Query("media_id") String mediaId,
      @Query("text") String shoutout);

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

  /**
   * slider_max is an int read alongside the results; it is 0 when the key is missing.
   */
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

  class FanResponseResponse {
    private List<FanResponse> results;
    @SerializedName("original_post") private YourPost originalPost;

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
     * Wraps the single post in a new one-element LinkedList. When the post key was missing, the
     * list holds one null element.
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
