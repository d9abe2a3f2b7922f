/*
 * Declares the Retrofit endpoints for one channel's YouTube data, along with the Gson-mapped
 * classes their responses parse into. As in the Twitter service, channelId fills the {channelId}
 * path segment, the other arguments become query parameters, and each method returns its parsed
 * body synchronously. The GET methods list activity, audience, fan comments and responses, or
 * fetch a single video. The only write is reply, which answers a comment by its id.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.model.youtube.YourVideo;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * This class describes the API methods which are invokable from an HTTP client
 *
 */
public interface YouTubeService {

    @GET("/v1/channels/{channelId}/youtube/activity")
    ActivityResponse activity(@Path("channelId") String channelId,
                              @Query("page") int page,
                              @Query("per_page") int perPage,
                              @Query("sort_by") String sortBy,
                              @Query("sort_dir") String sortDir,
                              @Query("time_window") String timeWindow);

    @GET("/v1/channels/{channelId}/youtube/audience")
    AudienceResponse audience(@Path("channelId") String channelId,
                              @Query("page") int page,
                              @Query("per_page") int perPage,
                              @Query("sort_by") String sortBy,
                              @Query("sort_dir") String sortDir,
                              @Query("time_window") String timeWindow);

    /**
     * The only /v3 endpoint here. min_subscribers filters the comments, and the reply carries
     * slider_max alongside the results.
     */
    @GET("/v3/channels/{channelId}/youtube/fan_comments")
    FanCommentsResponse fanComments(@Path("channelId") String channelId,
                                    @Query("min_subscribers") int minSubscribers,
                                    @Query("page") int page,
                                    @Query("per_page") int perPage,
                                    @Query("sort_by") String sortBy,
                                    @Query("sort_dir") String sortDir);

    /**
     * Shares FanResponseResponse with videoResponses. No sort parameters are sent, so the ordering
     * is left to the server.
     */
    @GET("/v1/channels/{channelId}/youtube/fan_responses")
    FanResponseResponse fanResponses(@Path("channelId") String channelId,
                                      @Query("fan_id") String fanId,
                                      @Query("page") int page,
                                      @Query("per_page") int perPage);

    /**
     * The comment is named by comment_id, and the text is sent as the reply_text query value. It
     * therefore travels URL-encoded in the request URL rather than in a body.
     */
    @POST("/v1/channels/{channelId}/youtube/reply")
    StatusResponse reply(@Path("channelId") String channelId,
                         @Query("comment_id") String commentId,
                         @Query("reply_text") String replyText);

    /**
     * Returns a single video wrapped in VideoResponse, whose getResult turns it into a one-element
     * list.
     */
    @GET("/v1/channels/{channelId}/youtube/video")
    VideoResponse video(@Path("channelId") String channelId,
                        @Query("video_id") String videoId);

    @GET("/v1/channels/{channelId}/youtube/video_responses")
    FanResponseResponse videoResponses(@Path("channelId") String channelId,
                                       @Query("video_id") String videoId,
                                       @Query("page") int page,
                                       @Query("per_page") int perPage,
                                       @Query("sort_by") String sortBy,
                                       @Query("sort_dir") String sortDir);

    public class VideoResponse {
        private YourVideo video;

        /**
         * Builds a new one-element LinkedList on each call. If the video key was missing, the list
         * still has size one and holds null.
         */
        public List<YourVideo> getResult() {
            List<YourVideo> video = new LinkedList<YourVideo>();
            video.add(this.video);
            return video;
        }

        public YourVideo getVideo() {
            return video;
        }
    }

    public class FanCommentsResponse {
        private List<FanResponse> results;

        @SerializedName("slider_max")
        private int sliderMax;

        public List<FanResponse> getResults() {
            return results;
        }

        public int getSliderMax() {
            return sliderMax;
        }
    }

    public class FanResponseResponse {
        private List<FanResponse> results;

        public List<FanResponse> getResults() {
            return results;
        }
    }

    /**
     * Activity entries are parsed as YourVideo items, the same model that VideoResponse holds
     * singly.
     */
    public class ActivityResponse {
        private List<YourVideo> results;

        public List<YourVideo> getResults() {
            return results;
        }
    }

    public class AudienceResponse {

        private List<Audience> results;

        public List<Audience> getResults() {
            return results;
        }

    }

}
