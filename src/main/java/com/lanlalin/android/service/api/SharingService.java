/*
 * Retrofit interface for sharing one media item to several destinations in a single POST. The
 * reply carries per-network queue times and error strings.
 */
package com.lanlalin.android.service.api;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SharingService {

  /**
   * A null shareTime is left out of the query string, because Retrofit skips null query values.
   */
  @POST("/v3/channels/{channelId}/share") MobileShareResponse share(
      @Path("channelId") String channelId,
      @Query("destinations[]") String[] destinations,
      @Query("media_id") String mediaId,
      @Query("schedule_type") String scheduleType,
      @Query("share_type") String shareType,
      @Query("text") String text,
      @Query("share_date") @Nullable String shareTime);

  class MobileShareResponse {
    @SerializedName("queue_times") private Map<String, String> queueTimes;
    private List<String> errors;

    /**
     * Looks up the queue time by network key and returns null for a network not in the map.
     */
    public String getQueueTime(String network) {
      return queueTimes.get(network);
    }

    public List<String> getErrors() {
      return errors;
    }
  }
}
