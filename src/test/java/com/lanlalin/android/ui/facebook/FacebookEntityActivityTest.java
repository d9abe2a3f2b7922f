/*
 * One Robolectric test walks the three tabs of the Facebook tier-two screen, checking each tab's
 * rows against the server's items and opening the screen a tap leads to. Tab 0 holds fan comments,
 * tab 1 posts and tab 2 the audience. In the post screen, the test also checks the response list's
 * layout and that a recycled row clears a picture it showed before.
 */
package com.lanlalin.android.ui.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlalin.android.R;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.ui.EntityScreenTest;

import org.junit.Test;

import java.util.List;

public class FacebookEntityActivityTest extends EntityScreenTest {

  /**
   * `CHANNEL` comes from the base class, and every Facebook path in this test is built on it.
   */
  private static final String FB = CHANNEL + "facebook/";

  @Test
  public void tabsShowTheServersItemsAndTapsOpenTheirScreens() {
    signIn(ADA, ADA_PASSWORD);
    FacebookEntityActivity screen = open("FacebookTierTwo",
        session().getActiveChannel().getSyncs().getFacebook());
    idle(screen);
    // Tab 0 must show the 10 newest fan comments, matched on their message field.
    assertShows("/v3" + FB + "fan_comments?min_subscribers=0&page=1&per_page=10"
        + "&sort_by=post_date&sort_dir=desc", screen, 0, "message");
    ListView list = list(screen, 0);
    // Tapping the first comment's originating holder opens the post it was left on. The one-item
    // request reads that comment's originating_media_id to compare with the opened post.
    list.getAdapter().getView(0, null, list).findViewById(R.id.originating_holder).performClick();
    PostEntityActivity commented = open(nextStarted(screen));
    assertEquals(serverItems("/v3" + FB + "fan_comments?min_subscribers=0&page=1&per_page=1"
        + "&sort_by=post_date&sort_dir=desc")
        .get(0).get("originating_media_id").getAsString(), commented.getEntity().getId());

    showTab(screen, 1);
    // The ids of the listed posts come back for the next request; tapping post 0 opens its
    // responses sorted by most popular.
    List<String> posts = assertShows("/v1" + FB + "activity?page=1&per_page=10&sort_by=post_date"
        + "&sort_dir=desc&time_window=all", screen, 1, "message");
    PostEntityActivity post = tap(screen, 1, 0);
    assertShows("/v3" + FB + "post_responses?post_id=" + posts.get(0) + "&page=1&per_page=10"
        + "&sort_by=most_popular&sort_dir=desc", post, 0, "message");
    // The post's responses show below it, and the bottom bar stays on screen.
    layout();
    ListView responses = list(post, 0);
    int[] bar = new int[2];
    post.findViewById(R.id.bottom_bar).getLocationInWindow(bar);
    // The responses list must have height and rows, and the bottom bar's top edge must sit inside
    // the window.
    assertTrue(responses.getHeight() > 0 && responses.getChildCount() > 0);
    assertTrue(bar[1] < post.getWindow().getDecorView().getHeight());
    // A row recycled from a response with a picture shows none for a response without one.
    JsonObject pictured = serverItems("/v3" + FB + "post_responses?post_id=" + posts.get(0)
        + "&page=1&per_page=10&sort_by=most_popular&sort_dir=desc").get(0);
    // A picture URL is added to a copy of the first server response, and that copy is parsed and
    // inserted at 0. Row 1 is then the same response as it came without a picture.
    pictured.addProperty("attachment_picture", "https://img.example/response.jpg");
    @SuppressWarnings("unchecked")
    ArrayAdapter<FanResponse> rows = (ArrayAdapter<FanResponse>) responses.getAdapter();
    rows.insert(inject(Gson.class).fromJson(pictured, FanResponse.class), 0);
    View row = rows.getView(0, null, responses);
    assertEquals(View.VISIBLE, row.findViewById(R.id.post_picture).getVisibility());
    // Binding row 1 into the view that showed a picture must hide the picture again.
    rows.getView(1, row, responses);
    assertEquals(View.GONE, row.findViewById(R.id.post_picture).getVisibility());

    showTab(screen, 2);
    // Tab 2 lists fans sorted by comment count; tapping the first opens that fan's responses.
    List<String> fans = assertShows("/v1" + FB + "audience?page=1&per_page=10&sort_by=comments"
        + "&sort_dir=desc&time_window=all", screen, 2, "name");
    AudienceEntityActivity fan = tap(screen, 2, 0);
    assertShows("/v3" + FB + "fan_responses?fan_id=" + fans.get(0) + "&page=1&per_page=10", fan, 0,
        "message");
  }
}
