/*
 * Declares the Retrofit endpoints that read and act on one channel's Twitter data, along with the
 * Gson-mapped classes their JSON responses parse into. Every method puts channelId into the
 * {channelId} path segment and sends its other arguments as query parameters. The GET methods page
 * through lists using page and per_page, and most also take sort_by, sort_dir and time_window. The
 * POST methods act on one tweet or media id and return a StatusResponse. Each method declares a
 * return type instead of a callback, so Retrofit runs it synchronously on the calling thread.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.model.twitter.YourTweet;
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
public interface TwitterService {

    /**
     * Pages through the channel's audience. The int arguments are always sent, even when they are
     * zero.
     */
    @GET("/v1/channels/{channelId}/twitter/audience")
    public AudienceResponse audience(@Path("channelId") String channelId,
                                     @Query("page") int page,
                                     @Query("per_page") int perPage,
                                     @Query("sort_by") String sortBy,
                                     @Query("sort_dir") String sortDir,
                                     @Query("time_window") String timeWindow);

    /**
     * Served under /v3 rather than /v1, and takes no time_window. min_subscribers filters the
     * comments, and the reply also carries slider_max, which is read through FanCommentsResponse.
     */
    @GET("/v3/channels/{channelId}/twitter/fan_comments")
    public FanCommentsResponse fanComments(@Path("channelId") String channelId,
                                           @Query("min_subscribers") int minSubscribers,
                                           @Query("page") int page,
                                           @Query("per_page") int perPage,
                                           @Query("sort_by") String sortBy,
                                           @Query("sort_dir") String sortDir);

    /**
     * Lists the responses from one fan, named by fan_id. No sort parameters are sent, so the order
     * is whatever the server returns.
     */
    @GET("/v1/channels/{channelId}/twitter/fan_responses")
    public FanResponsesResponse fanResponses(@Path("channelId") String channelId,
                                             @Query("fan_id") String fanId,
                                             @Query("page") int page,
                                             @Query("per_page") int perPage);

    /**
     * The tweet id travels as a query parameter, not in a request body. unfavorite below takes the
     * same two arguments to undo this.
     */
    @POST("/v1/channels/{channelId}/twitter/favorite")
    public StatusResponse favorite(@Path("channelId") String channelId,
                                   @Query("tweet_id") String tweetId);

    /**
     * Keyed by tweet_id, like the tweet actions, rather than by any user id. unfollow takes the
     * same pair of arguments.
     */
    @POST("/v1/channels/{channelId}/twitter/follow")
    public StatusResponse follow(@Path("channelId") String channelId,
                                 @Query("tweet_id") String tweetId);

    @GET("/v1/channels/{channelId}/twitter/mentions")
    public FanResponsesResponse mentions(@Path("channelId") String channelId,
                                         @Query("page") int page,
                                         @Query("per_page") int perPage,
                                         @Query("sort_by") String sortBy,
                                         @Query("sort_dir") String sortDir,
                                         @Query("time_window") String timeWindow);

    /**
     * The reply parameter is sent under the query key message, so the reply text goes into the URL
     * and Retrofit encodes it there.
     */
    @POST("/v1/channels/{channelId}/twitter/reply_to")
    public StatusResponse replyTo(@Path("channelId") String channelId,
                                    @Query("tweet_id") String tweetId,
                                    @Query("message") String reply);

    @POST("/v1/channels/{channelId}/twitter/retweet")
    public StatusResponse retweet(@Path("channelId") String channelId,
                                   @Query("tweet_id") String tweetId);

    /**
     * Another /v3 endpoint, which posts text together with the media item named by media_id.
     */
    @POST("/v3/channels/{channelId}/twitter/share_shoutout")
    public StatusResponse share_shoutout(@Path("channelId") String channelId,
                                         @Query("media_id") String mediaId,
                                         @Query("text") String text);

    /**
     * only_unresponded is written into the query as true or false. The results use the same
     * FanResponsesResponse as mentions and the other response lists.
     */
    @GET("/v1/channels/{channelId}/twitter/trending_video_tweets")
    public FanResponsesResponse trendingVideoTweets(@Path("channelId") String channelId,
                                                         @Query("video_id") String videoId,
                                                         @Query("only_unresponded") boolean onlyUnresponded,
                                                         @Query("page") int page,
                                                         @Query("per_page") int perPage,
                                                         @Query("sort_by") String sortBy,
                                                         @Query("sort_dir") String sortDir);

    @GET("/v1/channels/{channelId}/twitter/trending_videos")
    public TrendingVideosResponse trendingVideos(@Path("channelId") String channelId,
                                                 @Query("page") int page,
                                                 @Query("per_page") int perPage,
                                                 @Query("sort_by") String sortBy,
                                                 @Query("sort_dir") String sortDir,
                                                 @Query("time_window") String timeWindow);

    /**
     * Fetches a single tweet from the /v3 your_tweet path, read into TweetResponse's tweet field.
     */
    @GET("/v3/channels/{channelId}/twitter/your_tweet")
    public TweetResponse tweet(@Path("channelId") String channelId,
                               @Query("tweet_id") String tweetId);

    @POST("/v1/channels/{channelId}/twitter/unfavorite")
    public StatusResponse unfavorite(@Path("channelId") String channelId,
                                     @Query("tweet_id") String tweetId);

    @POST("/v1/channels/{channelId}/twitter/unfollow")
    public StatusResponse unfollow(@Path("channelId") String channelId,
                                   @Query("tweet_id") String tweetId);

    @POST("/v1/channels/{channelId}/twitter/unretweet")
    public StatusResponse unretweet(@Path("channelId") String channelId,
                                    @Query("tweet_id") String tweetId);

    /**
     * Lists the responses to one of the channel's tweets, with the same paging, sorting and
     * time_window parameters as the list endpoints.
     */
    @GET("/v1/channels/{channelId}/twitter/your_tweet_responses")
    public FanResponsesResponse yourTweetResponses(@Path("channelId") String channelId,
                                                   @Query("tweet_id") String tweetId,
                                                   @Query("page") int page,
                                                   @Query("per_page") int perPage,
                                                   @Query("sort_by") String sortBy,
                                                   @Query("sort_dir") String sortDir,
                                                   @Query("time_window") String timeWindow);

    @GET("/v3/channels/{channelId}/twitter/your_tweets")
    public YourTweetsResponse yourTweets(@Path("channelId") String channelId,
                                         @Query("page") int page,
                                         @Query("per_page") int perPage,
                                         @Query("sort_by") String sortBy,
                                         @Query("sort_dir") String sortDir,
                                         @Query("time_window") String timeWindow);

    /**
     * Like every class nested in this interface, it is implicitly public and static. That lets
     * Gson instantiate it directly and fill the private results field by reflection.
     */
    public class YourTweetsResponse {
        private List<YourTweet> results;

        /**
         * The list of tweets in the response
         *
         * @return the list of tweets
         */
        public List<YourTweet> getResults() {
            // Returns the list exactly as Gson set it, which is null when the response had no
            // results key.
            return results;
        }
    }

    public class TweetResponse {
        /**
         * Holds the single tweet from the response, and stays null if the tweet key is absent.
         */
        private YourTweet tweet;

        /**
         * Wraps the tweet in a new one-element LinkedList on each call, so it can be handled like
         * the list responses. A missing tweet still gives a list of size one whose element is
         * null, not an empty list.
         */
        public List<YourTweet> getResult() {
            // The local list shadows the field, which is why the add below has to read this.tweet.
            List<YourTweet> tweet = new LinkedList<>();
            tweet.add(this.tweet);
            return tweet;
        }

        public YourTweet getTweet() {
            return tweet;
        }
    }

    public class TrendingVideosResponse {
        private List<TrendingVideo> results;

        public List<TrendingVideo> getResults() {
            return results;
        }
    }

    public class FanCommentsResponse {
        private List<FanResponse> results;

        /**
         * Maps slider_max onto the camel-case field. If the key is absent, the int stays at 0.
         */
        @SerializedName("slider_max")
        private int sliderMax;

        public List<FanResponse> getResults() {
            return results;
        }

        public int getSliderMax() {
            return sliderMax;
        }
    }

    public class AudienceResponse {

        private List<Audience> results;

        public List<Audience> getResults() {
            return results;
        }

    }

    /**
     * Shared by fanResponses, mentions, trendingVideoTweets and yourTweetResponses.
     */
    public class FanResponsesResponse {

        private List<FanResponse> results;

        public List<FanResponse> getResults() {
            return results;
        }

    }
}
