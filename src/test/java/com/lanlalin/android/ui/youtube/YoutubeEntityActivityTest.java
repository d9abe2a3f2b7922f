/*
 * Signs Ada in and opens the YouTube tier-two screen on her active channel's YouTube sync. It
 * checks that each tab lists items fetched from its expected server URL, with paging, sort and
 * time-window query values. Tapping an item's first row opens a detail screen whose own list is
 * queried by that item's id.
 */
package com.lanlalin.android.ui.youtube;

import static org.junit.Assert.assertEquals;

import com.lanlalin.android.ui.EntityScreenTest;

import org.junit.Test;

import java.util.List;

public class YoutubeEntityActivityTest extends EntityScreenTest {

  private static final String YT = "/v1" + CHANNEL + "youtube/";

  @Test
  public void tabsShowTheServersItemsAndTapsOpenTheirScreens() {
    signIn(ADA, ADA_PASSWORD);
    YoutubeEntityActivity screen = open("YouTubeTierTwo", session().getActiveChannel().getSyncs().getYouTube());
    idle(screen);
    // The first tab reads fan comments from the v3 API, not the v1 prefix in YT.
    assertShows("/v3" + CHANNEL + "youtube/fan_comments?min_subscribers=0&page=1&per_page=10"
        + "&sort_by=post_date&sort_dir=desc", screen, 0, "message");

    showTab(screen, 1);
    List<String> videos = assertShows(YT + "activity?page=1&per_page=10&sort_by=post_date"
        + "&sort_dir=desc&time_window=all", screen, 1, "title");
    VideoEntityActivity video = tap(screen, 1, 0);
    assertEquals(videos.get(0), video.getEntity().getId());
    assertShows(YT + "video_responses?video_id=" + videos.get(0) + "&page=1&per_page=10"
        + "&sort_by=subscribers&sort_dir=desc", video, 0, "message");

    showTab(screen, 2);
    List<String> fans = assertShows(YT + "audience?page=1&per_page=10&sort_by=subscribers"
        + "&sort_dir=desc&time_window=all", screen, 2, "display_name");
    AudienceEntityActivity fan = tap(screen, 2, 0);
    // Fan responses are queried with paging only, without sort parameters.
    assertShows(YT + "fan_responses?fan_id=" + fans.get(0) + "&page=1&per_page=10", fan, 0, "message");
  }
}
