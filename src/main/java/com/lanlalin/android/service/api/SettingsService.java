/*
 * Retrofit interface that posts one settings object per call to a channel's update endpoint as the
 * request body, and parses the reply as a Channel.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.ActivityFeedSettings;
import com.lanlalin.android.model.AutoshareSettings;
import com.lanlalin.android.model.NotificationSettings;
import com.lanlalin.android.model.channel.Channel;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SettingsService {

  /**
   * Autoshare sends the nested AutoshareSettings.Update type, while the other two send the
   * settings objects themselves.
   */
  @POST("/v3/channels/{channelId}/update_autoshare_settings")
  Channel updateAutoshareSettings(
      @Path("channelId") String channelId,
      @Body AutoshareSettings.Update update);

  @POST("/v3/channels/{channelId}/update_activity_feed_settings") Channel updateActivityFeedsSettings(
          @Path("channelId") String channelId,  @Body ActivityFeedSettings activityFeedSettings);

  @POST("/v3/channels/{channelId}/update_notification_settings") Channel updateNotificationSettings(
          @Path("channelId") String channelId,  @Body NotificationSettings notificationSettings);
}
