/*
 * Checks the Instagram tier-two screen for a signed-in user. Each of its three tabs must list what
 * the server returns for that tab's request. Tapping a post or a fan must open a detail screen
 * that loads that item's responses, using the id taken from the list the previous check returned.
 */
package com.lanlalin.android.ui.instagram;

import com.lanlalin.android.ui.EntityScreenTest;

import org.junit.Test;

import java.util.List;

public class InstagramEntityActivityTest extends EntityScreenTest {

  private static final String IG = CHANNEL + "instagram/";

  @Test
  public void tabsShowTheServersItemsAndTapsOpenTheirScreens() {
    signIn(ADA, ADA_PASSWORD);
    InstagramEntityActivity screen = open("InstagramTierTwo", session().getActiveChannel().getSyncs().getInstagram());
    idle(screen);
    assertShows("/v3" + IG + "fan_comments?min_subscribers=0&page=1&per_page=10"
        + "&sort_by=post_date&sort_dir=desc", screen, 0, "message");

    showTab(screen, 1);
    List<String> posts = assertShows("/v1" + IG + "activity?page=1&per_page=10&sort_by=post_date"
        + "&sort_dir=desc&time_window=all", screen, 1, "caption");
    // Row 0 of tab 1 must open the screen for posts.get(0), so the returned ids must follow the
    // row order.
    PostEntityActivity post = tap(screen, 1, 0);
    assertShows("/v3" + IG + "post_responses?post_id=" + posts.get(0) + "&page=1&per_page=10"
        + "&sort_by=most_popular&sort_dir=desc", post, 0, "message");

    showTab(screen, 2);
    List<String> fans = assertShows("/v1" + IG + "audience?page=1&per_page=10&sort_by=followers"
        + "&sort_dir=desc&time_window=all", screen, 2, "username");
    AudienceEntityActivity fan = tap(screen, 2, 0);
    assertShows("/v3" + IG + "fan_responses?fan_id=" + fans.get(0) + "&page=1&per_page=10", fan, 0, "message");
  }
}
