/*
 * Retrofit interface for linking social accounts: it starts new Facebook and YouTube syncs and
 * attaches Twitter, Facebook and Instagram syncs to a channel. The type query is fixed in each
 * path, and Retrofit appends the method's own parameters after it. Gson parses replies into auth
 * holders: a single Network, a YouTubeAuth, or a list of page auths.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.YouTubeAuth;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SyncService {

  /**
   * The same five scopes as YOU_TUBE_SCOPE, joined into one string with a single space between
   * each and no trailing space.
   */
  String YOU_TUBE_SCOPE_SINGLE = new String("http://gdata.youtube.com " +
      "https://www.googleapis.com/auth/youtube " +
      "https://www.googleapis.com/auth/youtube.force-ssl " +
      "https://www.googleapis.com/auth/userinfo.email " +
      "https://www.googleapis.com/auth/yt-analytics.readonly");

  String[] YOU_TUBE_SCOPE = new String[]{
      "http://gdata.youtube.com", "https://www.googleapis.com/auth/youtube",
      "https://www.googleapis.com/auth/youtube.force-ssl",
      "https://www.googleapis.com/auth/userinfo.email",
      "https://www.googleapis.com/auth/yt-analytics.readonly"
  };

  @GET("/v1/syncs/new?type=facebook") NewFacebookSyncResponse newFacebookSync(
      @Query("token") String token);

  /**
   * Token-based overload that forwards an existing access token, refresh token, scopes and expiry.
   */
  @GET("/v1/syncs/new?type=youtube") NewYouTubeSyncResponse newYouTubeSync(
      @Query("auth[token]") String token,
      @Query("auth[refresh_token]") String refreshToken,
      @Query("auth[scopes]") String scopes,
      @Query("auth[expires_at]") Date expiresAt);

  /**
   * Code-based overload, chosen by its two String parameters. It sends an auth code and scopes
   * instead of tokens.
   */
  @GET("/v1/syncs/new?type=youtube") NewYouTubeSyncResponse newYouTubeSync(
          @Query("auth_code") String code,
          @Query("scopes") String scopes);

  @POST("/v1/channels/{channelId}/syncs?type=twitter") SyncsResponse twitterSyncs(
      @Path("channelId") String channelId,
      @Query("auth[uid]") String uid,
      @Query("auth[name]") String name,
      @Query("auth[token]") String token,
      @Query("auth[secret]") String secret);

  @POST("/v1/channels/{channelId}/syncs?type=facebook") SyncsResponse facebookSyncs(
      @Path("channelId") String channelId,
      @Query("auth_id") String authId);

  @POST("/v1/channels/{channelId}/syncs?type=instagram") SyncsResponse instagramSyncs(
      @Path("channelId") String channelId,
      @Query("code") String code,
      @Query("scopes") String scopes);

  class SyncsResponse {

    private Network auth;

    public Network getAuth() {
      return auth;
    }
  }

  class NewYouTubeSyncResponse {
    private YouTubeAuth auth;

    public YouTubeAuth getAuth() {
      return auth;
    }
  }

  class NewFacebookSyncResponse {
    /**
     * page_auths maps to a list, so one Facebook sync can return several Network entries.
     */
    @SerializedName("page_auths") private List<Network> networks;

    public List<Network> getNetworks() {
      return networks;
    }
  }
}
